/*
 * Creates one plan entry (an ItineraryItem) inside an itinerary that the caller passes as the
 * "intent_itinerary" extra. Form blocks supply the date, type, title, times, sort, reminders,
 * images and position. Pressing save in the title bar leads to onBack. onBack checks the title and
 * builds the item with a fresh UUID. It then writes the item's images and alarm rows, which both
 * point at that UUID, before writing the item itself. Afterwards it broadcasts, refreshes and
 * finishes with RESULT_OK. Images chosen in a picker activity come back through onActivityResult
 * and are put into the image block.
 */
package com.lorsavia.schedule.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.EditText;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.block.AddImageBlock;
import com.lorsavia.schedule.block.AlarmTimeBlock;
import com.lorsavia.schedule.block.DateBlock;
import com.lorsavia.schedule.block.PositionBlock;
import com.lorsavia.schedule.block.TimeBlock;
import com.lorsavia.schedule.block.TitleBlock;
import com.lorsavia.schedule.dao.ItineraryItemAlarmDao;
import com.lorsavia.schedule.dao.ItineraryItemDao;
import com.lorsavia.schedule.dao.ItineraryItemImageDao;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.util.AppRefreshUtils;
import com.lorsavia.schedule.util.BroadcastUtil;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.FileUtils;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryItemAlarm;
import com.lorsavia.schedule.entity.ItineraryItemImage;
import com.lorsavia.schedule.widget.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.view.annotation.ViewInject;

/**
 * 添加计划
 */
public class AddPlanActivity extends BaseActivity {

    /**
     * Parent itinerary read from the launching Intent in initViews. Its id becomes the item's
     * source_id and each image's itinerary_id.
     */
    private Itinerary itinerary;

    @ViewInject(R.id.date_block)
    private DateBlock dateBlock;

    @ViewInject(R.id.title_block)
    private TitleBlock titleBlock;

    @ViewInject(R.id.time_block)
    TimeBlock timeBlock;

    @ViewInject(R.id.alarm_time_block)
    private AlarmTimeBlock alarmTimeBlock;

    @ViewInject(R.id.add_image_block)
    private AddImageBlock addImageBlock;

    @ViewInject(R.id.position_block)
    private PositionBlock positionBlock;

    @ViewInject(R.id.remark_et)
    private EditText remarkEt;

    @ViewInject(R.id.title_view)
    TitleView titleView;

    /**
     * Request code for the image picker; onActivityResult passes on only results that carry this
     * code.
     */
    public static final int REQUEST_IMAGE = 1;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_plan);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Read once when the views are set up. onBack later uses it without checking for null, so
        // the launcher must put this extra in.
        itinerary = (Itinerary) getIntent().getSerializableExtra("intent_itinerary");

        titleView.setDelegate(new AddPlanTitleDelegate(this));

        addImageBlock.setOnAddImageListener(new AddPlanImageListener(this));

        dateBlock.setOnDateSelectListener(new AddPlanDateListener(this));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Stays null when the picker returns no Intent, and setPaths receives that
                    // null.
                    ArrayList<String> paths = null;
                    if (data != null) {
                        paths = data.getStringArrayListExtra("select_result");
                    }
                    addImageBlock.setPaths(paths);
                    break;
            }
        }
    }

    /**
     * Saves the entry even though the method is named onBack. The steps run in this order: check
     * the title, build the item, save images, save alarms, save the item, then notify and finish.
     */
    final void onBack() {

        String title = titleBlock.getTitle();
        // With no title the method returns before building anything, so nothing is written.
        if (TextUtils.isEmpty(title)) {
            CommonUtil.showToast(activity, "未填写标题");
            return;
        }

        ItineraryItem item = new ItineraryItem();
        // A fresh random id is set first, because saveImages and saveAlarms copy it into every
        // child row.
        item.setItinerary_item_id(UUID.randomUUID().toString());
        item.setDate(dateBlock.getText());
        item.setType(titleBlock.getType());
        item.setTitle(titleBlock.getTitle());
        item.setStart_time(timeBlock.getStartTime());
        // Start time must be set before saveAlarms, which works out each alarm date from
        // item.getStart_time().
        item.setEnd_time(timeBlock.getEndTime());
        item.setTime(timeBlock.getTime());
        item.setSort(timeBlock.getSort());
        item.setRemark(remarkEt.getText().toString());
        // 位置
        item.setLng(positionBlock.getLng());
        item.setLat(positionBlock.getLat());
        item.setPosition_name(positionBlock.getPosition_name());
        // Links the item to its parent itinerary; saveImages copies this value as the image's
        // itinerary_id.
        item.setSource_id(itinerary.getItinerary_id());
        // 保存图片
        saveImages(item);

        saveAlarms(item);
        // 本地保存一份
        ItineraryItemDao.save(activity, item);

        BroadcastUtil.send(activity);
        AppRefreshUtils.refresh(activity);

        // 退出
        setResult(RESULT_OK, new Intent());
        activity.finish();
    }

    /**
     * Stores one image row and one JPEG file for each picked path. The file name and the row id
     * share the same UUID, so "<uuid>.JPEG" in the item directory matches the row whose image id
     * is "<uuid>".
     */
    private void saveImages(ItineraryItem item) {
        List<String> imgPaths = addImageBlock.getPaths();
        // Skips the loop for a null or empty list, so an item can be saved with no images.
        if (imgPaths != null && imgPaths.size() > 0) {

            for (String path : imgPaths) {
                // 存储数据
                ItineraryItemImage itineraryItemImage = new ItineraryItemImage();
                String id = UUID.randomUUID().toString();
                // When decoding throws, the picture is skipped: no file and no image row.
                Bitmap bitmap = null;
                try {
                    bitmap = Bimp.revitionImageSize(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // 存储图片
                String imgName = id + ".JPEG";
                // The file path is the item image directory plus the name, and this full path is
                // stored in the row.
                String path1 = FileUtils.getItineraryItemDir(activity) + imgName;
                FileUtils.saveBitmap(activity, bitmap, path1);

                String createDate = DateUtils.getNowTime();

                itineraryItemImage.setPath(path1);
                itineraryItemImage.setFile_name(imgName);
                itineraryItemImage.setItinerary_item_id(item.getItinerary_item_id());
                itineraryItemImage.setItinerary_item_image_id(id);
                itineraryItemImage.setItinerary_id(item.getSource_id());
                // Stored with an empty url; only the local path is filled in here.
                itineraryItemImage.setUrl("");
                itineraryItemImage.setCreate_date(createDate);

                ItineraryItemImageDao.add(activity, itineraryItemImage);
            }
        }
    }

    /**
     * Writes one alarm row for each minute value chosen in the alarm block. For example, minutes
     * [10, 30] give two rows with different ids and alarm dates computed from the same start time.
     */
    private void saveAlarms(ItineraryItem item) {
        List<Integer> minutes = alarmTimeBlock.getMinutes();
        // A null or empty list writes no alarms.
        if (minutes != null && minutes.size() > 0) {
            ItineraryItemAlarm alarm;
            for (Integer minute : minutes) {
                alarm = new ItineraryItemAlarm();
                alarm.setItinerary_item_alarm_id(UUID.randomUUID().toString());
                alarm.setItinerary_item_id(item.getItinerary_item_id());

                // Works out the alarm time from the item's start time and the chosen minute, using
                // DateUtils.getAlarmDate.
                String time = DateUtils.getAlarmDate(item.getStart_time(), minute);
                alarm.setAlarm_date(time);
                ItineraryItemAlarmDao.save(activity, alarm);
            }
        }
    }


}
