/*
 * Scans the device media store for JPEG and PNG images on a background thread, groups them by
 * parent folder, and shows one folder's images in a grid, with a popup to switch folders.
 * onCreateView reads the screen height, binds views, starts the scan and wires the click
 * listeners. The scan thread fills mImageFloders, totalCount, mPicsSize and mImgDir, picking the
 * folder with the most images, then sends an empty message to mHandler. data2View and
 * initListDirPopupWindw turn those results into the grid and the folder popup, and selected
 * rebuilds the grid when a folder is picked there.
 */
package com.lorsavia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.activity.HomeActivity;
import com.lorsavia.schedule.activity.ImageFolderPopup;
import com.lorsavia.schedule.adapter.PictureSelectAdapter;
import com.lorsavia.schedule.entity.ImageFloder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "NewApi", "ValidFragment" })
public class PictureImageGridFragment extends Fragment implements ImageFolderPopup.FolderSelectListener {
    private GridView mGirdView;
    private List<String> mImgs;
    private TextView mChooseDir;
    private TextView mImageCount;
    ProgressDialog mProgressDialog;
    private File mImgDir;
    // Largest image count found in any folder so far; the scan compares against it to choose
    // mImgDir.
    private int mPicsSize;
    // Folders already seen during a scan, so each folder is counted once; emptied when the scan
    // ends.
    private HashSet<String> mDirPaths = new HashSet<String>();
    RelativeLayout mBottomLy;
    // Used to size the folder popup to 70% of the screen height.
    private int mScreenHeight;
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
    ImageFolderPopup mListImageDirPopupWindow;
    private Button mBackBtn;
    private View rootView;
    PictureSelectAdapter mAdapter;
    // Sum of matching files over all scanned folders; nothing here resets it.
    int totalCount =0;

    public PictureImageGridFragment() {
    }

    HomeActivity context;
    public PictureImageGridFragment(HomeActivity context) {
        this.context = context;
    }
    //处理图片到视图
    final void data2View()
    {
        // A null mImgDir means the scan found no folder with readable images, so a toast is shown
        // and the grid is left empty.
        if (mImgDir == null)
        {
            Toast.makeText(context,"擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }
        // Like selected(), this listing is filtered by ImageNameFilter.
        mImgs = Arrays.asList(mImgDir.list(new ImageNameFilter(this)));
        mAdapter = new PictureSelectAdapter(context, mImgs,
                R.layout.grid_item, mImgDir.getAbsolutePath(),mImageCount);
        mGirdView.setAdapter(mAdapter);

    }
    // 初始化展示文件夹的popupWindow
final void initListDirPopupWindw()
{
    // Full width and 70% of the screen height, e.g. 1920 px gives (int)(1920 * 0.7) = 1344 px.
    mListImageDirPopupWindow = new ImageFolderPopup(ViewGroup.LayoutParams.MATCH_PARENT,
            (int) (mScreenHeight * 0.7), mImageFloders,
            LayoutInflater.from(context).inflate(R.layout.list_dir, null));

    mListImageDirPopupWindow
            .setOnDismissListener(new PopupDismissListener(this));
    // The popup reports the chosen folder back through selected.
    mListImageDirPopupWindow.setListener(this);
}

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inf.inflate(R.layout.grid, container, false);
        ViewUtils.inject(this, rootView);
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);

        mScreenHeight = outMetrics.heightPixels;
        // initView fills the view fields that initEvent then attaches listeners to.
        initView();
        getImages();
        initEvent();
        return rootView;
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得jpg最多的那个文件夹
     */
    private void getImages()
    {
        // Without mounted external storage there is no scan and no progress dialog.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(context, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        mProgressDialog = ProgressDialog.show(context, null,"正在加载...");

        // The media query and folder listing run off the UI thread; results reach the fragment
        // through its shared fields and mHandler.
        new ImageScanThread().start();
    }
    // Receives the empty message the scan thread sends once all folders are processed.
    private Handler mHandler = new ImageLoadHandler(this);
    // 初始化控件
    private void initView()
    {
        mGirdView = (GridView) rootView.findViewById(R.id.id_gridView);
        mChooseDir = (TextView) rootView.findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) rootView.findViewById(R.id.id_total_count);

        mBottomLy = (RelativeLayout) rootView.findViewById(R.id.id_bottom_ly);
        mBackBtn = (Button) rootView.findViewById(R.id.back_btn);

    }

    private void initEvent()
    {
        /**
         * 为底部的布局设置点击事件，弹出popupWindow
         */
        mChooseDir.setOnClickListener(new ShowDirPopupClickListener(this));
        mBackBtn.setOnClickListener(new ImageClearListener(this));
        mImageCount.setOnClickListener(new ImageCancelListener(this));


    }
    // Inner class, so it writes straight into the fragment's fields.
    class ImageScanThread extends Thread implements Runnable{
        @Override
        public void run(){
            // Only rows whose MIME type is image/jpeg or image/png are queried, ordered by
            // DATE_MODIFIED.
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = context.getContentResolver();

            // 只查询jpeg和png的图片
            Cursor mCursor = mContentResolver.query(mImageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[] { "image/jpeg", "image/png" },MediaStore.Images.Media.DATE_MODIFIED);

            Log.e("TAG", mCursor.getCount() + "");
            String firstImage = null;

            while (mCursor.moveToNext())
            {
                // 获取图片的路径
                String path = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));

                Log.e("TAG", path);

                // 拿到第一张图片的路径
                if (firstImage == null)
                    firstImage = path;
                // 获取该图片的父路径名
                File parentFile = new File(path).getParentFile();
                // A path with no parent folder is skipped.
                if (parentFile == null)
                    continue;
                String dirPath = parentFile.getAbsolutePath();
                ImageFloder imageFloder = null;
                // 利用一个HashSet防止多次扫描同一个文件夹
                if (mDirPaths.contains(dirPath))
                {
                    // Only the first row seen from a folder creates its ImageFloder, with that
                    // image as the cover; the whole folder is counted at once below.
                    continue;
                } else
                {
                    mDirPaths.add(dirPath);
                    // 初始化imageFloder
                    imageFloder = new ImageFloder();
                    imageFloder.setDir(dirPath);
                    imageFloder.setFirstImagePath(path);
                }

                // list returns null if the folder cannot be read; such a folder is skipped.
                String[] picNames = parentFile.list(new ImageFileFilter(this));
                // list returns null for an unreadable folder, and then the folder is not added;
                // counts come from files ImageFileFilter accepts, not from query rows.
                if (picNames == null)
                    continue;
                int picSize = picNames.length;
                totalCount += picSize;

                imageFloder.setCount(picSize);
                mImageFloders.add(imageFloder);

                // Strictly greater, so on a tie the earlier folder stays, e.g. folders of 12 and
                // 12 images keep the first.
                if (picSize > mPicsSize)
                {
                    mPicsSize = picSize;
                    mImgDir = parentFile;
                }
            }
            // The cursor is closed before the completion message is sent.
            mCursor.close();

            // 扫描完成，辅助的HashSet也就可以释放内存了
            mDirPaths.clear();

            // 通知Handler扫描图片完成
            mHandler.sendEmptyMessage(0x0110);

        }
    }

	@Override
	public void selected(ImageFloder floder) {
		// Clears every folder's selected flag, lists the chosen folder through ImageNameFilter,
		// gives the grid a new adapter, labels the button with the folder name, closes the popup
		// and marks only the chosen folder as selected.
		for (ImageFloder imf : mImageFloders) {
			imf.setIsSelected(false);
		}
		mImgDir = new File(floder.getDir());
		mImgs = Arrays.asList(mImgDir.list(new ImageNameFilter(this)));

		mAdapter = new PictureSelectAdapter(context,mImgs,
				R.layout.grid_item, mImgDir.getAbsolutePath(),mImageCount);

		mGirdView.setAdapter(mAdapter);
		mChooseDir.setText(floder.getName());

		mListImageDirPopupWindow.dismiss();
		floder.setIsSelected(true);
	}

}
