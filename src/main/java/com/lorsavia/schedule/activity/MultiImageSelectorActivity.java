/*
 * resultList is the one list of chosen paths. It is seeded from the caller's preselected list,
 * given to the fragment as its default selection, and changed by the fragment's callbacks.
 * returnResult sends it back with RESULT_OK. Single picks and camera shots return at once; multi
 * mode waits for the title bar's save.
 */
package com.lorsavia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.base.BaseActivity;
import com.lorsavia.schedule.fragment.MultiImageSelectorFragment;
import com.lorsavia.schedule.widget.TitleView;

import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks pictures of the device (MultiImageSelectorFragment) and returns their paths as
 * "select_result": one tap in single mode, or the chosen ones on "完成" in multi mode, the default
 * (up to 9, with the camera cell).
 */
public class MultiImageSelectorActivity extends BaseActivity implements MultiImageSelectorFragment.Callback {

	@ViewInject(R.id.title_view)
	private TitleView titleView;

	ArrayList<String> resultList = new ArrayList<String>();

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_multi_image);
	}

	@Override
	public void initViews() {
		super.initViews();
		Intent intent = getIntent();
		ArrayList<String> chosen = intent.getStringArrayListExtra(MultiImageSelectorFragment.EXTRA_DEFAULT_SELECTED_LIST);
		if (chosen != null) {
			resultList.addAll(chosen);
		}
		Bundle args = new Bundle();
		// Absent extras fall back to a count of 9, multi mode and the camera shown; each value
		// goes into the fragment's arguments under the same key.
		args.putInt(MultiImageSelectorFragment.EXTRA_SELECT_COUNT, intent.getIntExtra(MultiImageSelectorFragment.EXTRA_SELECT_COUNT, 9));
		args.putInt(MultiImageSelectorFragment.EXTRA_SELECT_MODE,
				intent.getIntExtra(MultiImageSelectorFragment.EXTRA_SELECT_MODE, MultiImageSelectorFragment.MODE_MULTI));
		args.putBoolean(MultiImageSelectorFragment.EXTRA_SHOW_CAMERA, intent.getBooleanExtra(MultiImageSelectorFragment.EXTRA_SHOW_CAMERA, true));
		// The fragment starts with the caller's earlier picks marked as chosen.
		args.putStringArrayList(MultiImageSelectorFragment.EXTRA_DEFAULT_SELECTED_LIST, resultList);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.image_grid, Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), args)).commit();
		titleView.setDelegate(new ImageSelectorTitleDelegate(this));
	}

	final void returnResult() {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", resultList));
		finish();
	}

	@Override
	public void onSingleImageSelected(String path) {
		// No duplicate check here, so any preselected paths are returned along with the new one.
		resultList.add(path);
		returnResult();
	}

	@Override
	public void onImageSelected(String path) {
		// Repeated taps or an already preselected path are skipped, so each path appears once.
		if (!resultList.contains(path)) {
			resultList.add(path);
		}
	}

	@Override
	public void onImageUnselected(String path) {
		// Drops the first equal path; a path not in the list changes nothing.
		resultList.remove(path);
	}

	@Override
	public void onCameraImageCaptured(File file) {
		// The photo's absolute path is added and returned at once, even in multi mode, together
		// with any earlier picks.
		resultList.add(file.getAbsolutePath());
		returnResult();
	}
}
