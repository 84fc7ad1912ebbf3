/*
 * Shows one itinerary, passed in the intent_itinerary extra, on three fragment pages (record, plan
 * and shop) in a pager with swiping turned off, so the arc menu's onMenuItemSelected is what
 * changes pages. initViews picks owner or visitor mode by comparing the itinerary's user_id with
 * the logged-in id, builds the pager, passes the itinerarydetail_flag extra to the arc menu and
 * starts the detail request. The three fragment fields are shared between getItem, which sets them
 * when it creates a page, and restorePageReferences, which recovers pages the fragment manager
 * restored. Results from edit and refresh screens either redraw the existing pages' headers or
 * reload the visible page.
 */
package com.lorsavia.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.BroadcastUtil;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.fragment.ItineraryDetailFragment;
import com.lorsavia.schedule.fragment.ItineraryPlanFragment;
import com.lorsavia.schedule.fragment.ItineraryRecordFragment;
import com.lorsavia.schedule.fragment.ItineraryShopFragment;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.ArcMenu;
import com.lorsavia.schedule.widget.CustomViewPager;
import com.lorsavia.schedule.widget.TitleView;

import org.xutils.view.annotation.ViewInject;

import java.util.List;

public class ItineraryDetailActivity extends BaseActivity implements 
	ItineraryDetailFragment.OnScrollListener, ArcMenu.OnMenuListener {
	public static final String TAG2 = ItineraryDetailActivity.class.getSimpleName();

	/** 编辑行程返回 */
	public static final int REQUEST_EDIT = 6;
	/**
	 * Request code whose RESULT_OK reloads only the page currently shown.
	 */
	public static final int REQUEST_REFRESH = 7;
	
	@ViewInject(R.id.pager)
	private CustomViewPager pager;

	@ViewInject(R.id.arc_menu)
	private ArcMenu arcMenu;

	@ViewInject(R.id.title_view)
	private TitleView titleView;

	private FragmentPagerAdapter pagerAdapter;

	/**
	 * Replaced by the edited itinerary on an add result; getItem puts the current value into each
	 * new page's arguments.
	 */
	Itinerary itinerary;
	
	private ItineraryRecordFragment recordFragment;
	private ItineraryPlanFragment planFragment;
	private ItineraryShopFragment shopFragment;
	
	/**
	 * Computed once in initViews from the itinerary and passed to each page as the status
	 * argument.
	 */
	private int status;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_itinerary_detail);
	}

	@Override
	public void initViews() {
		super.initViews();
		
		Intent intent = getIntent();
		itinerary = (Itinerary) intent
				.getSerializableExtra("intent_itinerary");		
		// The intent must carry the itinerary, since both this call and the user_id check below
		// read it directly.
		status = BroadcastUtil.getItineraryStatus(activity, itinerary);
		if(itinerary.getUser_id().equals(UserPrefs.getUserId(activity))) {
			titleView.setOwnerMode();
		} else {
			titleView.setVisitorMode();
		}

		pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), activity);
		pager.setAdapter(pagerAdapter);
		// With paging off, the page changes only through setCurrentItem in onMenuItemSelected.
		pager.setPagingEnabled(false);

		arcMenu.setOnMenuListener(this);
		titleView.setDelegate(new ItineraryDetailTitleDelegate(this));
		int flag = intent.getIntExtra("itinerarydetail_flag", 0);
		arcMenu.triggerItem(flag);
		startBackgroundLoad();
	}
	
	private void startBackgroundLoad() {
		String url = ApiUrls.getItineraryDetailUrl(this.itinerary.getItinerary_id(), UserPrefs.getUserId(activity));
		HttpHelper.request(activity, url, true, new ItineraryDetailCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancel, is ignored for both requests.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_EDIT:
				handleEditResult(data);
				break;
			case REQUEST_REFRESH:
				handleRefreshResult(data);
				break;
			default:
				break;
			}
		}
	}
	
	private void handleEditResult(Intent data) {
		// The caller gets RESULT_OK for every edit result, whether the operation is add, del or
		// neither.
		setResult(RESULT_OK, new Intent());
		String operation = data.getStringExtra("edit_itinerary");
		if("add".equals(operation)) {
			pager.getCurrentItem();
			// On add, the returned itinerary replaces the current one and every page created so
			// far redraws its header and footer; on del this screen closes.
			itinerary = (Itinerary) data.getSerializableExtra("intent_itinerary");
			if(recordFragment != null) 
				recordFragment.refreshHeaderAndFooter(itinerary);
			if(planFragment != null)
				planFragment.refreshHeaderAndFooter(itinerary);
			if(shopFragment != null)
				shopFragment.refreshHeaderAndFooter(itinerary);
		} else if("del".equals(operation)) {
			this.activity.finish();
		}
	}
	
	/** The header and footer of the pages made so far show the itinerary again. */
	final void refreshPages() {
		restorePageReferences();
		// Null entries are pages not yet created or restored, and they are skipped.
		for (ItineraryDetailFragment page : new ItineraryDetailFragment[] { recordFragment, planFragment, shopFragment }) {
			if (page != null) {
				page.refreshHeaderAndFooter(itinerary);
			}
		}
	}

	private void handleRefreshResult(Intent data) {
		// Only the visible page reloads, using the fragment reference stored by getItem for that
		// position, or the fragment the manager restored for it.
		restorePageReferences();
		switch (pager.getCurrentItem()) {
		case 0:
			recordFragment.initChildDatas();
			break;
		case 1:
			planFragment.initChildDatas();
			break;
		case 2:
			shopFragment.initChildDatas();
			break;
		default:
			break;
		}
	}

	/** Takes the page fragments that the manager restored without calling getItem. */
	private void restorePageReferences() {
		// getFragments can give null when nothing has been added, hence the early return.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments == null) {
			return;
		}
		for (Fragment fragment : fragments) {
			// A field that is already set is kept, so a reference stored by getItem wins over one
			// found here, and the first fragment of each type fills its field.
			if (recordFragment == null && fragment instanceof ItineraryRecordFragment) {
				recordFragment = (ItineraryRecordFragment) fragment;
			} else if (planFragment == null && fragment instanceof ItineraryPlanFragment) {
				planFragment = (ItineraryPlanFragment) fragment;
			} else if (shopFragment == null && fragment instanceof ItineraryShopFragment) {
				shopFragment = (ItineraryShopFragment) fragment;
			}
		}
	}

	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
	}

	@Override
	public void onMenuItemSelected(int itemId) {
		// The menu item id is used directly as the page index, 0 to 2.
		pager.setCurrentItem(itemId);
	}

	public class DetailPagerAdapter extends FragmentPagerAdapter {
		private String[] titles = new String[] { "计划", "游记", "购物" };
		private Context context;


		public DetailPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each call creates a new fragment and overwrites the matching field, so the field
			// points to the latest page made for that position.
			ItineraryDetailFragment f = null;
			switch (position) {
			case 0:
				recordFragment = new ItineraryRecordFragment();
				f = recordFragment;
				break;
			case 1:
				planFragment = new ItineraryPlanFragment();
				f = planFragment;
				break;
			case 2:
				shopFragment = new ItineraryShopFragment();
				f = shopFragment;
				break;
			default:
				break;
			}
			Bundle args = f.getArguments();
			// The itinerary and status go into the fragment's own arguments bundle; the itinerary
			// is the value current at creation time.
			args.putSerializable("intent_itinerary", itinerary);
			args.putSerializable("status", status);
			// The activity listens to the scrolling of every page it creates.
			f.setOnScrollListener(ItineraryDetailActivity.this);
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

	@Override
	public void onBack() {
		// Back here only collapses an expanded arc menu; when the menu is closed, nothing happens.
		if (arcMenu.isExpanded()) {
			arcMenu.collapse();
		}
	}
}
