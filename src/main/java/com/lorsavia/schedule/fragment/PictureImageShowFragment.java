/*
 * Pages full-screen through the image paths in Bimp.drr, starting at the position HomeActivity
 * reported when the fragment was built. onCreateView copies Bimp.drr into drr and Bimp.max into
 * max, builds one ImageView per path and hands them to PhotoPagerAdapter. The enter and delete
 * buttons are hidden when the previous screen was the calendar or itinerary view. Images load
 * through the network loader when the activity's menu is visible, and through the local loader
 * otherwise. Exit, delete, done and page changes are handled by separate listener classes that
 * receive this fragment.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PictureImageShowFragment extends Fragment {
    private final String TAG = getClass().getName();
    @ViewInject(R.id.viewpager)
    ViewPager pager;
    @ViewInject(R.id.photo_bt_exit)
    private Button photo_bt_exit;
    @ViewInject(R.id.photo_bt_enter)
    private Button photo_bt_enter;
    @ViewInject(R.id.photo_bt_del)
    private Button photo_bt_del;
    @ViewInject(R.id.photo_relativeLayout)
    RelativeLayout  photo_relativeLayout;
    /**
     * Created lazily by initListViews; stays null when drr is empty, and the adapter then reports
     * 0 pages.
     */
    ArrayList<View> listViews = null;
    /**
     * Read once in the constructor, so the start page is fixed when the fragment is built; the
     * no-arg constructor leaves it 0 and context null.
     */
    private int photoId;
    private View rootView;
    int count;
    public int max;
    PhotoPagerAdapter adapter;
    public PictureImageShowFragment(){}
    HomeActivity context;
    public  List<String> drr = new ArrayList<String> ();
    public PictureImageShowFragment(HomeActivity context) {
        this.context = context;
        photoId = context.getPosition();
    }
    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inf.inflate(R.layout.picture_image_show, container, false);
        ViewUtils.inject(this, rootView);
        photo_relativeLayout.setBackgroundColor(0x70000000);
        imageLocalLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        imageNetLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        // Bimp.del is emptied each time the view is built.
        Bimp.del.clear();
        String previous = context.getPreviousTag();
        if(HomeActivity.calendarTag.equals(previous)||HomeActivity.itineraryShowTag.equals(previous)){
            photo_bt_enter.setVisibility(View.GONE);
            photo_bt_del.setVisibility(View.GONE);
        }else{
            photo_bt_enter.setVisibility(View.VISIBLE);
            photo_bt_del.setVisibility(View.VISIBLE);
        }
        // drr and the page views are rebuilt from Bimp.drr each time the view is created.
        drr.clear();
        // Set to null so initListViews starts a fresh list instead of appending to old pages.
        listViews = null;
        for (int i = 0; i < Bimp.drr.size(); i++) {
            drr.add(Bimp.drr.get(i));
        }
        max = Bimp.max;
        photo_bt_exit
                .setOnClickListener(new PictureBackListener(this));
        photo_bt_del
                .setOnClickListener(new ImageDeleteListener(this));
        photo_bt_enter
                .setOnClickListener(new ImageDoneListener(this));
        pager.setOnPageChangeListener(pageChangeListener);
        for (int i = 0; i < drr.size(); i++) {
            initListViews(drr.get(i));
        }
        adapter = new PhotoPagerAdapter(listViews);
        pager.setAdapter(adapter);
        pager.setCurrentItem(photoId);
        return rootView;
    }

    private void initListViews(String uri) {
        if (listViews == null) {
            listViews = new ArrayList<View>();
        }
        ImageView img = new ImageView(context);
        img.setBackgroundColor(0xff000000);
        // The menu's visibility picks the loader: the network loader is called with the extra true
        // flag, the local one without.
        if(context.isMenuVisible()){
            imageNetLoader.loadImage(uri,img,true);
        }else{
            imageLocalLoader.loadImage(uri,img);
        }
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listViews.add(img);
    }
    private ViewPager.OnPageChangeListener pageChangeListener = new PagerPageChangeListener(this);
    /**
     * Maps pager positions onto views modulo viewCount, e.g. 3 views and position 4 give view 1;
     * with 0 views getCount is 0 and no page is requested.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<View> imageViews;
        private int viewCount;

        public PhotoPagerAdapter(ArrayList<View> imageViews) {
            this.imageViews = imageViews;
            viewCount = imageViews == null ? 0 : imageViews.size();
        }

        /**
         * Because getItemPosition returns POSITION_NONE, a notifyDataSetChanged after setViews
         * makes the pager rebuild every page.
         */
        public void setViews(ArrayList<View> imageViews){
            this.imageViews = imageViews;
            viewCount = imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public int getCount() {
            return viewCount;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position
                    % viewCount));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Any exception from addView, such as the view still being attached, is ignored, and
            // the view is still returned as the page key.
            try{
                ((ViewPager) container).addView(imageViews.get(position
                        % viewCount), 0);
            }catch(Exception e){
            }
            return imageViews.get(position % viewCount);
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            // Each page's key object is its view itself.
            return container == object;
        }
    }

    private ImageLoader imageLocalLoader;
    private ImageLoader imageNetLoader;
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PictureImageShowFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PictureImageShowFragment");
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Page analytics are paired with visibility, just as in onResume and onPause.
        if(!hidden){
            MobclickAgent.onPageStart("PictureImageShowFragment");
        }else{
            MobclickAgent.onPageEnd("PictureImageShowFragment");
        }
    }
}
