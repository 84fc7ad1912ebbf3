/*
 * Shows moments as a wall of square image cells, three per screen width, or an empty-state message
 * when the list is null or empty. Each cell also shows the author's display name and head image.
 * Tapping a cell passes its moment to the listener set through setOnItemClickListener.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.util.ScreenUtils;
import com.lorsavia.schedule.widget.LoadingView;
import com.lorsavia.schedule.widget.RefreshLoadGridView;

import java.util.List;

public class MomentWallGridView extends LinearLayout {
    private Context context;
    private GridView gridView;
    private LoadingView loadingView;
    /**
     * Computed once in the constructor as a third of the screen width with integer division, so
     * 1080 px gives 360 and 1000 px gives 333; it is not recomputed later.
     */
    int columnWidth;

    OnWallMomentClickListener itemClickListener;

    public interface OnWallMomentClickListener {
        public void onMomentClick(Moment item);
    }

    public MomentWallGridView(Context context) {
        this(context,null);
    }

    public MomentWallGridView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MomentWallGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_moment_wall, this);
        RefreshLoadGridView refreshGridView = (RefreshLoadGridView) this.findViewById(R.id.grid_view);
        // Data goes to the grid inside the refresh wrapper.
        gridView = refreshGridView.getRefreshableView();
        loadingView = (LoadingView) this.findViewById(R.id.load_view);
        columnWidth = ScreenUtils.getScreenWidth(context)/ 3;
    }

    public void setMoments(List<Moment> moments, String tips) {
        if (moments != null && moments.size() > 0) {
            loadingView.dismiss();
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new BaseListAdapter<Moment>(context, moments, R.layout.item_moment_wall) {
                @Override
                public void bindHolder(ViewHolder holder, final Moment item) {
                    // Unlike the moment list, the display name and head image are used here with
                    // no fallback to the account values.
                    holder.setText(R.id.moment_user_name_tv, item.getShow_nickname());
                    holder.setHeaderImage(R.id.user_head_iv, item.getShow_head_image(),40,40);
                    // The same column width is passed as both width and height, so each image
                    // request is square.
                    holder.setImageByUrl(R.id.moment_iv, item.getPic_url(), columnWidth, columnWidth, R.drawable.menu_finish, true);
                    holder.getConvertView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.onMomentClick(item);
                        }
                    });
                }
            });
        } else {
            loadingView.showEmpty(tips);
        }
    }

    public void setOnItemClickListener(OnWallMomentClickListener listener){
        itemClickListener = listener;
    }
}
