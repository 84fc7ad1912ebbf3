/*
 * Builds the home page: a pull-to-refresh list of recommended itineraries below a header, plus a
 * search box. The header holds an ad pager, a grid of recommended moments and two section titles.
 * initWidget wires the header and the adapter. initData schedules IndexLoadTask 100 ms later, and
 * each of the three show methods sends one server request whose callback fills its part of the
 * page. A non-empty search opens SearchActivity, and a moment deleted in its detail screen reloads
 * only the moment grid.
 */
package com.lorsavia.schedule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.SearchActivity;
import com.lorsavia.schedule.adapter.ItineraryListAdapter;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.block.AdViewPager;
import com.lorsavia.schedule.block.MomentRecommendGridView;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.widget.SearchView;
import com.lorsavia.schedule.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class IndexFragment extends BaseSupportFragment {

    @ViewInject(R.id.pulltorefresh_view)
    private PullToRefreshListView pullToRefreshListView;

    private ListView listView;

    @ViewInject(R.id.search_view)
    private SearchView searchView;

    private TitleView itineraryTitleView;

    private TitleView momentTitleView;

    /**
     * Request code matched in onActivityResult for results from the moment detail screen.
     */
    static final int REQUEST_MOMENT_DETAIL = 1;

    /**
     * This same list object is handed to ItineraryListAdapter, so the adapter reads whatever is
     * placed in it.
     */
    List<Itinerary> itineraries = new ArrayList<>();

    ItineraryListAdapter adapter;

    AdViewPager adViewPager;

    MomentRecommendGridView momentGridView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(aty, R.layout.frag_index, null);
        return rootView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        View headerView = LayoutInflater.from(aty).inflate(R.layout.header_index, null, false);
        momentTitleView = (TitleView) headerView.findViewById(R.id.title_view_moment);
        itineraryTitleView = (TitleView) headerView.findViewById(R.id.title_view_itinerary);
        adViewPager = (AdViewPager)headerView.findViewById(R.id.ad_viewpager);
        momentGridView = (MomentRecommendGridView)headerView.findViewById(R.id.moment_grid);

        listView = pullToRefreshListView.getRefreshableView();
        // The header is added before setAdapter, which ListView before Android 4.4 requires.
        listView.addHeaderView(headerView);
        adapter = new ItineraryListAdapter(aty, itineraries, R.layout.item_itinerary_lv);
        listView.setAdapter(adapter);

        searchView.setHint("用户昵称/手机号/活动名称");

        setListener();
    }

    @Override
    protected void initData() {
        super.initData();
        threadHandle.postDelayed(new IndexLoadTask(this), 100);
    }

    final void showAdList(){
        String url = ApiUrls.getAdListUrl();
        HttpHelper.request(aty, url, true, new AdListCallback(this));
    }

    final void showMomentList(){
        // Page 0 of four recommended moments, which fill the header grid.
        String url = ApiUrls.getRecommendMomentListUrl(0, 4);
        HttpHelper.request(aty, url, true, new MomentListCallback(this));
    }

    final void showItineraryList(){
        // The first 20 recommended itineraries, which fill the list below the header.
        String url = ApiUrls.getRecommendItineraryListUrl(0, 20);
        HttpHelper.request(aty, url, true, new RecommendItinerariesCallback(this));
    }

    private void setListener(){
        momentTitleView.setDelegate(new MomentTitleDelegate(this));
        itineraryTitleView.setDelegate(new ItineraryTitleDelegate(this));
        if(adapter != null){
           adapter.setOnItemClickListener(new ItineraryItemListener(this));
        }
        momentGridView.setOnItemClickListener(new MomentGridItemClickListener(this));
        searchView.setSearchViewListener(new SearchEventListener(this));
    }

    /**
     * An empty or null query only shows a toast; otherwise the text goes to SearchActivity as
     * intent_search_content.
     */
    final void search(String searchContent){
        if(TextUtils.isEmpty(searchContent)){
            CommonUtil.showToast(aty, "请输入要搜索的内容");
        }
        else {
            Intent intent = new Intent(aty, SearchActivity.class);
            intent.putExtra("intent_search_content", searchContent);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case REQUEST_MOMENT_DETAIL:
                    // Only a deletion changes what the grid shows, so other OK results leave the
                    // page as it is.
                    if(data.getBooleanExtra("del", false)){
                        showMomentList();
                    }
                    break;
            }
        }
    }
}
