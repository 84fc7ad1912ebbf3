/*
 * Lets the user pick followed users to share an itinerary with. init reads "itinerary_id" from the
 * activity's intent, clears the selection and requests the followed-user list, passing this
 * fragment to the load callback. initViews sorts that list by pinyin initial and binds the list
 * view, sidebar, scroll, click and search listeners. filterData, getSectionForPosition and
 * getPositionForSection read the SourceDateList and the pinyin helpers that initViews sets up, so
 * they need it to have run with a non-empty list. onSaveClick sends the collected user ids to the
 * sharing API, and reselect reloads the current participants.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.adapter.SortedFriendAdapter;
import com.lorsavia.schedule.entity.SortUser;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.widget.sidebar.CharacterParser;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.widget.sidebar.PinyinComparator;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.CustomEditText;
import com.lorsavia.schedule.widget.sidebar.SideBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ItineraryAddFriendsFragment extends Fragment {
	
	@ViewInject(R.id.title_layout)
	LinearLayout titleLayout;
	@ViewInject(R.id.title_layout_no_friends)
	private TextView tvNofriends;
	@ViewInject(R.id.filter_edit)
	private CustomEditText mClearEditText;
	private DbUtils db;
	List<SortUser> userList;
	SortedFriendAdapter adapter;
	private CharacterParser characterParser;	
	private PinyinComparator pinyinComparator;
	
	//receive params
	String itinerary_id;
	/**
	 * Ids sent by onSaveClick; init replaces it with a new empty list on every load.
	 */
	List<String> userIdSet;
	
	@ViewInject(R.id.itinerary_add_friend_selected)
	LinearLayout selected;
	
	@ViewInject(R.id.title_layout_catalog)
	TextView title;
	
	@ViewInject(R.id.dialog)
	 private TextView dialog;
	@ViewInject(R.id.sidebar)
	private SideBar sideBar;
	@ViewInject(R.id.country_lvcountry)
	ListView sortListView;
	/**
	 * Full sorted list set by initViews; filtering and section lookups always work from this list,
	 * not from the filtered one.
	 */
	List<SortUser> SourceDateList;
	/**
	 * List that filterData last gave to the adapter.
	 */
	List<SortUser> filterList;
	
	private View rootView;
	private final String TAG = getClass().getSimpleName();
	int lastFirstVisibleItem = -1;
	
	HomeActivity context;
	private User user;
	
	public ItineraryAddFriendsFragment(){
		
	}
	
	public ItineraryAddFriendsFragment(HomeActivity context){
		this.context = context;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.itinerary_add_friends, container, false);
		ViewUtils.inject(this, rootView);
		
		init();
		
		return rootView;
		
	}
	
	/**
	 * 刷新：重新加载好友数据
	 */
	public void refresh(){
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		CommonUtil.hideKeyboard(getActivity());
		
		String user_id = UserPrefs.getUserId(context);
		Intent i = getActivity().getIntent();
		selected.removeAllViews();
		// The hosting activity's intent must carry extras with "itinerary_id"; the share and
		// participant requests both use it.
		itinerary_id = i.getExtras().getString("itinerary_id");
		
		HttpUtils httpUtils = new HttpUtils();
		userIdSet = new LinkedList<String>();
		String url = null;
		// Requests the users followed by the signed-in user, with the time parameter from
		// CommonUtil added.
		url = ApiConfig.baseUrl + "api/getFollowedUser?user_id=" + user_id + CommonUtil.buildTimeParam();
		httpUtils.send(HttpRequest.HttpMethod.GET,
			    url,
			    new ItineraryFriendsLoadCallback(this));
	}
	
	/**
	 * 返回上一步
	 * @param view
	 */
	@OnClick({R.id.itinerary_add_friends_back})
	private void onBackClick(View view) {
		context.navigateBack(HomeActivity.itineraryAddFriendsTag);
	}
	
	/**
	 * 邀请完成
	 * @param view
	 */
	@OnClick({R.id.itinerary_add_friends_save})
	private void onSaveClick(View view){
		HttpUtils httpUtils = new HttpUtils();
		// A list's toString gives "[a, b]"; removing the brackets and spaces leaves "a,b", and an
		// empty list gives "".
		String user_ids = userIdSet.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
		String url = ApiConfig.baseUrl + "api/sharedItinerary?itinerary_id=" + itinerary_id + "&user_ids=" + user_ids;
		httpUtils.send(HttpRequest.HttpMethod.GET,
			    url,
			    new ItineraryShareCallback(this));
	}
	
	/**
	 * 刷新已选择的分享好友
	 */
	public void reselect(){
		
		// Clears the selected views before the participant list is requested again.
		selected.removeAllViews();
		HttpUtils httpUtils = new HttpUtils();
		String url = ApiConfig.baseUrl + "api/itineraryParticipants?itinerary_id=" + itinerary_id;
		httpUtils.send(HttpRequest.HttpMethod.GET,
			    url,
			    new ItinerarySelectedLoadCallback(this));
	}
	
	/**
	 * 初始化分享好友相关视图,进行事件分发
	 */
	@SuppressLint("ResourceAsColor")
	final void initViews(List<SortUser> listData) {
		// 字符转换为汉语拼音类
		
		if(listData.size() != 0){
			characterParser = CharacterParser.getInstance();
			pinyinComparator = new PinyinComparator();
	
			sideBar.setTextView(dialog);
			sideBar.setOnTouchingLetterChangedListener(new ItinerarySideBarListener(this));
	
			sortListView.setOnItemClickListener(new ItineraryFriendItemClickListener(this));
	
			SourceDateList = filledData(listData);
	
			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortedFriendAdapter(context, SourceDateList);
			sortListView.setAdapter(adapter);
	
			sortListView.setOnScrollListener(new ItineraryFriendsScrollListener(this));
	
			// 根据输入框输入值的改变来过滤搜索
			mClearEditText.addTextChangedListener(new SearchTextWatcher(this));
		}
	}
	
	/**
	 * 为列表数据设置排序首字母
	 * @param userList
	 * @return
	 */
	private List<SortUser> filledData(List<SortUser> userList){
		
		List<SortUser> nUserList = new ArrayList<SortUser>();
		String pinyin;
		for(SortUser user:userList){
			// The first pinyin letter of the nickname, upper-cased; anything outside A–Z is
			// grouped under "#". The users are changed in place and the same list is returned.
			pinyin = characterParser.toPinyin(user.getNickname()).substring(0, 1).toUpperCase();
			
			if(pinyin.matches("[A-Z]")){
				user.setSortLetters(pinyin.toUpperCase());
			}else{
				user.setSortLetters("#");
			}
		}
		
		return userList;
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	final void filterData(String filterStr){
		List<SortUser> filterList = new ArrayList<SortUser>();
		
		// An empty filter shows the full list again.
		if(TextUtils.isEmpty(filterStr)){
			filterList = SourceDateList;
	        this.filterList = null;
	        tvNofriends.setVisibility(View.GONE);
		}else{
			filterList.clear();
			for(SortUser user:SourceDateList){
				String name = user.getNickname();
				// A user matches if the nickname contains the text or its pinyin starts with it;
				// the pinyin test is case-sensitive.
				if(name.indexOf(filterStr.toString()) != -1 ||
						characterParser.toPinyin(name).startsWith(filterStr.toString())){
					filterList.add(user);
				}
			}
		}
		
		// 根据a-z进行排序
		Collections.sort(filterList, pinyinComparator);
		this.filterList = filterList;
		adapter.setSortUsers(filterList);
		if(filterList.size() == 0){
			tvNofriends.setVisibility(View.VISIBLE);
		}else{
			tvNofriends.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 * @param position
	 * @return
	 */
	public int getSectionForPosition(int position) {
		if(position>=SourceDateList.size()){
			// 35 is the char code of '#', the group that filledData gives to names without a
			// letter initial.
			return 35;
		}
		return SourceDateList.get(position).getSortLetters().charAt(0);
	}
	
	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 * @param section
	 * @return
	 */
	public int getPositionForSection(int section) {
		// Linear scan for the first user in the given group, or -1 if none exists.
		for (int i = 0; i < SourceDateList.size(); i++) {
			String sortStr = SourceDateList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ItineraryAddFriendsFragment"); // 统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ItineraryAddFriendsFragment");
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			// Showing the fragment again reloads the followed users and clears the selection.
			init();
			MobclickAgent.onPageStart("ItineraryAddFriendsFragment"); //统计页面
		}else{
			MobclickAgent.onPageEnd("ItineraryAddFriendsFragment");
		}
	}
	
}
