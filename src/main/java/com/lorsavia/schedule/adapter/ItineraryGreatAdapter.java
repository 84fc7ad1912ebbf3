/*
 * Binds a list of ItineraryGreat entries to rows of the itinerary_server_item layout. getView
 * reuses a recycled row's ViewHolder, whose fields ViewUtils fills from the @ViewInject ids. It
 * then sets the category icon and bar colour, loads the background image through the shared
 * BitmapUtils and writes the title, date and counter texts. Last, loadParticipants starts a
 * network request per row, and ItineraryParticipantsCallback later fills that row's participant
 * layout with avatars. The adapter keeps the caller's list object, so the row count follows
 * whatever that list holds when the ListView asks.
 */
package com.lorsavia.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.ScheduleConstantsPackage.ApiConfig;
import com.lorsavia.schedule.entity.ItineraryGreat;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.ItineraryImageLoader;

import java.util.List;

/**
 * 用于ItineraryGreat列表的item adapter
 */
public class ItineraryGreatAdapter extends BaseAdapter {
    /**
     * Package-private so ItineraryParticipantsCallback can build avatar views with it.
     */
    Context context;
    private LayoutInflater inflater;
    private List<ItineraryGreat> itineraries;
    private DbUtils dbUtils;
    /**
     * One instance serves every row; its placeholder images are set again on each bind before
     * display is called.
     */
    BitmapUtils bitmapUtils;

    public ItineraryGreatAdapter(Context context, List<ItineraryGreat> itineraries) {
        this.itineraries = itineraries;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dbUtils = DbMigration.initDbUtils(context);
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return itineraries.size();
    }

    @Override
    public Object getItem(int position) {
        return itineraries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an itinerary if the list is
        // reordered.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            //填充布局
            convertView = inflater.inflate(R.layout.itinerary_server_item, null);
            viewHolder = new ViewHolder(convertView);
            // Keeping the holder in the tag lets recycled rows skip the view lookups done by
            // ViewUtils.inject.
            convertView.setTag(viewHolder);
        } else {
            // 如果布局存在
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //bind data
        final ItineraryGreat itinerary = itineraries.get(position);
        int category = itinerary.getCategory();
        ItineraryImageLoader.loadCategoryIcon(context, category, viewHolder.categoryIcon);
        ItineraryImageLoader.setCategoryBackground(context, category, viewHolder.nameBarLayout);

        // Loading and failure use the same drawable, configured before display so this call picks
        // it up.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.refresh_failed);
        bitmapUtils.configDefaultLoadingImage(R.drawable.refresh_failed);
        bitmapUtils.display(viewHolder.backgroundLayout, itinerary.getBackground_url());
        viewHolder.titleView.setText(itinerary.getTitle());
        viewHolder.startDateView.setText(itinerary.getStart_date());
        // The number is joined to the unit text, e.g. a total of 3 days shows as "3天".
        viewHolder.daysView.setText(itinerary.getTotal_days() + "天");
        viewHolder.footmarkView.setText(itinerary.getFootmark() + "足迹");
        //bind item number
        viewHolder.browseView.setText(itinerary.getBrowser_num() + "浏览");
        viewHolder.favoriteView.setText(itinerary.getFavorite_num() + "喜欢");
        // Every bind issues a new request, even when a row is shown again for the same itinerary.
        loadParticipants(itinerary, viewHolder.participantsLayout, viewHolder.participantsBar);
        return convertView;
    }

    /**
     * A recycled row's layout cancels its older pending request, so only the current itinerary's
     * reply fills it.
     */
    private void loadParticipants(ItineraryGreat itinerary, LinearLayout participantsLayout, RelativeLayout participantsBar) {
        // On the first bind of a row the tag is null, so nothing is cancelled.
        Object pending = participantsLayout.getTag();
        if (pending instanceof HttpHandler) {
            ((HttpHandler<?>) pending).cancel();
        }
        HttpUtils httpUtils = new HttpUtils();
        // The itinerary id goes into the query string, followed by whatever
        // CommonUtil.buildTimeParam returns.
        String loadParticipantsUrl = ApiConfig.baseUrl + "api/itineraryParticipants?itinerary_id=" + itinerary.getItinerary_id() + CommonUtil.buildTimeParam();
        // The returned handler is kept in the layout's tag so the next bind of this row can cancel
        // it.
        participantsLayout.setTag(httpUtils.send(HttpRequest.HttpMethod.GET, loadParticipantsUrl, new ItineraryParticipantsCallback(this, participantsLayout, participantsBar)));
    }


    /**
     * Field names and ids differ: participantsBar is injected from the start_date_bar id, so the
     * callback shows or hides that whole bar.
     */
    private static class ViewHolder {
        @ViewInject(R.id.background_bar)
        private RelativeLayout backgroundLayout;
        @ViewInject(R.id.name_bar)
        public RelativeLayout nameBarLayout;
        @ViewInject(R.id.category_icon)
        private ImageView categoryIcon;
        @ViewInject(R.id.title)
        public TextView titleView;
        @ViewInject(R.id.start_date)
        public TextView startDateView;
        @ViewInject(R.id.start_date_bar)
        public RelativeLayout participantsBar;
        @ViewInject(R.id.total_days)
        public TextView daysView;
        @ViewInject(R.id.footmark_num)
        public TextView footmarkView;
        @ViewInject(R.id.share)
        public TextView shareView;
        @ViewInject(R.id.browse_num)
        public TextView browseView;
        @ViewInject(R.id.favorite_num)
        public TextView favoriteView;
        @ViewInject(R.id.participants_view)
        public LinearLayout participantsLayout;

        ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

}
