/*
 * One inflated layout holds the six options. Each option's selected flag stores whether it is
 * chosen. On OK, the chosen positions go to the listener and the dialog closes. showDialog puts
 * this layout in place.
 */
package com.lorsavia.schedule.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorsavia.schedule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒时间多选框: six offsets, ids 0 to 5 (正点, 5分钟, 10分钟, 30分钟, 1小时, 1天); tapping one
 * toggles it, OK reports the chosen ids in that order.
 */
public class AlarmPickerDialog extends AlertDialog implements View.OnClickListener {

	/**
	 * An option's position here is its id, both in selectedIds and in the list reported. For
	 * example, alert_30minute_tv is id 3.
	 */
	private static final int[] OPTION_IDS = { R.id.alert_ontime_tv, R.id.alert_5minute_tv,
			R.id.alert_10minute_tv, R.id.alert_30minute_tv, R.id.alert_1hour_tv, R.id.alert_1day_tv };

	private final View contentView;
	private final TextView[] options = new TextView[OPTION_IDS.length];
	private AlarmSetListener listener;

	public interface AlarmSetListener {
		void onAlarmSet(List<Integer> ids);
	}

	public AlarmPickerDialog(Context context, int theme, List<Integer> selectedIds) {
		super(context, theme);
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.block_alarm_time_dialog, null);
		((TextView) contentView.findViewById(R.id.picker_title)).setText(R.string.alarmtime_setting);
		for (int i = 0; i < OPTION_IDS.length; i++) {
			options[i] = (TextView) contentView.findViewById(OPTION_IDS[i]);
			// A null selectedIds, or ids outside 0 to 5, leave the options unchosen.
			options[i].setSelected(selectedIds != null && selectedIds.contains(i));
			options[i].setOnClickListener(this);
		}
		contentView.findViewById(R.id.picker_ok).setOnClickListener(this);
	}

	public void setListener(AlarmSetListener listener) {
		this.listener = listener;
	}

	/**
	 * show() puts in AlertDialog's own content, so the option layout is set after it.
	 */
	public void showDialog() {
		show();
		setContentView(contentView);
	}

	@Override
	public void onClick(View view) {
		// Any view other than OK is an option: its flag flips and the dialog stays open.
		if (view.getId() != R.id.picker_ok) {
			view.setSelected(!view.isSelected());
			return;
		}
		if (listener != null) {
			List<Integer> ids = new ArrayList<Integer>();
			// Scanning by index gives ascending ids. For example, choosing 1小时 and then 5分钟
			// reports [1, 4].
			for (int i = 0; i < options.length; i++) {
				if (options[i].isSelected()) {
					ids.add(i);
				}
			}
			listener.onAlarmSet(ids);
		}
		// The dialog closes on OK even without a listener.
		dismiss();
	}
}
