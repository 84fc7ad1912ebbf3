/*
 * Opens the picture viewer for a tapped thumbnail in a schedule row: the row's path list becomes
 * Bimp.drr, calendarTag is stored as the previous tag, and the tapped position is passed before
 * the viewer fragment is shown.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Bimp;

import java.util.List;

class PictureItemClickListener implements AdapterView.OnItemClickListener
{
    final ScheduleAdapter adapter;
    final List paths;
    PictureItemClickListener(ScheduleAdapter adapter, List paths) {
        this.adapter = adapter;
        this.paths = paths;
    }
    public void onItemClick(final AdapterView<?> parent, View v, int position, long id)
    {
        Bimp.drr = paths;
        adapter.activity.setPreviousTag(HomeActivity.calendarTag);
        adapter.activity.setPosition(position);
        adapter.activity.showFragment(HomeActivity.pictureImageShowTag);
    }
}
