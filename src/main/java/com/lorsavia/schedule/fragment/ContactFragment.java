package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.adapter.ContactAdapter;
import com.lorsavia.schedule.entity.Contact;
import com.lorsavia.schedule.util.ContactComparator;
import com.lorsavia.schedule.util.ContactReader;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.CustomEditText;
import com.lorsavia.schedule.widget.sidebar.CharacterParser;
import com.lorsavia.schedule.widget.sidebar.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录好友：the phone's contacts, matched by the server to its users, by letter; a user can be
 * followed, anyone else invited by SMS.
 */
@SuppressLint("ValidFragment")
public class ContactFragment extends Fragment {

	@ViewInject(R.id.title_layout)
	LinearLayout titleLayout;
	@ViewInject(R.id.title_layout_catalog)
	TextView title;
	@ViewInject(R.id.filter_edit)
	private CustomEditText filterEdit;
	@ViewInject(R.id.dialog)
	private TextView dialog;
	@ViewInject(R.id.sidebar)
	private SideBar sideBar;
	@ViewInject(R.id.country_lvcountry)
	ListView sortListView;

	List<Contact> userList = new ArrayList<Contact>();
	List<Contact> SourceDateList = new ArrayList<Contact>();
	ContactAdapter adapter;
	int lastFirstVisibleItem = -1;
	private CharacterParser characterParser = CharacterParser.getInstance();

	HomeActivity context;

	public ContactFragment() {
	}

	public ContactFragment(HomeActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.contact_add_friends, container, false);
		ViewUtils.inject(this, rootView);
		adapter = new ContactAdapter(context, SourceDateList);
		sortListView.setAdapter(adapter);
		// The adapter is set before loadContacts, whose initViews hands it the contacts.
		sortListView.setOnScrollListener(new ContactScrollListener(this));
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new ContactSideBarListener(this));
		filterEdit.addTextChangedListener(new ContactSearchWatcher(this));
		loadContacts();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the page is shown, the contacts are read and sent to the server again.
		if (!hidden) {
			loadContacts();
		}
	}

	/**
	 * Sends the phone's contacts to the server, which answers with each of them and, for a number
	 * that belongs to a user, that user's nickname, id and friendship. Until then, or when the
	 * request fails, the contacts show as they are.
	 */
	private void loadContacts() {
		Gson gson = new Gson();
		// The phone's contacts show at once, before any answer from the server.
		userList = ContactReader.loadContacts(context);
		initViews(userList);
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserPrefs.getUserId(context));
		// The whole contact list goes as one JSON text.
		params.addBodyParameter("contacts", gson.toJson(userList));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "api/matchContacts", params,
				new ContactSourceFragment(this, gson));
	}

	final void initViews(List<Contact> contacts) {
		for (Contact contact : contacts) {
			// 按名字拼音的首字母分组，其他的归入 "#"
			String letter = characterParser.toPinyin(contact.getName()).substring(0, 1).toUpperCase();
			contact.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
		}
		// A copy, sorted by ContactComparator, so that sorting leaves the given list in its order.
		SourceDateList = new ArrayList<Contact>(contacts);
		Collections.sort(SourceDateList, new ContactComparator());
		adapter.setContacts(SourceDateList);
	}

	/**
	 * A contact matches when the text is in the name or starts its pinyin; an empty text shows all.
	 */
	final void filterData(String filterStr) {
		List<Contact> filterList = new ArrayList<Contact>();
		// Always filters the full sorted list, so deleting characters widens the result again.
		for (Contact contact : SourceDateList) {
			String name = contact.getName();
			if (TextUtils.isEmpty(filterStr) || name.contains(filterStr)
					|| characterParser.toPinyin(name).startsWith(filterStr)) {
				filterList.add(contact);
			}
		}
		adapter.setContacts(filterList);
	}

	/**
	 * The letter of the contact at the position of the sorted list, or '#' past its end.
	 */
	final int getSectionForPosition(int position) {
		// Returns the letter's char code, e.g. 'A' is 65. Positions count in the full sorted list,
		// not in a filtered one.
		return position < SourceDateList.size() ? SourceDateList.get(position).getSortLetters().charAt(0) : '#';
	}

	/**
	 * The first position of the letter in the sorted list, or -1.
	 */
	final int getPositionForSection(int section) {
		// The list is sorted, so one letter's contacts stand together and the first match starts
		// the group.
		for (int i = 0; i < SourceDateList.size(); i++) {
			if (SourceDateList.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		// No contact has the letter, so the caller must check for -1.
		return -1;
	}

	@OnClick(R.id.back_btn)
	private void onBackClick(View view) {
		context.navigateBack(HomeActivity.contactTag);
	}
}
