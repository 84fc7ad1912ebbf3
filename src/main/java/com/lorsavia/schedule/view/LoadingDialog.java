/*
 * Dialog styled with loadingDialogStyle whose content view, the loading_dialog layout, is set at
 * construction.
 */
package com.lorsavia.schedule.view;

import android.app.Dialog;
import android.content.Context;

import com.lorsavia.schedule.R;

/**
 * 加载中对话框：转圈和“加载中...”。
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
		setContentView(R.layout.loading_dialog);
	}
}
