/*
 * Shows or hides a row's picture grid and resizes the enclosing container by the grid's height
 * plus the adapter's padding, so the container grows on expand and shrinks by the same amount on
 * collapse.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

class ExpandToggleListener implements View.OnClickListener
{
    final ScheduleAdapter adapter;
    final GridView grid;
    final ImageView arrow;
    final ViewGroup container;
    ExpandToggleListener(ScheduleAdapter adapter, GridView grid, ImageView arrow, ViewGroup container) {
        this.adapter = adapter;
        this.grid = grid;
        this.arrow = arrow;
        this.container = container;

    }
    public void onClick(View v)
    {
        // Measured before visibility changes and also applied as the grid's own height; e.g. two
        // rows of 100px items with 10px padding return 200, so the container changes by 210px
        // either way.
        int height = adapter.adjustGridHeight(grid);
        if(grid.getVisibility()==View.GONE){
            arrow.setSelected(true);
            grid.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            int h = container.getMeasuredHeight();
            h = container.getMeasuredHeight();
            params.height = height + adapter.gridPadding + h;
            container.setLayoutParams(params);
        }else{
            arrow.setSelected(false);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            int h = container.getMeasuredHeight();
            h = container.getMeasuredHeight();
            params.height = h - (height + adapter.gridPadding);
            grid.setVisibility(View.GONE);
            container.setLayoutParams(params);
        }
    }
}
