package com.lorsavia.schedule.block;

import android.content.Context;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ViewHolder;

import java.util.List;

/**
 * Cells of a moment grid: the cover picture and the text; a tap goes to the grid's listener.
 */
class MomentAdapter extends BaseListAdapter<Moment> {
    final MomentGridView view;

    MomentAdapter(MomentGridView view, Context context, List<Moment> items, int layoutId) {
        super(context, items, layoutId);
        this.view = view;
    }

    @Override
    public void bindHolder(ViewHolder holder, Moment moment) {
        // The cover comes from the moment's picture URL.
        holder.setImageByUrl(R.id.pic_url_iv, moment.getPic_url());
        holder.setText(R.id.title_tv, moment.getTitle());
        // Set on every bind: a recycled cell must carry the moment it now shows, not the one it
        // showed before.
        holder.getConvertView().setOnClickListener(new MomentCellClickListener(view, moment));
    }
}
