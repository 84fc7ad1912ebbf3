/*
 * Shared base for the tab pages of an itinerary detail screen; each subclass supplies its list
 * adapter through getAdapter and its tab index through getPosition. initWidget reads the itinerary
 * and status from the arguments, puts a head and a foot view around the pull-to-refresh list and
 * binds both to the itinerary. initData then sets the tab view, prepares a ShareBlock and
 * schedules DelayedInitTask one second later. Results from other screens update the saved user or
 * the header remark, and favorite toggles the favourite tab and reports the change to the server.
 */
package com.lorsavia.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.ItineraryDetailActivity;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.block.ItineraryDetailFootView;
import com.lorsavia.schedule.block.ItineraryDetailHeadView;
import com.lorsavia.schedule.block.ShareBlock;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.User;
import com.lorsavia.schedule.helper.UserHelper;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.tabview.ItineraryDetailTabView;

import org.xutils.view.annotation.ViewInject;

public abstract class ItineraryDetailFragment extends BaseSupportFragment{

    protected ShareBlock shareBlock;

    @ViewInject(R.id.pulltorefresh_view)
    private PullToRefreshListView pullToRefreshListView;

    /**
     * Supplied by the subclass through getAdapter, which initWidget calls once.
     */
    protected com.lorsavia.schedule.util.BaseListAdapter adapter;

    /**
     * Itinerary bound to the head, foot and share block; refreshHeaderAndFooter replaces it.
     */
    protected Itinerary itinerary;

    /**
     * Status read from the arguments and passed, with getPosition, to the tab view. It is 0 when
     * absent, as Bundle.getInt returns.
     */
    protected int status;

    /**
     * Request codes 8, 9 and 10; onActivityResult here handles 9 and 10.
     */
    protected static final int REQUEST_Edit_HUODONG_CHILD = 8;

    private static final int REQUEST_MORE_USER = 9;

    private static final int REQUEST_ADD_SUMMARY = 10;

    private ListView listView;

    @ViewInject(R.id.view_tab)
    protected ItineraryDetailTabView mTabView;

    private ItineraryDetailHeadView itineraryDetailHeadView;

    private ItineraryDetailFootView itineraryDetailFootView;

    OnScrollListener onScrollListener;

    /**
     * Starting with an empty Bundle means getArguments is not null in initWidget unless the
     * arguments are replaced, and values can be added after construction.
     */
    public ItineraryDetailFragment(){

        setArguments(new Bundle());
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(aty, R.layout.frag_itinerary_detail, null);
        return rootView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        Bundle bundle = getArguments();
        itinerary = (Itinerary) bundle.getSerializable("intent_itinerary");
        status = bundle.getInt("status");

        listView = pullToRefreshListView.getRefreshableView();
        itineraryDetailHeadView = new ItineraryDetailHeadView(aty);
        itineraryDetailFootView = new ItineraryDetailFootView(aty);
        // The head and foot are added before setAdapter, which ListView before Android 4.4
        // requires.
        listView.addHeaderView(itineraryDetailHeadView);
        listView.addFooterView(itineraryDetailFootView);

        // The subclass hook runs only after the views exist and the itinerary has been read, so
        // getAdapter may use both.
        adapter = this.getAdapter();
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new ItineraryScrollListener(this));

        itineraryDetailHeadView.setOnHeaderListener(new HeaderListener(this));
        itineraryDetailFootView.setOnFooterListener(new FooterListener(this));

        itineraryDetailHeadView.bindItinerary(itinerary);
        itineraryDetailFootView.bindItinerary(itinerary);
    }

    // 获取 Adapter
    protected abstract com.lorsavia.schedule.util.BaseListAdapter getAdapter();

    public abstract void initChildDatas();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == AppCompatActivity.RESULT_OK){
            switch (requestCode) {
                case REQUEST_MORE_USER:
                    // The returned user is stored locally through UserHelper.
                    User mUser = (User)data.getSerializableExtra("user");
                    UserHelper.saveUser(aty, mUser);
                    break;
                case REQUEST_ADD_SUMMARY:
                    // The summary screen returns the updated itinerary, and only the header remark
                    // is redrawn from it.
                    Itinerary mItinerary = (Itinerary)data.getSerializableExtra("intent_itinerary");
                    itineraryDetailHeadView.setRemark(mItinerary);
                    break;
            }
        }
    }

    /**
     * The current activity finishes after starting the new detail activity, so Back does not lead
     * to the old itinerary.
     */
    final void skipToItineraryDetail(Itinerary eItinerary){
        Intent intent = new Intent();
        intent.putExtra("intent_itinerary", eItinerary);
        intent.setClass(aty, ItineraryDetailActivity.class);
        aty.startActivity(intent);
        aty.finish();
    }


    @Override
    protected void initData() {
        super.initData();
        // Tab visibility depends on this page's index and on the status read in initWidget, so
        // initWidget must run first.
        mTabView.setVisibleStatus(this.getPosition(), status);
        shareBlock = new ShareBlock(aty);
        shareBlock.setItinerary(itinerary);
        threadHandle.postDelayed(new DelayedInitTask(this), 1000);
    }

    public static interface OnScrollListener {
        public void onBack();
    }

    public void setOnScrollListener(ItineraryDetailFragment.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Rebinds the head and foot to a newer itinerary; shareBlock is not updated here.
     */
    public void refreshHeaderAndFooter(Itinerary mItinerary){
        this.itinerary = mItinerary;
        itineraryDetailHeadView.bindItinerary(itinerary);
        itineraryDetailFootView.bindItinerary(itinerary);
    }

    /**
     * Default tab index 0; a subclass returns its own index.
     */
    protected int getPosition(){
        return 0;
    }

    final void initTabViewStatus(){
        // Asks the server for this user's status on the itinerary, and TabStatusCallback receives
        // the reply.
        String url = ApiUrls.getItineraryStatusUrl(itinerary.getItinerary_id(), UserPrefs.getUserId(aty));
        HttpHelper.request(aty, url, true, new TabStatusCallback(this));
    }

    protected void favorite(){
        if(!UserPrefs.isLoggedIn(aty)){
            // Without a login the tab stays as it is and nothing is sent.
            CommonUtil.showToast(aty, "未登录，不能收藏活动");
        }
        else {
            // The tap keeps or lets go: the tab flips, and its new state is sent as 1 or 0.
            boolean isLeftTabSelected = !mTabView.isFavoriteSelected();
            mTabView.setFavoriteSelected(isLeftTabSelected);
            int isLeftTab = isLeftTabSelected ? 1 : 0;
            String url = ApiUrls.getFavoriteUrl(itinerary.getItinerary_id(), UserPrefs.getUserId(aty), isLeftTab);
            // The tab has already flipped before this request, so the screen shows the new state
            // without waiting; FavoriteCallback receives the reply.
            HttpHelper.request(aty, url, false, new FavoriteCallback(this));
        }
    }

}
