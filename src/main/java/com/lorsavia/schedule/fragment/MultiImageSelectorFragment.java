/*
 * A grid image picker whose host activity must implement Callback; onAttach throws otherwise.
 * Fragment arguments set the selection limit, the single or multi mode, whether a camera cell
 * shows, and a preselected path list. Loading is posted to a Handler after the activity is
 * created, and helper listener classes each hold this fragment and call back into its
 * package-level methods. selectImageFromGrid keeps resultList, the preview button label and the
 * host callbacks in step. A camera capture writes to mTmpFile; on success the file is scanned,
 * added to the grid and auto-selected, and on cancel it is deleted.
 */
package com.lorsavia.schedule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.adapter.FolderListAdapter;
import com.lorsavia.schedule.adapter.ImageGridAdapter;
import com.lorsavia.schedule.entity.CommonImageBean;
import com.lorsavia.schedule.entity.Folder;
import com.lorsavia.schedule.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Image Selector Fragment
 */
public class MultiImageSelectorFragment extends Fragment {

    /**
     * 最大图片选择次数，int类型
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /**
     * 图片选择模式
     */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /**
     * 是否显示相机，默认显示
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /**
     * 默认选择集
     */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_result";
    /**
     * 单选
     */
    public static final int MODE_SINGLE = 0;
    /**
     * 多选
     */
    public static final int MODE_MULTI = 1;
    private static final String TAG = "MultiImageSelector";
    /**
     * 不同loader定义
     */
    static final int LOADER_ALL = 0;
    static final int LOADER_CATEGORY = 1;
    /**
     * request code
     */
    private static final int REQUEST_CAMERA = 80;
    /**
     * Hidden as soon as the view is created.
     */
    TextView mTimeLineText;
    private View mPopupAnchorView;

    GridView mGridView;
    // 结果数据
    ArrayList<String> resultList = new ArrayList<>();
    ArrayList<Folder> mResultFolder = new ArrayList<>();
    boolean hasFolderGened = false;
    ImageGridAdapter mImageAdapter;
    FolderListAdapter mFolderAdapter;
    ListPopupWindow mFolderPopupWindow;
    TextView mCategoryText;
    /**
     * Compared for equality with resultList's size before each multi-select add. An absent
     * argument reads as 0, so the first add already hits the limit.
     */
    private int mDesireImageCount;
    int mGridHeight;
    int mGridWidth;
    private boolean mIsShowCamera = false;
    /**
     * Set by showCameraAction before the camera launches and read back in onActivityResult.
     */
    private File mTmpFile;
    /**
     * The attached activity, cast in onAttach.
     */
    Callback mCallback;
    Button mPreviewBtn;

    /**
     * Maps a formatted date string to its grid section index; insertCameraImage reads and extends
     * it.
     */
    Map<String ,Integer> sectionMap = new HashMap<>();
    int section = 1;


    /**
     * Loader events go to a helper class that holds this fragment.
     */
    LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new ImageLoaderCallbacks(this);

    /**
     * 回调接口
     */
    public interface Callback {
        /**
         * Called only in single mode; resultList is not changed then.
         */
        void onSingleImageSelected(String path);

        /**
         * Called after a path is added to resultList in multi mode.
         */
        void onImageSelected(String path);

        /**
         * Called after a path is removed from resultList in multi mode.
         */
        void onImageUnselected(String path);

        void onCameraImageCaptured(File file);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement Callback fails here with a message naming the
            // interface.
            mCallback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_multi_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 选择图片数量
        mDesireImageCount = getArguments().getInt(EXTRA_SELECT_COUNT);
        // 图片选择模式
        final int mode = getArguments().getInt(EXTRA_SELECT_MODE);
        // 默认选择
        if (mode == MODE_MULTI) {
            // Preselection is read only in multi mode; a null or empty list keeps the fresh empty
            // resultList.
            ArrayList<String> tmp = getArguments().getStringArrayList(EXTRA_DEFAULT_SELECTED_LIST);
            if (tmp != null && tmp.size() > 0) {
                resultList = tmp;
            }
        }
        // 是否显示照相
        mIsShowCamera = getArguments().getBoolean(EXTRA_SHOW_CAMERA, true);

        // 初始化Adapter
        mImageAdapter = new ImageGridAdapter(getActivity(), mIsShowCamera);


        // 是否显示选择指示器
        mImageAdapter.showSelectIndicator(mode == MODE_MULTI);

        // 初始化视图
        mPopupAnchorView = view.findViewById(R.id.footer);
        // The timeline label is found and hidden at once.
        mTimeLineText = (TextView) view.findViewById(R.id.timeline_area);
        mTimeLineText.setVisibility(View.GONE);
        mCategoryText = (TextView) view.findViewById(R.id.category_btn);
        mCategoryText.setText(R.string.folder_all);
        mCategoryText.setOnClickListener(new CategoryClickListener(this));

        //预览按钮
        mPreviewBtn = (Button) view.findViewById(R.id.preview);
        //首次加载无选中图片
        if (resultList==null||resultList.size()<=0){
            // With no preselection the button shows the plain label and is disabled. With
            // preselected paths it keeps its layout state until the first selection change sets
            // the count.
            mPreviewBtn.setText(R.string.preview);
            mPreviewBtn.setEnabled(false);
        }
        // The item click listener gets the mode now, so later clicks use the mode from the
        // arguments.
        mPreviewBtn.setOnClickListener(new PreviewClickListener(this));

        mGridView = (GridView) view.findViewById(R.id.grid);
        mGridView.setOnScrollListener(new GridScrollListener(this));
        mGridView.setAdapter(mImageAdapter);
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this));
        mGridView.setOnItemClickListener(new GridItemClickListener(this, mode));

        // Only the adapter is made here; the popup list is built later in createPopupFolderList.
        mFolderAdapter = new FolderListAdapter(getActivity());
    }

    /**
     * 创建弹出的ListView
     */
    final void createPopupFolderList(int width, int height) {
        // Builds the folder popup over mFolderAdapter, anchored to the footer view and sized by
        // the caller.
        mFolderPopupWindow = new ListPopupWindow(getActivity());
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mFolderPopupWindow.setAdapter(mFolderAdapter);
        mFolderPopupWindow.setContentWidth(width);
        mFolderPopupWindow.setWidth(width);
        // Integer arithmetic: a height of 800 gives 800 * 5 / 8 = 500.
        mFolderPopupWindow.setHeight(height * 5 / 8);
        mFolderPopupWindow.setAnchorView(mPopupAnchorView);
        // Modal, so touches outside the popup dismiss it rather than reach the grid.
        mFolderPopupWindow.setModal(true);
        mFolderPopupWindow.setOnDismissListener(new FolderDismissListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The first full load is posted to a Handler rather than run here, so it starts once the
        // current main-thread message is done.
        super.onActivityCreated(savedInstanceState);
        // 首次加载所有图片
        new Handler().post(new DeferredLoadTask(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful capture inserts the temp file; any other result deletes it if it exists, so
        // a cancelled capture leaves no file behind.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (mTmpFile != null) {

                    insertCameraImage(mTmpFile);
                }
            } else {
                if (mTmpFile != null && mTmpFile.exists()) {
                    mTmpFile.delete();
                }
            }
        }
    }

    /**
     * 更新图片集合GridView
     */
    private void insertCameraImage(File tmpFile) {
        // Does nothing unless the file exists.
        if (tmpFile != null && tmpFile.exists()) {

            // The scan broadcast uses a file URI built from the absolute path.
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + tmpFile.getAbsolutePath())));

            CommonImageBean imageBean = new CommonImageBean();
            imageBean.setPath(tmpFile.getAbsolutePath());

            // lastModified is in milliseconds and paserTimeToYM takes seconds, so the value is
            // divided by 1000. For example, 1500 ms becomes 1 and is formatted as 1000 ms; only
            // the sub-second part is lost, which leaves the date unchanged.
            long fileMod = tmpFile.lastModified();
            String date = paserTimeToYM(fileMod / 1000);
            imageBean.setCreate_date(date);
            imageBean.setFile_name(tmpFile.getName());
            // An unseen date is given section 0 and recorded in sectionMap; a date already in the
            // map reuses its stored section.
            if (!sectionMap.containsKey(date)) {
                //根据时间索引获取section值
                imageBean.setSection(0);
                sectionMap.put(date, 0);
            } else {
                imageBean.setSection(sectionMap.get(date));
            }
            // The new image is added to the grid, then passed through the normal selection path
            // with the mode read again from the arguments.
            mImageAdapter.addImage(imageBean);

            //自动选中该图片
            selectImageFromGrid(imageBean, getArguments().getInt(EXTRA_SELECT_MODE));

        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        Log.d(TAG, "on change");
        // A showing folder popup is dismissed first.
        if (mFolderPopupWindow != null) {
            if (mFolderPopupWindow.isShowing()) {
                mFolderPopupWindow.dismiss();
            }
        }

        // A fresh layout listener runs after the grid is laid out again for the new configuration.
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ConfigChangeLayoutListener(this));

        super.onConfigurationChanged(config);
    }

    /**
     * 选择相机
     */
    final void showCameraAction() {
        // 跳转到系统照相程序
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The temp file is made only when some activity can handle the capture intent; otherwise a
        // toast is shown and mTmpFile keeps its old value.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            mTmpFile = FileUtils.createTmpFile(getActivity());
            // EXTRA_OUTPUT makes the camera write the full image to mTmpFile as a file URI.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            Toast.makeText(getActivity(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择图片操作
     */
    final void selectImageFromGrid(CommonImageBean imagePath, int mode) {
        // A null image is ignored.
        if (imagePath != null) {
            // 多选模式
            if (mode == MODE_MULTI) {
                // A path already in resultList is deselected. The button then shows "preview(n)"
                // while n stays above 0, and the plain disabled label at 0.
                if (resultList.contains(imagePath.getPath())) {
                    resultList.remove(imagePath.getPath());
                    if (resultList.size() != 0) {
                        mPreviewBtn.setEnabled(true);
                        mPreviewBtn.setText(getResources().getString(R.string.preview)+"(" + resultList.size() + ")");
                    } else {
                        mPreviewBtn.setEnabled(false);
                        mPreviewBtn.setText(R.string.preview);
                    }
                    if (mCallback != null) {
                        mCallback.onImageUnselected(imagePath.getPath());
                    }
                } else {
                    // 判断是否上限
                    if (mDesireImageCount == resultList.size()) {
                        Toast.makeText(getActivity(), R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    resultList.add(imagePath.getPath());
                    mPreviewBtn.setEnabled(true);
                    mPreviewBtn.setText(getResources().getString(R.string.preview)+"(" + resultList.size() + ")");
                    if (mCallback != null) {
                        mCallback.onImageSelected(imagePath.getPath());
                    }
                }
                // Reached after both a removal and an addition, but not when the limit blocked the
                // add.
                mImageAdapter.select(imagePath);
            } else if (mode == MODE_SINGLE) {
                if (mCallback != null) {
                    mCallback.onSingleImageSelected(imagePath.getPath());
                }
            }
        }
    }

    /**
     * Takes seconds since the epoch, multiplies them back to milliseconds, and formats year, month
     * and day in the Asia/Shanghai zone. For example, 0 gives "1970年01月01日", because midnight UTC
     * is 08:00 there. A null argument fails on unboxing.
     */
    public static String paserTimeToYM(Long times){
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        format.setTimeZone(tz);
        String date = format.format(new Date(times*1000L));//这是北京时区时间
        return date;
    }

}
