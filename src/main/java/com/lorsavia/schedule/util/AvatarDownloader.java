/*
 * Holds a fixed avatar location, avatar.jpg under the storage root, and downloads the avatar there
 * over HTTP with xUtils. The request is given an AvatarDownloadCallback that refers back to this
 * object.
 */
package com.lorsavia.schedule.util;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.util.Date;

public class AvatarDownloader {

	public String getAvatarPath() {
		return avatarPath;
	}

	/**
	 * Changes only the path string; avatarFile still names the old file. downloadAvatar writes to
	 * avatarPath, while hasAvatarFile and deleteAvatar use avatarFile.
	 */
	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public File getAvatarFile() {
		return avatarFile;
	}

	public void setAvatarFile(File avatarFile) {
		this.avatarFile = avatarFile;
	}

	private Context context;
	private String avatarPath;
	private File avatarFile;
	
	public AvatarDownloader(Context context) {
		this.context = context;
		this.avatarPath = FileUtils.getStorageRoot(context) + "/avatar.jpg";
		this.avatarFile = new File(avatarPath);
	}

	public boolean hasAvatarFile(Context context) {
		boolean hasFile = false;
		File appRoot = new File(FileUtils.getStorageRoot(context));
		if (!appRoot.exists()) { //如果根目录不存在
			appRoot.mkdir(); //直接创建一个，顺便返回false，就不必再判断文件是否存在了
		}else { 
			hasFile = avatarFile.exists(); //判断头像文件是否存在
		}
		return hasFile;
	}

	public void deleteAvatar(Context context) {
		avatarFile.delete();
	}

	public void downloadAvatar(Context context, String url) {
		// Called to create the storage root if it is missing, since the download target lies
		// inside it; the returned value is ignored.
		this.hasAvatarFile(context);
		this.context = context;
		HttpUtils httpUtils = new HttpUtils();
		
		// 加时间戳避免缓存
		url = url+"?time="+new Date().getTime();
		httpUtils.download(url, avatarPath, false, true, 
			new AvatarDownloadCallback(this));
	}

}
