/*
 * Shows a user's moments grouped by date. Each outer row carries a month, day and year plus an
 * inner list of that date's moments, and each moment shows a title and up to four images. Because
 * the inner list sits inside a row of the outer list, its height is computed and set for every row
 * from the number of moments and the grid size. Taps on an inner moment go to the listener set
 * through setOnItemClickListener.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.entity.MomentHelper;
import com.lorsavia.schedule.calendar.utils.DensityUtil;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.widget.LoadingView;
import com.lorsavia.schedule.widget.RefreshLoadListView;

import java.util.ArrayList;
import java.util.List;

public class MomentUserListView extends LinearLayout {
    private Context context;
    RefreshLoadListView refreshListView;
    private ListView listView;
    private LoadingView loadingView;
    /**
     * The grid layout name used for every moment's images, matching the four-image limit in
     * MomentImageAdapter.
     */
    private String picLayoutType = "PIC_FOUR";

    OnUserMomentClickListener itemClickListener;

    public interface OnUserMomentClickListener{
        public void onMomentClick(Moment item);
    }

    public MomentUserListView(Context context) {
        this(context,null);
    }

    public MomentUserListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MomentUserListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_moment_user_lv, this);
        refreshListView = (RefreshLoadListView) this.findViewById(R.id.pulltorefresh_view);
        listView = refreshListView.getRefreshableView();
        loadingView = (LoadingView) this.findViewById(R.id.load_view);
    }

    public void setMomentHelpers(List<MomentHelper>  momentHelpers, String tips) {
        if (momentHelpers != null && momentHelpers.size() > 0) {
            loadingView.dismiss();
            listView.setAdapter(new BaseListAdapter<MomentHelper>(context, momentHelpers, R.layout.item_user_moment) {

                @Override
                public void bindHolder(ViewHolder holder, final MomentHelper item) {
                    // The date value is converted to text for each field, then formatted by
                    // DateUtils into month, day and year.
                    holder.setText(R.id.month_tv, DateUtils.formatToMonth(String.valueOf(item.getmDate())));
                    holder.setText(R.id.day_tv, DateUtils.formatToDay(String.valueOf(item.getmDate())));
                    holder.setText(R.id.year_tv, DateUtils.formatToYear(String.valueOf(item.getmDate())));
                    ListView innerListView = (ListView) holder.getView(R.id.inner_lv);
                    // Each inner row is counted as the grid dimension plus 20 px.
                    int nineGridWidth = getNineGridWidth() + 20;
                    List<Moment> moments = item.getmList();
                    // getmList must be non-null here, otherwise size() throws.
                    int total = moments.size();
                    // The inner list gets a fixed height: one row height per moment, plus a tail.
                    // The tail is one more row height when is_full is set, or one row height plus
                    // 46 dp when it is not. For example, a grid dimension of 100 px gives 120 px
                    // rows; 3 moments give 360 px, and with is_full false on a screen where 46 dp
                    // is 92 px the tail is 212 px, for a height of 572 px.
                    int itemHeight = total * nineGridWidth;
                    int fullHeight = item.getIs_full() ? nineGridWidth : nineGridWidth + DensityUtil.dip2px(context, 46);
                    ViewGroup.LayoutParams params = innerListView.getLayoutParams();
                    params.height = itemHeight + fullHeight;
                    innerListView.setLayoutParams(params);
                    innerListView.setAdapter(new MomentImageAdapter(context, item.getmList(), R.layout.item_user_moment_image));
                }
            });
        } else {
            // The empty case still installs an adapter with no items, so rows from an earlier call
            // are cleared before the empty message shows.
            listView.setAdapter(new BaseListAdapter<MomentHelper>(context, new ArrayList<MomentHelper>(), R.layout.item_user_moment) {

                @Override
                public void bindHolder(ViewHolder holder, final MomentHelper item) {
                }
            });
            loadingView.showEmpty(tips);
        }
    }

    private int getNineGridWidth() {
        // Grid width in pixels from a dimension resource, used both in the height sum above and
        // for the image grid.
        return context.getResources().getDimensionPixelOffset(R.dimen.moment_four_grid);
    }

    public void setOnRefreshLoadListener(RefreshLoadListView.LoadCallback callback){
        refreshListView.setCallback(callback);
    }

    public void setOnItemClickListener(OnUserMomentClickListener listener){
        itemClickListener = listener;
    }

    /**
     * Binds one moment of a date group; each bind also sets the row's click listener to report
     * that moment.
     */
    class MomentImageAdapter extends BaseListAdapter<Moment> {
        public MomentImageAdapter(Context context, List<Moment> datas, int layoutId) {
            super(context, datas, layoutId);
        }
        @Override
        public void bindHolder(ViewHolder holder, final Moment item) {
            holder.setText(R.id.title_tv, item.getTitle());
            List momentImages = item.getMomentImages();
            List imageScaled = new ArrayList<>();
            if(momentImages != null && momentImages.size() > 0) {
                holder.setVisible(R.id.iv_ngrid_layout, true);
                // At most the first four images are shown
                if (momentImages.size() > 4) {
                    for (int i = 0; i < 4; i++)
                        imageScaled.add(momentImages.get(i));
                } else {
                    // With four images or fewer, the original list is passed on as it is instead
                    // of being copied.
                    imageScaled = momentImages;
                }
                holder.setNineGridImages(R.id.iv_ngrid_layout, imageScaled, picLayoutType, getNineGridWidth());
            } else{
                // Moments without images hide the grid.
                holder.setVisible(R.id.iv_ngrid_layout, false);
            }
            holder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onMomentClick(item);
                }
            });
        }
    }
}
