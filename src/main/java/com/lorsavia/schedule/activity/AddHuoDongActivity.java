/*
 * Builds a new activity entry (an Itinerary) from a form, and the title bar's save or back buttons
 * drive the rest of the flow. Saving reads the title, start and end dates, privacy checkbox and
 * invited users, and sends an invite request over HTTP. It then stores the itinerary locally,
 * refreshes and broadcasts, and returns the itinerary to the caller as the result. Picking friends
 * happens in another activity whose result comes back through onActivityResult. Pressing back
 * instead asks for confirmation in a dialog before leaving.
 */
package com.lorsavia.schedule.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.block.InviteFriendBlock;
import com.lorsavia.schedule.block.StartEndDateBlock;
import com.lorsavia.schedule.dao.ItineraryDao;
import com.lorsavia.schedule.util.ApiUrls;
import com.lorsavia.schedule.util.AppRefreshUtils;
import com.lorsavia.schedule.util.BroadcastUtil;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.HttpHelper;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;
import com.lorsavia.schedule.view.LoadingDialog;
import com.lorsavia.schedule.widget.TitleView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

//添加活动的界面
public class AddHuoDongActivity extends BaseActivity {
    /**
     * Request code for the friend picker; onActivityResult only handles results that carry this
     * code.
     */
    protected static final int REQUEST_INVITE = 1;
    @ViewInject(R.id.title_view)
    protected TitleView titleView;
    @ViewInject(R.id.permission_checkbox)
    protected CheckBox permissionCheckbox;
    @ViewInject(R.id.permission_text)
    protected TextView permissionText;
    @ViewInject(R.id.invite_friend_block)
    protected InviteFriendBlock inviteFriendBlock;
    @ViewInject(R.id.start_end_date_block)
    protected StartEndDateBlock startEndDateBlock;
    @ViewInject(R.id.permission_layout)
    private View permissionLayout;
    @ViewInject(R.id.del_tv)
    protected TextView delTv;
    @ViewInject(R.id.title_et)
    protected EditText titleEt;
    /**
     * Created in initViews, but nothing in this class shows or dismisses it.
     */
    protected LoadingDialog loadingDialog;
    @ViewInject(R.id.bg_iv)
    protected ImageView bgIv;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_huodong);

    }


    @Override
    public void initViews() {
        super.initViews();
        loadingDialog = new LoadingDialog(this);
        titleView.setDelegate(new TitleDelegate());
        permissionLayout.setOnClickListener(new AddHuoDongClickListener(this));
        inviteFriendBlock.setOnInviteListener(new InviteListener(this));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the invited-user list unchanged, because the block is only
        // refreshed on RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_INVITE:
                    // Stays null when the result has no Intent, and refreshUsers is still called
                    // with that null.
                    List selects = null;
                    if (data != null) {
                        selects = (List) data.getSerializableExtra("select_users");
                    }
                    inviteFriendBlock.refreshUsers(selects);
                    break;


            }
        }
    }


    /**
     * Flips the checkbox and its label together so they stay in step. fillItinerary reads only the
     * checkbox, so a checked box means privacy 1.
     */
    protected void togglePermission() {
        if (permissionCheckbox.isChecked()) {
            permissionCheckbox.setChecked(false);
            permissionText.setText("公开");
        } else {
            permissionCheckbox.setChecked(true);
            permissionText.setText("不公开");
        }
    }


   /**
    * Despite its name, this is the save path, reached from TitleDelegate.onSave. An empty or
    * all-space title shows a toast and returns before anything is disabled or written, so the user
    * can fix it and retry.
    */
   protected void onBack() {
        String title = titleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            CommonUtil.showToast(activity, "请输入活动标题");
            return;
        }
        // Disables the save button so a second tap cannot create a second itinerary. Nothing in
        // this class enables it again, because the activity finishes right afterwards.
        titleView.getRightCtv().setEnabled(false);
        Itinerary itinerary = new Itinerary(title);
        // Must run before the local save, because it fills in every field except the title that
        // the stored row and the returned extra carry.
        fillItinerary(itinerary);
        // 本地保存一份
        ItineraryDao.save(activity, itinerary);
        AppRefreshUtils.refresh(activity);

        // The filled itinerary goes back to the caller under "intent_itinerary" along with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("intent_itinerary", itinerary);
        setResult(RESULT_OK, intent);
        activity.finish();
    }


    protected void fillItinerary(Itinerary itinerary) {
        // Checked gives 1 and unchecked gives 0. For example, a checked box with the label set by
        // togglePermission stores privacy 1.
        int privacy = permissionCheckbox.isChecked() ? 1 : 0;
        // Gets the invited users' ids as a single string, and that string is passed into the
        // invite URL below.
        String participation = inviteFriendBlock.getIds();
        itinerary.setImg("");
        itinerary.setCategory(1);
        itinerary.setPrivacy(privacy);
        itinerary.setCreate_date(DateUtils.getNowTime());
        itinerary.setStart_date(startEndDateBlock.getStartDate());
        itinerary.setEnd_date(startEndDateBlock.getEndDate());
        itinerary.setFavorite_num(0);
        itinerary.setBrowser_num(0);
        itinerary.setScore(0);
        itinerary.setRemark("");

        itinerary.setRequire_num(0);
        itinerary.setTotal_days(0);
        itinerary.setRecommend_index(0);

        // Uses the itinerary's id as already set by the Itinerary(title) constructor, since this
        // method never assigns it.
        String url = ApiUrls.getInviteUrl(participation, itinerary.getItinerary_id());

        // Runs as a side effect of filling the object, before ItineraryDao.save in onBack. The
        // outcome goes to SaveCallback and does not block the local save.
        HttpHelper.request(activity, url, false, new SaveCallback(this));

        BroadcastUtil.send(activity);

    }


    /**
     * Connects the title bar's buttons: back asks for confirmation, and save runs the outer
     * onBack.
     */
    class TitleDelegate extends TitleView.TitleViewDelegate {
        @Override
        public void onBack() {
            super.onBack();
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage("是否要放弃当前编辑的内容");
            // The dialog title copies whatever text the title bar shows at that moment.
            dialog.setTitle(titleView.getTitleCtv().getText().toString());
            dialog.setPositiveButton("是", new ConfirmListener(AddHuoDongActivity.TitleDelegate.this)).setNegativeButton("否", new CancelListener(AddHuoDongActivity.TitleDelegate.this));
            dialog.create().show();
        }

        @Override
        public void onSave() {
            super.onSave();
            // Qualified with AddHuoDongActivity.this so it calls the activity's save method and
            // not this delegate's own onBack.
            AddHuoDongActivity.this.onBack();
        }
    }
}
