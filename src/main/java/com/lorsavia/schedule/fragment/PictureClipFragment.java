/*
 * Lets the user crop an image chosen earlier: the value from HomeActivity.getExtraTag is loaded
 * into a ClipImageLayout, and saving crops it and hands the bitmap to the activity. Which activity
 * method gets the bitmap depends on the previous screen's tag, and the activity then shows that
 * screen again.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.view.ClipImageLayout;

@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class PictureClipFragment extends Fragment {
    private HomeActivity context;
    private final String TAG = getClass().getSimpleName();
    @ViewInject(R.id.id_clipImageLayout)
    private ClipImageLayout mClipImageLayout;
    private View rootView;
    public PictureClipFragment() {
    }
    // context is set only here; onCreateView and the click handlers rely on it.
    public PictureClipFragment(HomeActivity context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inf.inflate(R.layout.pic_clip, container, false);
        ViewUtils.inject(this, rootView);
        mClipImageLayout.setImage(context.getExtraTag());
        return rootView;
    }
    @OnClick(R.id.id_action_clip_save)
    private void saveOnClick(View v){
        // From the itinerary screen the crop becomes its background, from the profile screen the
        // head image; from any other screen the bitmap is dropped, but that screen is still shown.
        String op = context.getPreviousTag();
        Bitmap bitmap = mClipImageLayout.clip();
        if(HomeActivity.itineraryShowTag.equals(op)){
            context.updateItineraryBackground(bitmap);
        }else if(HomeActivity.meInfoTag.equals(op)){
            context.updateHeadImage(bitmap);
        }
        context.showFragment(op);
    }
    @OnClick(R.id.id_action_clip_back)
    private void backOnClick(View v){
        // Back returns to the image grid without cropping.
        context.showFragment(context.pictureImageGridTag);
    }
    public void refresh(){
        // Reloads only when the activity's refresh flag is set, then clears it so later calls keep
        // the current image.
        if(context.isMapRefresh()){
            mClipImageLayout.setImage(context.getExtraTag());
            context.setMapRefresh(false);
        }
    }
}
