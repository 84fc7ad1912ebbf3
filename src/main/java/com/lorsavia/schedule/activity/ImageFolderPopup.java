/*
 * Popup window listing image folders, built on BasePopupWindow with the anchor, size, a true flag
 * and the folder list. initViews gives the list a FolderListAdapter over the items, and
 * initListeners attaches a FolderItemClickListener that forwards a picked folder to the listener
 * set through setListener. initListeners uses folderList, so it depends on initViews having run
 * first; initData and setArgs do nothing.
 */
package com.lorsavia.schedule.activity;

import android.view.View;
import android.widget.ListView;

import com.lorsavia.schedule.R;
import com.lorsavia.schedule.entity.ImageFloder;
import com.lorsavia.schedule.util.BasePopupWindow;

import java.util.List;

public class ImageFolderPopup extends BasePopupWindow<ImageFloder>{
	private ListView folderList;
	/**
	 * Null until setListener is called; package-visible so FolderItemClickListener can read it,
	 * and that class checks for null before each use.
	 */
	FolderSelectListener listener;
	
	public interface FolderSelectListener {
		public void selected(ImageFloder folder);
	}

	public ImageFolderPopup(int wdith, int height, List<ImageFloder> items, View anchor) {
		super(anchor, wdith, height, true, items);
	}

	@Override
	public void initViews() {
		folderList = (ListView)findView(R.id.id_list_dir);
		folderList.setAdapter(new FolderListAdapter(this, context, items, R.layout.list_dir_item));
	}

	public void setListener(FolderSelectListener listener) {
		this.listener = listener;
	}
		

	@Override
	public void initListeners() {
		folderList.setOnItemClickListener(new FolderItemClickListener(this));
	}

	@Override
	public void initData() {
	}

	@Override
	protected void setArgs(Object... args) {
	}
}
