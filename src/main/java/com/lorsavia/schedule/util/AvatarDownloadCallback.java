/*
 * Download callback for the avatar file: the xUtils HTTP client calls onStart, onLoading and then
 * onSuccess or onFailure. It keeps the AvatarDownloader that started the request, and none of its
 * handlers act on these events.
 */
package com.lorsavia.schedule.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
* 下载头像的回调类
*
*/
class AvatarDownloadCallback extends RequestCallBack<File> {
	final AvatarDownloader downloader;

	AvatarDownloadCallback(AvatarDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
	}

	@Override
	public void onFailure(HttpException e, String s) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}
}
