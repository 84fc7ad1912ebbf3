/*
 * Shows the user's itineraries in one tab and a server-supplied recommended list in the other,
 * plus a list of itineraries the user takes part in. After onCreateView inflates and injects the
 * views, refresh prepares the database helper and loading dialog, then clicks the "my" tab. That
 * click starts LoadItinerariesTask, which reads itineraries through ItineraryDao off the UI
 * thread, fills the adapter when done and then chains loadParticipants for the participant
 * request. The other tab sends its own GET request instead. The two tab handlers share loadTask,
 * loadingDialog and selectedView.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.lorsavia.schedule.adapter.ItineraryBaseAdapter;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryGreat;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class ItineraryFragment extends Fragment {

	@ViewInject(R.id.itinerary_my_list)
	private ListView myListView;
	@ViewInject(R.id.itinerary_great_list)
	ListView greatListView;
	@ViewInject(R.id.itinerary_participant_list)
	ListView participantListView;
	@ViewInject(R.id.itinerary_add_layout)
	private LinearLayout addLayout;
	private ItineraryBaseAdapter myAdapter;
	List<Itinerary> myItineraries;
	List<ItineraryGreat> greatItineraries;
	// Replaced with an empty list on every refresh.
	List<ItineraryGreat> itineraryParticipantData;
	private LoadingDialog loadingDialog;
	private LayoutInflater inflater;
	// Kept so the next "my" tab click can cancel a load that is still running before it starts
	// another.
	private LoadItinerariesTask loadTask;
	// Tab currently shown as selected (disabled); null until the first tab click.
	private View selectedView;
	private final String tag = getClass().getSimpleName();
	DbUtils dbUtils;
	HomeActivity activity;
	// Read by SearchInputWatcher and PageChangeListener, which were written for a version of this
	// tab that pages through the All/Going/Plan/Finish lists; nothing here sets them.
	ItineraryAllFramgent mItineraryAllFramgent;
	ViewPager mPager;
	EditText searchEt;

	public ItineraryFragment() {
	}

	// If the fragment is built through the no-argument constructor instead, onCreateView takes the
	// activity from getActivity.
	public ItineraryFragment(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.itinerary, container, false);
		// Must run before refresh, which clicks the injected myTab; without it that field is still
		// null.
		ViewUtils.inject(this, rootView);
		if (activity == null)
			activity = (HomeActivity) getActivity();
		refresh();
		
		
		return rootView;
	}

	public void refresh() {
		// Uses the inflater saved in onCreateView, so refresh can only run after the view exists.
		dbUtils = DbMigration.initDbUtils(inflater.getContext());
		// Dismisses the previous refresh's dialog before the field is replaced, or it would stay
		// on screen with nothing left to close it.
		if (loadingDialog != null)
			loadingDialog.dismiss();
		loadingDialog = new LoadingDialog(activity);
		itineraryParticipantData = new ArrayList<ItineraryGreat>();
		activity.setMenuVisible(true);
		// Goes through the injected OnClick handler, so every refresh reloads the local list.
		myTab.performClick();
	}

	@OnClick(R.id.itinerary_my_tv)
	private void onMyTabClicked(View v) {
		selectView(v);
		greatListView.setVisibility(View.GONE);
		myListView.setVisibility(View.VISIBLE);
		addLayout.setVisibility(View.VISIBLE);

		// A cancelled AsyncTask skips onPostExecute, which is where the dialog is normally
		// dismissed, so it is closed here instead.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadingDialog.dismiss();
		}

		loadTask = new LoadItinerariesTask();
		// A fresh cached pool per click runs the task on its own thread rather than the shared
		// serial executor.
		loadTask.executeOnExecutor(Executors.newCachedThreadPool());

		// refresh marks the list as online; the local list clears that again here, after the load has
		// been started.
		activity.setMenuVisible(false);
		myListView.setOnItemClickListener(new MyItineraryClickListener(this));
	}

	// 流行
	@OnClick(R.id.itinerary_great_tv)
	private void onGreatTabClicked(View v) {
		// 按钮和list禁用、隐藏
		selectView(v);
		greatListView.setVisibility(View.VISIBLE);
		myListView.setVisibility(View.GONE);
		addLayout.setVisibility(View.GONE);
		
			HttpUtils http = new HttpUtils();
			String url = ApiConfig.baseUrl
					+ "api/getRecommendItineraryList";
			http.send(
					com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
					url, new RecommendListCallback(this));

		greatListView.setOnItemClickListener(new ItineraryGreatClickListener(this));
	}

	/**
	 * 添加行程
	 */
	@OnClick(R.id.itinerary_add_btn)
	private void onAddClicked(View v) {
		// Records this fragment as the previous screen, and clears the activity's itinerary before
		// the add screen opens.
		activity.setPreviousTag(tag);
		activity.setItinerary(null);
		activity.showFragment(HomeActivity.itineraryAddTag);
	}

	// 刷新参与的行程
	public void loadParticipants() {
HttpUtils http = new HttpUtils();
		
		String url = ApiConfig.baseUrl
				+ "api/itineraryParticipateIn?user_id="
				+ UserPrefs.getUserId(activity) + "&time=" + new Date().getTime();
		http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET,
				url, new ItineraryParticipantCallback(this));
		
		participantListView.setOnItemClickListener(new ItineraryParticipantClickListener(this));
	}

	private class LoadItinerariesTask extends
			AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// doInBackground runs on a worker thread; onPostExecute reads the field later on the
			// UI thread.
			myItineraries = new ArrayList<Itinerary>();
			myItineraries = ItineraryDao.findAllItineraries(activity);
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// 更新adapter
			Log.d("setAdapter", new Date().getTime() + "");
			if (myItineraries != null) {
				// A new adapter is built on each load. It is fed a LinkedList copy, so later
				// reassignment of myItineraries leaves the shown rows untouched.
				myAdapter = new ItineraryBaseAdapter(inflater.getContext(), 0);
				myAdapter.setItineraries(new LinkedList<Itinerary>(myItineraries));
				myListView.setAdapter(myAdapter);
				DateUtils.setListViewHeight(myListView);
			}
			Log.d("setAdapter", new Date().getTime() + "");
			loadingDialog.dismiss();
			// The participant request starts only after the local load has finished without being
			// cancelled.
			loadParticipants();
		}
	}

	private View rootView;
	@ViewInject(R.id.itinerary_my_tv)
	private TextView myTab;
	@ViewInject(R.id.itinerary_great_tv)
	private TextView greatTab;

	/**
	 * 选中指定的tab
	 * 
	 * @param v
	 *            要被选中的tab
	 */
	private void selectView(View v) {
		// The old tab is re-enabled only if it differs from the new one; clicking the same tab
		// again keeps it disabled.
		if (null != selectedView && selectedView.getId() != v.getId())
			selectedView.setEnabled(true);
		v.setEnabled(false);
		selectedView = v;
	}

	public void restoreTab() {
		String currentTag = activity.getCurrentTag();
		// When the activity's current tag is itineraryTag, the recommended tab opens. The tag is
		// then cleared to "", so the next restore falls back to the "my" tab.
		if (HomeActivity.itineraryTag.equals(currentTag)) {
			greatTab.performClick();
			activity.setCurrentTag("");
		} else {
			myTab.performClick();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ItineraryFragment"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ItineraryFragment");
	}
	
	// Hide and show don't call onPause or onResume, so page tracking is started and ended here as
	// well. Shown again, the lists load again, with what other screens changed.
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) { //显示的时候
			refresh();
			MobclickAgent.onPageStart("ItineraryFragment");
		} else { //隐藏
			MobclickAgent.onPageEnd("ItineraryFragment");
		}
	}
}
