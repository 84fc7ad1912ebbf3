/*
 * Shows moments in a grid, or an empty message through a LoadingView when the list is null or
 * empty. showMoments builds a new MomentAdapter on each non-empty call and passes it this view.
 * The MomentClickListener set by the host is kept in a package-visible field.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.widget.LoadingView;

import java.util.List;

/**
 * Item：瞬间列表
 *
 */
public class MomentGridView extends LinearLayout {
    private Context context;
    private GridView gridView;
    private LoadingView loadingView;

    public MomentGridView(Context context) {
        this(context, null);
    }

    public MomentGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_moment_gv, this);
        gridView = (GridView) findViewById(R.id.grid_view);
        loadingView = (LoadingView) findViewById(R.id.load_view);
    }

    public void showMoments(List<Moment> moments, String emptyMsg) {
        if (null != moments && moments.size() > 0) {
            loadingView.dismiss();
            // The grid is made visible before the adapter is set on a non-empty result; the empty
            // branch leaves its visibility untouched.
            gridView.setVisibility(VISIBLE);
            gridView.setAdapter(new MomentAdapter(this, context, moments, R.layout.item_moment_gv));
        } else {
            loadingView.showEmpty(emptyMsg);
        }
    }


    MomentClickListener listener;
    public void setOnItemClickListener(MomentClickListener listener) {
        this.listener = listener;

    }




    public interface MomentClickListener {
        void onMomentClick(Moment moment);
    }
}
