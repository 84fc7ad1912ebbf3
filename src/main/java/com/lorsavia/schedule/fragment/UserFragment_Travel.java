/*
 * Shows a user's itineraries in a pull-to-refresh list, opens the add and detail screens from it,
 * and reloads after an added itinerary comes back. initWidget connects the list to an adapter
 * backed by itineraryHelpers. initData empties that list and posts a load task to run two seconds
 * later. showMyCreates fills the list from the local DAO when the id is the signed-in user's, and
 * otherwise asks the server, as showMyParticipants does. onItemClick starts either screen through
 * the topmost parent fragment, and onActivityResult reloads the list and stores a newly added
 * itinerary.
 */
package com.lorsavia.schedule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.activity.AddHuoDongActivity;
import com.lorsavia.schedule.activity.ItineraryDetailActivity;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.block.ItineraryGridView;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryHelper;
import com.lorsavia.schedule.util.UserPrefs;
import com.lorsavia.schedule.widget.LoadingView;
import com.lorsavia.schedule.widget.RefreshLoadListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 个人计划 => 活动
 *
 */
@SuppressWarnings("deprecation")
public class UserFragment_Travel extends BaseSupportFragment implements
        ItineraryGridView.ItemClickListener {
    @ViewInject(R.id.pulltorefresh_view)
    private RefreshLoadListView pullToRefreshListView;
    /**
     * This is the inner list of pullToRefreshListView, taken in initWidget, and the adapter is set
     * on it rather than on the refresh wrapper.
     */
    private ListView listView;
    /**
     * The request codes tell onActivityResult which screen returned, and only REQUEST_ADD_HUODONG
     * brings back data that is handled.
     */
    public static final int REQUEST_ADD_HUODONG = 0;
    public static final int REQUEST_ITINERARY_DETAIL = 1;
    @ViewInject(R.id.load_view)
    LoadingView loadingView;
    BaseListAdapter<ItineraryHelper> adapter;
    /**
     * The adapter shows this list. initData clears it and the load paths append to it, so this
     * same instance must stay in use.
     */
    List<ItineraryHelper> itineraryHelpers = new ArrayList<ItineraryHelper>();

    public UserFragment_Travel() {
        // An empty arguments bundle is attached at construction, so getArguments() is not null
        // from the start.
        setArguments(new Bundle());
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group,
                                @SuppressWarnings("UnusedParameters") Bundle bundle) {
        return View.inflate(aty, R.layout.frag_user_travel, null);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new ItineraryListAdapter(this, aty, itineraryHelpers, R.layout.item_user_travel);
        listView.setAdapter(adapter);
        pullToRefreshListView.setCallback(new RefreshCallback(this));
    }
    @Override
    protected void initData() {
        super.initData();
        itineraryHelpers.clear();
        // The null check covers a call made before initWidget has built the adapter. Otherwise the
        // adapter is reset to the now empty list, so old rows disappear before the delayed load.
        if (adapter != null)
            adapter.setData(itineraryHelpers);
        // Each call posts another load task with a 2000 ms delay through threadHandle.
        threadHandle.postDelayed(new TravelLoadTask(this), 2000);
    }

    /**
     * Only the signed-in user's own itineraries come from the local DAO, with an add entry in
     * front. Any other id is fetched from the server by getNewsItinerarys.
     */
    final void showMyCreates(final String user_id) {
        // 获取创建的活动
        if (UserPrefs.getUserId(aty).equals(user_id)) {
            List<Itinerary> myItineraries = ItineraryDao
                    .findAllItineraries(aty);
            Itinerary add = new Itinerary();
            add.setItinerary_id("");
            if (myItineraries == null)
                myItineraries = new ArrayList<Itinerary>();
            // The entry with an empty id goes to index 0, and onItemClick reads an empty id as a
            // request to add. A null DAO result still gives a list that holds only this entry.
            myItineraries.add(0, add);// 添加一个可添加的对象
            // All of the user's itineraries go into one helper, so this branch appends exactly one
            // entry to itineraryHelpers.
            ItineraryHelper helper = new ItineraryHelper(myItineraries);

            itineraryHelpers.add(helper);
            adapter.setData(itineraryHelpers);
        } else {
            getNewsItinerarys(user_id);
        }
    }

    /**
     * 获取最新创建的活动
     *
     * @param userId
     */
    private void getNewsItinerarys(final String userId) {
        String url = ApiUrls.getUserItinerariesUrl(0, 20, userId);
        HttpHelper.request(aty, url, true, new NewsItinerariesCallback(this));
    }

    /**
     * 获取已加入的活动
     */
    final void showMyParticipants(final String user_id) {
        String url = ApiUrls.joinedItineraries(user_id);
        HttpHelper.request(aty, url, true, new ParticipantsCallback(this));
    }

    @Override
    public void onItemClick(Itinerary item) {
        // An empty id marks the add entry that showMyCreates placed first.
        if ("".equals(item.getItinerary_id())) { // 对应于添加活动
            Intent intent = new Intent();
            intent.setClass(aty, AddHuoDongActivity.class);
            // A nested fragment launches through its topmost ancestor, so that ancestor's
            // onActivityResult receives the result. A fragment with no parent launches the
            // activity itself.
            if (getRootFragment() != null)
                getRootFragment().startActivityForResult(intent,
                        REQUEST_ADD_HUODONG);
            else {
                startActivityForResult(intent, REQUEST_ADD_HUODONG);
            }
        } else {
            Intent intent = new Intent();
            // The detail screen gets the record reloaded from the local DAO by id, not the clicked
            // item object.
            Itinerary itinerary = ItineraryDao.findItineraryById(aty, item.getItinerary_id());
            intent.putExtra("intent_itinerary", itinerary);
            intent.setClass(aty, ItineraryDetailActivity.class);
            if (getRootFragment() != null)
                getRootFragment().startActivityForResult(intent,
                        REQUEST_ITINERARY_DETAIL);
            else {
                startActivityForResult(intent, REQUEST_ITINERARY_DETAIL);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not OK is ignored. An OK result from either screen triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            // The reload is only posted with a delay, so the itinerary below is saved at once,
            // before the list is fetched again.
            initData();
            switch (requestCode) {
                case REQUEST_ADD_HUODONG:
                    // The add screen returns the new itinerary under the same "intent_itinerary"
                    // key that the detail screen is given.
                    Itinerary itinerary = (Itinerary) data
                            .getSerializableExtra("intent_itinerary");
                    UserPrefs.saveItinerary(aty, itinerary);
                    ItineraryDao.save(aty, itinerary);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Climbs getParentFragment() to the topmost ancestor and returns null when this fragment is
     * not nested.
     */
    private Fragment getRootFragment() {
        Fragment fragement = getParentFragment();
        if (fragement != null) {
            while (fragement.getParentFragment() != null)
                fragement = fragement.getParentFragment();
        }
        return fragement;
    }

}
