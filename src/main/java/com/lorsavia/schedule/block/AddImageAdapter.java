package com.lorsavia.schedule.block;

import android.content.Context;
import android.widget.ImageView;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.util.BaseListAdapter;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.util.ViewHolder;
import java.util.List;

/**
 * Cells of the picture grid: the chosen pictures, then the add cell (the last one), which asks the
 * listener to open the picker with the pictures chosen so far.
 */
class AddImageAdapter extends BaseListAdapter<String> {
    final AddImageBlock view;

    AddImageAdapter(AddImageBlock view, Context context, List<String> items, int layoutId) {
        super(context, items, layoutId);
        this.view = view;
    }

    @Override
    public void bindHolder(ViewHolder holder, String path) {
        ImageDisplayUtil.displayImage(path, holder.<ImageView>getView(R.id.image_iv));
        // Only the last position gets the add listener. The others get null, which clears a
        // listener left from a recycled cell.
        boolean add = holder.getPosition() == getCount() - 1;
        holder.getConvertView().setOnClickListener(add ? new AddImageClickListener(view) : null);
    }
}
