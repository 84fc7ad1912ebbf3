/*
 * Shows recommended moments in a grid that does not scroll on its own, or an empty-state message
 * when the list is null or empty. Each cell has a picture, the author's head image and the title.
 * A tap on a cell passes that cell's moment to the listener set through setOnItemClickListener.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.widget.LoadingView;
import com.lorsavia.schedule.widget.NoScrollGridView;

import java.util.List;

public class MomentRecommendGridView extends LinearLayout {
    private Context context;
    private NoScrollGridView gridView;
    private LoadingView loadingView;

    /**
     * Read when a cell is clicked, so it must be set before the user taps.
     */
    OnRecommendMomentClickListener itemClickListener;

    public interface OnRecommendMomentClickListener {
        public void onMomentClick(Moment item);
    }

    public MomentRecommendGridView(Context context) {
        this(context,null);
    }

    public MomentRecommendGridView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MomentRecommendGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_moment_recommend_gv, this);
        gridView = (NoScrollGridView) this.findViewById(R.id.grid_view);
        loadingView = (LoadingView) this.findViewById(R.id.load_view);
    }

    public void setMoments(List<Moment> moments, String tips) {
        if (moments != null && moments.size() > 0) {
            loadingView.dismiss();
            // Made visible on every non-empty call; the empty branch leaves the grid's visibility
            // as it was.
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new BaseListAdapter<Moment>(context, moments, R.layout.item_moment_recommend_gv) {
                @Override
                public void bindHolder(ViewHolder holder, final Moment item) {
                    holder.setImageByUrl(R.id.pic_url_iv, item.getPic_url());
                    holder.setHeaderImage(R.id.user_head_iv, item.getUser_headimage());
                    holder.setText(R.id.desc_tv, item.getTitle());
                    // The click listener is attached to the whole cell on each bind, so it reports
                    // the moment bound to that cell most recently.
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

    public void setOnItemClickListener(OnRecommendMomentClickListener listener){
        itemClickListener = listener;
    }
}
