/*
 * Grid adapter that shows share images from a list of ImageItem through a BitmapUtils passed in by
 * the caller. Selection state lives in the public selectedPaths map, selectedIndex and each item's
 * selected flag, and setImages resets all three when a new list arrives. getCount treats a null
 * list as empty. getItem always returns null, so callers reach the data through getImages.
 */
package com.lorsavia.schedule.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareImageGridAdapter extends BaseAdapter {

	final String tag = getClass().getSimpleName();
    HomeActivity activity;
    List<ImageItem> images;
    public Map<String,String> selectedPaths=new HashMap<String,String>();
    private int selectedIndex=0;
    BitmapUtils bitmapUtils;

    public ShareImageGridAdapter(HomeActivity activity, List<ImageItem> images, BitmapUtils bitmapUtils) {
        this.activity = activity;
        this.images = images;
        this.bitmapUtils = bitmapUtils;
    }

    @Override
	public int getCount() {
        // A null list gives 0 rows instead of failing.
        int count = 0;
        if (images != null) {
            count = images.size();
        }
		return count;
	}

    @Override
    public Object getItem(int position) {
        // Callers get items through getImages.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		if (convertView == null) {
            holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.itinerary_share_grid_item,
					null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.selectedIcon = (ImageView)convertView.findViewById(R.id.isselected);
            holder.label = (TextView)convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        ImageItem imageItem = images.get(position);
        // The image view is tagged with the path it is about to show.
        holder.image.setTag(imageItem.imagePath);
		bitmapUtils.display(holder.image, imageItem.imagePath);
		return convertView;
	}

    /**
     * 存放列表项控件句柄
     */
    class ViewHolder {
        private ImageView image;
        private ImageView selectedIcon;
        private TextView label;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    /**
     * The list must not be null, since the loop walks every item to clear its selected flag.
     */
    public void setImages(List<ImageItem> images) {
        this.images = images;
        selectedPaths.clear();
        selectedIndex=0;
        for(ImageItem imageItem:images){
            imageItem.setSelected(false);
        }
    }

}
