/*
 * One screen with four modes that records text, photos, spending or a "moment". The launching
 * Intent's "record_flag" (default 1) picks the mode. The mode decides which form blocks are
 * visible and the title text. Saving from the title bar depends on the mode. Flag 4 builds a
 * Moment with its images and opens the moment detail screen. Flags 1 to 3 build an ItineraryRecord
 * tied to the passed itinerary, plus images for flags 2 and 3. That path then either returns a
 * result to ItineraryDetailActivity or opens that activity. Images chosen in a picker come back
 * through onActivityResult and initData2 and are placed in the shared image block.
 */
package com.lorsavia.schedule.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.block.AddImageBlock;
import com.lorsavia.schedule.block.ConsumeBlock;
import com.lorsavia.schedule.block.DateBlock;
import com.lorsavia.schedule.block.PositionBlock;
import com.lorsavia.schedule.block.TagBlock;
import com.lorsavia.schedule.block.TitleBlock;
import com.lorsavia.schedule.dao.CurrencyDao;
import com.lorsavia.schedule.dao.ItineraryRecordImageDao;
import com.lorsavia.schedule.dao.MomentDao;
import com.lorsavia.schedule.dao.MomentImageDao;
import com.lorsavia.schedule.entity.Bimp;
import com.lorsavia.schedule.util.AppRefreshUtils;
import com.lorsavia.schedule.util.BroadcastUtil;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.FileUtils;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryRecord;
import com.lorsavia.schedule.entity.ItineraryRecordImage;
import com.lorsavia.schedule.entity.Moment;
import com.lorsavia.schedule.entity.MomentImage;
import com.lorsavia.schedule.view.dialog.ConfirmDialog;
import com.lorsavia.schedule.widget.TitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.xutils.view.annotation.ViewInject;

/**
 * 文字，图片，记录消费
 */

public class AddRecordMomentActivity extends BaseActivity {
    /**
     * The block fields below are protected, so subclasses can reach the same form blocks.
     */
    @ViewInject(R.id.title_view)
    protected TitleView titleView;
    @ViewInject(R.id.title_block)
    protected TitleBlock titleBlock;
    @ViewInject(R.id.tag_block)
    protected TagBlock tagBlock;
    @ViewInject(R.id.date_block)
    protected DateBlock dateBlock;
    @ViewInject(R.id.position_block)
    protected PositionBlock positionBlock;
    @ViewInject(R.id.consume_block)
    protected ConsumeBlock consumeBlock;
    @ViewInject(R.id.add_image_block)
    protected AddImageBlock addImageBlock;
    /**
     * Divider views; each mode shows only the dividers around the blocks it uses.
     */
    @ViewInject(R.id.line_1)
    private View line1;
    @ViewInject(R.id.line_2)
    private View line2;
    @ViewInject(R.id.line_3)
    private View line3;
    @ViewInject(R.id.line_4)
    private View line4;
    @ViewInject(R.id.line_5)
    private View line5;

    @ViewInject(R.id.content_et)
    EditText contentEt;

    /**
     * Read from the "intent_itinerary" extra. startBackgroundLoad uses it without a null check, so
     * flags 1 to 3 need it. The moment path (flag 4) does not read it.
     */
    protected Itinerary itinerary;
    /**
     * Mode switch: 1 text, 2 photos, 3 spending, 4 moment, following the title texts set in
     * initViews. It is overwritten in initViews from the Intent, and 1 is used when the extra is
     * missing.
     */
    protected int recordFlag = 1;

    public static final int REQUEST_IMAGE = 1;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_recordmoment);
    }

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        itinerary = (Itinerary) intent.getSerializableExtra("intent_itinerary");
        // A missing extra falls back to 1, the text mode.
        recordFlag = intent.getIntExtra("record_flag", 1);

        // Everything is hidden first so each case only has to list what it shows. A flag outside 1
        // to 4 leaves every optional block hidden and the title text unchanged.
        hideAllBlocks();
        switch (recordFlag) {
            case 1:
                titleView.setTitleText("添加文字");
                line1.setVisibility(View.VISIBLE);
                line5.setVisibility(View.VISIBLE);
                // Only the text mode fills the date here; the other modes get their date from
                // initData2.
                dateBlock.setText(DateUtils.getToday());
                break;

            case 2:
                titleView.setTitleText("添加照片");
                addImageBlock.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                line5.setVisibility(View.VISIBLE);
                break;

            case 3:
                titleView.setTitleText("记录消费");
                addImageBlock.setVisibility(View.VISIBLE);
                consumeBlock.setVisibility(View.VISIBLE);
                titleBlock.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                line5.setVisibility(View.VISIBLE);
                // The title block is reused in spending mode to choose a spending type, which
                // startBackgroundLoad later stores as consumption_type.
                titleBlock.initConsumeTypes();
                break;

            case 4:
                titleView.setTitleText("添加瞬间");
                addImageBlock.setVisibility(View.VISIBLE);
                tagBlock.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                line4.setVisibility(View.VISIBLE);
                line5.setVisibility(View.VISIBLE);
                break;
        }
        titleView.setDelegate(new TitleDelegate());
        addImageBlock.setOnAddImageListener(new AddRecordImageListener(this));
    }


    /**
     * Hides all five dividers and the four optional blocks. The content field, date block and
     * position block stay as the layout defines them.
     */
    private void hideAllBlocks() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);
        addImageBlock.setVisibility(View.GONE);
        consumeBlock.setVisibility(View.GONE);
        tagBlock.setVisibility(View.GONE);
        titleBlock.setVisibility(View.GONE);
    }

    /**
     * Paths can come straight from the launching Intent under "select_result". With none, the date
     * falls back to today. The image block receives the list in both cases, even when it is null.
     */
    @Override
    public void initData2() {
        super.initData2();
        Intent intent = getIntent();
        ArrayList<String> paths =
                intent.getStringArrayListExtra("select_result");
        if (paths == null || paths.size() <= 0) {
            dateBlock.setText(DateUtils.getToday());
        }
        addImageBlock.setPaths(paths);
    }

    /**
     * No request code is checked, so any RESULT_OK result is read as an image selection. This
     * holds even though REQUEST_IMAGE is declared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Stays null when the result has no Intent, and setPaths receives that null.
            ArrayList<String> paths = null;
            if (data != null) {
                paths = data.getStringArrayListExtra("select_result");
            }
            addImageBlock.setPaths(paths);
        }
    }

    /**
     * Uses what parseImageInfo pulls from the picked images to fill the date and position. A blank
     * date gives today's date. A position lookup happens only when both coordinate strings are
     * non-blank.
     */
    protected void applyPickedResult(List<String> results) {
        // [0] 日期，[1]、[2] 坐标
        String[] address = DateUtils.parseImageInfo(results);
        if (!TextUtils.isEmpty(address[0])) {
            dateBlock.setText(address[0]);
        } else {
            dateBlock.setText(DateUtils.getToday());
        }
        if (!TextUtils.isEmpty(address[1])
                && !TextUtils.isEmpty(address[2])) {
            // Double.valueOf throws NumberFormatException if either coordinate string is not a
            // number.
            positionBlock.requestGeocode(Double.valueOf(address[1]), Double.valueOf(address[2]));
        }
    }


    /**
     * The moment save path, used only when recordFlag is 4. The content field becomes the moment's
     * title. Images are written before the moment row, and the moment is then handed to
     * MomentDetailActivity as "intent_moment".
     */
    protected void onBack() {
        Moment newRecord = new Moment();
        newRecord.setMoment_id(UUID.randomUUID().toString());
        newRecord.setTags(tagBlock.getTabs());
        newRecord.setTitle(contentEt.getText().toString());
        newRecord.setDate(dateBlock.getText());
        // create_date holds epoch milliseconds here, while image rows use the
        // DateUtils.getNowTime() string.
        newRecord.setCreate_date(Calendar.getInstance().getTimeInMillis());

        newRecord.setLat(positionBlock.getLat());
        newRecord.setLng(positionBlock.getLng());
        newRecord.setPosition_name(positionBlock.getPosition_name());

        saveMomentImages(newRecord);

        MomentDao.save(activity, newRecord);

        Intent intent = new Intent();
        intent.putExtra("intent_moment", newRecord);
        intent.setClass(activity, MomentDetailActivity.class);
        // Finishes this screen and opens the detail screen through the base class helper.
        finishToIntent(activity, intent);

    }

    /**
     * Same pattern as saveRecordImages, but for the "moment" image directory and MomentImage rows.
     * A path that fails to decode is skipped, with no file and no row written.
     */
    protected void saveMomentImages(Moment record) {
        List<String> imgPaths = addImageBlock.getPaths();
        if (imgPaths != null && imgPaths.size() > 0) {
            for (String path : imgPaths) {
                // 存储数据
                MomentImage recordImage = new MomentImage();
                String id = UUID.randomUUID().toString();
                Bitmap bitmap = null;
                try {
                    bitmap = Bimp.revitionImageSize(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // 存储图片
                String imgName = id + ".JPEG";
                // A file named "<uuid>.JPEG" goes in the moment image directory, and that same
                // UUID is the image row's id.
                String path1 = FileUtils.getImageDirectory(activity, "moment") + imgName;
                FileUtils.saveBitmap(activity, bitmap, path1);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String createDate = DateUtils.getNowTime();

                recordImage.setPath(path1);
                recordImage.setFile_name(imgName);
                recordImage.setMoment_id(record.getMoment_id());
                recordImage.setMoment_image_id(id);
                recordImage.setUrl("");
                recordImage.setCreate_date(createDate);
                MomentImageDao.add(activity, recordImage);
            }
        }
    }

    /**
     * The save path for flags 1 to 3. It builds an ItineraryRecord, saves images for flags 2 and
     * 3, and saves the record through CurrencyDao. It then sends the user back according to the
     * caller's "tag" extra.
     */
    protected void startBackgroundLoad(){
        ItineraryRecord newRecord = new ItineraryRecord();
        newRecord.setItinerary_record_id(UUID.randomUUID().toString());
        newRecord.setTitle(contentEt.getText().toString());
        newRecord.setDate(dateBlock.getText());
        newRecord.setCreate_date(Calendar.getInstance().getTimeInMillis());

        // Flags 1 and 2 give type 1 and flag 3 gives type 2. No other flag sets a type, and onSave
        // never sends flag 4 here.
        if (recordFlag == 1 || recordFlag == 2) {
            newRecord.setType(1);
        } else if (recordFlag == 3) {
            newRecord.setType(2);
        }

        newRecord.setLng(positionBlock.getLng());
        newRecord.setLat(positionBlock.getLat());
        newRecord.setPosition_name(positionBlock.getPosition_name());
        newRecord.setItinerary_id(itinerary.getItinerary_id());
        // Only spending mode stores a price and a spending type. Every other mode stores an empty
        // price string.
        if (recordFlag == 3) {
            newRecord.setmPrice(consumeBlock.getPrice());
            newRecord.setConsumption_type(titleBlock.getType());
        } else {
            newRecord.setmPrice("");
        }

        // 保存图片
        if (recordFlag == 2 || recordFlag == 3) {
            saveRecordImages(newRecord);
        }

        // 本地保存一份
        CurrencyDao.save(activity, newRecord);

        Intent intent = new Intent();

        String tag = getIntent().getStringExtra("tag");

        // When ItineraryDetailActivity started this screen with its own simple name as "tag", this
        // screen just returns RESULT_OK. Otherwise it opens a new detail screen with the
        // itinerary.
        if (ItineraryDetailActivity.class.getSimpleName().equals(tag)) {
            setResult(RESULT_OK, intent);
            activity.finish();
        } else {
            intent.setClass(activity, ItineraryDetailActivity.class);
            intent.putExtra("intent_itinerary", itinerary);
            // Tells the detail screen which view to open: 0 after text or photo records, and 2
            // after a spending record.
            if (recordFlag == 2 || recordFlag == 1) {
                intent.putExtra("itinerarydetail_flag", 0);
            } else {
                intent.putExtra("itinerarydetail_flag", 2);
            }
            finishToIntent(activity, intent);
        }
    }


    /**
     * For each picked path it decodes the image, writes "<uuid>.JPEG" into the "record" directory,
     * and saves a row that links the file to the record and its itinerary. Decoding failures are
     * skipped, and a null or empty list writes nothing.
     */
    protected void saveRecordImages(ItineraryRecord record) {
        List<String> imgPaths = addImageBlock.getPaths();
        if (imgPaths != null && imgPaths.size() > 0) {
            for (String path : imgPaths) {
                // 存储数据
                ItineraryRecordImage recordImage = new ItineraryRecordImage();
                String id = UUID.randomUUID().toString();
                Bitmap bitmap = null;
                try {
                    bitmap = Bimp.revitionImageSize(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // 存储图片
                String imgName = id + ".JPEG";
                // The full path is stored in the row, and the file name is kept separately as
                // file_name.
                String path1 = FileUtils.getImageDirectory(activity, "record") + imgName;
                FileUtils.saveBitmap(activity, bitmap, path1);

                String createDate = DateUtils.getNowTime();

                recordImage.setPath(path1);
                recordImage.setFile_name(imgName);
                recordImage.setItinerary_record_id(record.getItinerary_record_id());
                recordImage.setItinerary_record_image_id(id);
                recordImage.setItinerary_id(record.getItinerary_id());
                recordImage.setUrl("");
                recordImage.setCreate_date(createDate);
                ItineraryRecordImageDao.save(activity, recordImage);
            }
        }
    }


    /**
     * Back asks for confirmation before discarding. Save checks the content field and sends the
     * work to the right save path for the current mode.
     */
    class TitleDelegate extends TitleView.TitleViewDelegate {
        @Override
        public void onBack() {
            super.onBack();
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage("是否要放弃当前编辑的内容");
            // The dialog title copies whatever the title bar shows, which is the mode title set in
            // initViews.
            dialog.setTitle(titleView.getTitleCtv().getText().toString());
            dialog.setPositiveButton("是", new RecordDiscardConfirmListener(TitleDelegate.this)).setNegativeButton("否", new RecordDiscardCancelListener(TitleDelegate.this));
            dialog.create().show();
        }


        @Override
        public void onSave() {
            super.onSave();
            // The content field is required in every mode, even though it is saved as the title.
            if (TextUtils.isEmpty(contentEt.getText().toString())) {
                CommonUtil.showToast(activity, "标题不能为空");
            } else {
                // Disables save once the content check passes. Nothing in this class enables it
                // again, because both save paths finish the activity.
                titleView.getRightCtv().setEnabled(false);
                if (recordFlag == 4) {
                    AddRecordMomentActivity.this.onBack();
                } else {
                    startBackgroundLoad();
                }
                // Refresh and broadcast run after the chosen save path has already asked the
                // activity to finish. They still run in the same call, and the data has already
                // been written.
                AppRefreshUtils.refresh(activity);
                BroadcastUtil.send(activity);
            }

        }

    }
}
