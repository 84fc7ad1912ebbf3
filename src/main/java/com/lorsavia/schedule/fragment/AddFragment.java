/*
 * Builds the add screen: it shows the newest itinerary as a tappable card, or an add button when
 * none is known, and routes each add action to the right screen. The newest itinerary comes from
 * preferences first. Otherwise it comes from the local database, and a one-item server request is
 * also sent, whose callback receives the server's answer. setNewestItineary picks between the
 * local and server copies and redraws the card. Text records open AddRecordMomentActivity
 * directly, while picture, payment and moment actions first go through the image picker and are
 * forwarded from onActivityResult.
 */
package com.lorsavia.schedule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.AddHuoDongActivity;
import com.lorsavia.schedule.activity.AddRecordMomentActivity;
import com.lorsavia.schedule.activity.MainActivity;
import com.lorsavia.schedule.activity.MultiImageSelectorActivity;
import com.lorsavia.schedule.base.BaseSupportFragment;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.dao.ItineraryImageDao;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.util.ImageDisplayUtil;
import com.lorsavia.schedule.util.UserPrefs;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AddFragment extends BaseSupportFragment{

    /**
     * Request codes; those of the picker are forwarded as "record_flag", so their values double as
     * record kinds for AddRecordMomentActivity.
     */
    public static final int REQUEST_ADD_HUODONG = 0;

    public static final int REQUEST_ADD_TEXT = 1;

    public static final int REQUEST_ADD_PIC = 2;

    public static final int REQUEST_ADD_CONSUME = 3;

    public static final int REQUEST_ADD_MOMENT = 4;

    public static final int REQUEST_ITINERARY = 5;

    @ViewInject(R.id.bg_iv)
    private ImageView bgIv;

    @ViewInject(R.id.cancel_iv)
    private ImageView cancelIv;

    @ViewInject(R.id.add_btn)
    private Button addBtn;

    @ViewInject(R.id.title_tv)
    private TextView titleTv;

    @ViewInject(R.id.iv)
    private ImageView iv;

    @ViewInject(R.id.iv_layout)
    private View ivLayout;

    /**
     * Newest itinerary found locally, in preferences or the database; it is passed to
     * setNewestItineary as the local candidate.
     */
    Itinerary mLocalNewestItinerary;

    /**
     * Itinerary that the card shows and that the add actions attach as intent_itinerary. Null
     * means none is known yet, which sends the text, picture and payment actions to
     * AddHuoDongActivity instead.
     */
    Itinerary newestItineary;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(aty, R.layout.frag_add, null);
        return rootView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The background drawable goes through the image loader as a drawable:// URI.
        ImageDisplayUtil.displayImage("drawable://" + R.drawable.down, bgIv);
        cancelIv.setOnClickListener(new AddCancelClickListener(this));
    }



    @Override
    protected void initData() {
        super.initData();
        // An itinerary cached in preferences is shown as it is, and no server request is made.
        mLocalNewestItinerary = UserPrefs.getNewestItinerary(aty);
        if(mLocalNewestItinerary != null){
            setNewestItineary(mLocalNewestItinerary, null);
        }
        else{
            // With nothing cached, the database copy is shown at once, and it may be null.
            // Meanwhile the server is asked for the user's first itinerary: page 0, one item.
            mLocalNewestItinerary = ItineraryDao.getNewestItinerary(aty, UserPrefs.getUserId(aty));
            setNewestItineary(mLocalNewestItinerary, null);
            String url = ApiUrls.getUserItinerariesUrl(0, 1, UserPrefs.getUserId(aty));
            HttpHelper.request(aty, url, true, new NewestItineraryCallback(this));
        }
    }

    /**
     * Chooses between the two candidates. A lone non-null one wins; when both exist, the later
     * update_time wins and ties go to local, so local 1700 against server 1650 picks local. If
     * both are null, no branch assigns and the field keeps its previous value. The card (with the
     * add button hidden) or the add button (with the card hidden) is then shown to match.
     */
    final void setNewestItineary(Itinerary mLocalNewestItinerary, Itinerary mServerNewestItinerary){
        if(mServerNewestItinerary == null && mLocalNewestItinerary != null){
            newestItineary = mLocalNewestItinerary;
        }
        if(mLocalNewestItinerary == null && mServerNewestItinerary != null){
            newestItineary = mServerNewestItinerary;
        }
        if(mLocalNewestItinerary != null && mServerNewestItinerary != null){
            if(mLocalNewestItinerary.getUpdate_time() >= mServerNewestItinerary.getUpdate_time()){
                newestItineary = mLocalNewestItinerary;
            }
            else {
                newestItineary = mServerNewestItinerary;
            }
        }
        if(newestItineary != null){
            ivLayout.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.GONE);
            //设置页面
            String url = ItineraryImageDao.getCoverUrl(aty, newestItineary);
            ImageDisplayUtil.displayImage(url, iv);
            titleTv.setText(newestItineary.getTitle());
            // The card's click listener is set again each time a card is drawn.
            ivLayout.setOnClickListener(new NewestItineraryClickListener(this));
        }
        else {
            ivLayout.setVisibility(View.GONE);
            addBtn.setVisibility(View.VISIBLE);
        }
    }

    @Event(R.id.add_btn)
    private void addHuodong(View view){
        showAddHuodongActivity();
    }

    /**
     * Started with REQUEST_ADD_HUODONG so that an OK result reruns initData and a newly created
     * activity can become the card.
     */
    private void showAddHuodongActivity(){
        Intent intent = new Intent(aty, AddHuoDongActivity.class);
        startActivityForResult(intent, REQUEST_ADD_HUODONG);
    }

    @Event(R.id.add_text_btn)
    private void addText(View view){
        if(newestItineary == null){
            showAddHuodongActivity();
        }
        else{
            // Text needs no pictures, so the record screen opens straight away through
            // MainActivity with record_flag 1. aty must be a MainActivity or the cast throws.
            Intent intent = new Intent(aty, AddRecordMomentActivity.class);
            intent.putExtra("intent_itinerary", newestItineary);
            intent.putExtra("record_flag", REQUEST_ADD_TEXT);
            MainActivity mainActivity = (MainActivity)aty;
            mainActivity.startIntent(aty, intent);
        }
    }

    @Event(R.id.add_pic_btn)
    private void addPic(View view){
        if(newestItineary == null){
            showAddHuodongActivity();
        }
        else{
            // The picker returns with request code 2, which onActivityResult forwards as
            // record_flag 2.
            Intent selectImageIntent = new Intent(aty, MultiImageSelectorActivity.class);
            startActivityForResult(selectImageIntent, REQUEST_ADD_PIC);
        }
    }



    @Event(R.id.add_payment)
    private void addConsume(View view){
        if(newestItineary == null){
            showAddHuodongActivity();
        }
        else {
            // Payment records also start from the picker; code 3 becomes their record_flag.
            Intent selectImageIntent = new Intent(aty, MultiImageSelectorActivity.class);
            startActivityForResult(selectImageIntent, REQUEST_ADD_CONSUME);
        }
    }

    @Event(R.id.add_moment)
    private void addMoment(View view){
        // Unlike the other picker actions, this one opens the picker whether or not newestItineary
        // is set.
        Intent intent = new Intent(aty, MultiImageSelectorActivity.class);
        startActivityForResult(intent, REQUEST_ADD_MOMENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result other than REQUEST_ITINERARY and REQUEST_ADD_HUODONG is a picker result;
        // its intent is reused and redirected to AddRecordMomentActivity with the request code as
        // the record kind.
        if (resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_ITINERARY || requestCode == REQUEST_ADD_HUODONG){
                // Both results can change which itinerary is newest, so it is looked up again.
                initData();
            }
            else {
                // For example, a picker result for REQUEST_ADD_PIC leaves here with record_flag 2
                // and the current newestItineary.
                data.putExtra("intent_itinerary", newestItineary);
                data.putExtra("record_flag", requestCode);
                data.setClass(aty, AddRecordMomentActivity.class);
                MainActivity mainActivity = (MainActivity)aty;
                mainActivity.startIntent(aty, data);
            }
        }
    }

    /**
     * Callback type for a back action; setOnBackListener only stores it in onBackListener.
     */
    public static interface OnBackListener{
        public void onBack();
    }

    AddFragment.OnBackListener onBackListener;

    public void setOnBackListener(AddFragment.OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
