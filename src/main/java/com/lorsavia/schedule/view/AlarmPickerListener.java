/*
 * Passes the ids chosen in an alarm picker dialog to a MyAlarmTimeBlock: it stores the list in the
 * block's myIdList field, then calls refreshText.
 */
package com.lorsavia.schedule.view;

import java.util.List;

class AlarmPickerListener implements AlarmPickerDialog.AlarmSetListener {
	final MyAlarmTimeBlock block;

	AlarmPickerListener(MyAlarmTimeBlock block) {
		this.block = block;
	}

	@Override
	public void onAlarmSet(List<Integer> ids) {
		block.myIdList = ids;
		block.refreshText();
	}
}
