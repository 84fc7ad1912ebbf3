/*
 * Shows the chosen reminder offsets as one line of text and opens a picker dialog to change them.
 * The owner must call init before the block is tapped, since init stores the context the dialog
 * needs and creates the empty id list; the text view is injected once inflation finishes. The
 * dialog is given this block's own list object and an AlarmPickerListener bound to this block, and
 * setMyIdList replaces the list and rebuilds the label.
 */
package com.lorsavia.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorsavia.schedule.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MyAlarmTimeBlock extends LinearLayout {

	private Context context;

	List<Integer> myIdList;
	@ViewInject(R.id.alarm_time_tv)
	private TextView alarmTimeTv;
	private Date date;

	public MyAlarmTimeBlock(Context context) {
		super(context);
	}

	public MyAlarmTimeBlock(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public MyAlarmTimeBlock(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewUtils.inject(this);
	}

	public void init(Context context) {
		this.context = context;
		myIdList = new ArrayList<Integer>();
	}

	@OnClick(R.id.alarm_time_layout)
	private void showPicker(View view) {
		AlarmPickerDialog timePickerDialog = new AlarmPickerDialog(context,
				R.style.theme_picker,myIdList);
		//设置选择框的监听事件
		timePickerDialog.setListener(new AlarmPickerListener(this));

		timePickerDialog.showDialog();

	}
	
	/**
	 * Each id from 0 to 5 fills its own slot, so duplicates show once and the label follows slot
	 * order rather than list order, while other ids are ignored. Example: ids [3, 0] give
	 * "正点提醒、提前30分钟、". A null or empty list clears the text.
	 */
	final void refreshText() {
		
		String time1 = "";
		String time2 = "";
		String time3 = "";
		String time4 = "";
		String time5 = "";
		String time6 = "";
		
		if (myIdList != null) {
			Iterator<Integer> iter = myIdList.iterator();
			while (iter.hasNext()) {
				int id = iter.next();
				switch (id) {
				case 0:
					time1 = "正点提醒、"; break;
				case 1:
					time2 = "提前5分钟、"; break;
				case 2:
					time3 = "提前10分钟、"; break;
				case 3:
					time4 = "提前30分钟、"; break;
				case 4:
					time5 = "提前1小时、"; break;
				case 5:
					time6 = "提前1天"; break;
				default:
					break;
				}
			}
		}
		
		String alarmTime = time1 + time2 + time3 + time4 + time5 + time6;
		alarmTimeTv.setText(alarmTime);
		
	}

	public List<Integer> getMyIdList() {
		return myIdList;
	}

	public void setMyIdList(List<Integer> myIdList) {
		// The label is rebuilt at once, so this needs alarmTimeTv to have been injected already.
		this.myIdList = myIdList;
		refreshText();
	}

}
