/*
 * Row showing which reminder offsets are chosen, held as codes 0 to 5 in alarmIds. updateText
 * turns the codes into a Chinese label, and getMinutes turns them into minute offsets, where
 * negative means before. A click anywhere on the row goes to an AlarmTimeClickListener given this
 * block.
 */
package com.lorsavia.schedule.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.schedule.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmTimeBlock extends LinearLayout {
    private Date alarmDate;
    private TextView timeText;
    Context context;
    /**
     * Codes: 0 is on time, and 1 to 5 are 5, 10, 30 and 60 minutes and one day early. Both
     * converters skip any other value.
     */
    List<Integer> alarmIds = new ArrayList<>();

    public AlarmTimeBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.block_alarm_time, this);
        timeText = (TextView) findViewById(R.id.alarm_time_tv);
        // On the whole row, in place of the click that the inflated MyAlarmTimeBlock binds there
        // (it has no context to open a picker with).
        findViewById(R.id.alarm_time_layout).setOnClickListener(new AlarmTimeClickListener(this));
    }

    public AlarmTimeBlock(Context context) {
        this(context, null);
    }

    public AlarmTimeBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    final void updateText() {
        // Each code fills its own slot, so duplicates print once and the output order is fixed
        // from 0 to 5 whatever the list order. For example, [3, 0] gives 正点提醒、提前30分钟、 with the
        // trailing separator, because only the one-day text has none.
        String onTime = "";
        String m5 = "";
        String m10 = "";
        String m30 = "";
        String h1 = "";
        String d1 = "";
        // A null list produces empty text.
        if (alarmIds != null) {
            for (int i : alarmIds) {
                switch (i) {
                    case 0:
                        onTime = "正点提醒、";
                        break;
                    case 1:
                        m5 = "提前5分钟、";
                        break;
                    case 2:
                        m10 = "提前10分钟、";
                        break;
                    case 3:
                        m30 = "提前30分钟、";
                        break;
                    case 4:
                        h1 = "提前1小时、";
                        break;
                    case 5:
                        d1 = "提前1天";
                        break;
                }
            }
        }

        timeText.setText(onTime + m5 + m10 + m30 + h1 + d1);

    }

    private List<Integer> getIds() {
        return alarmIds;
    }

    public List<Integer> getMinutes() {
        List<Integer> minutes = new ArrayList<>();
        // Unlike updateText, list order and duplicates carry through. For example, [3, 0, 3]
        // yields [-30, 0, -30]. A null or empty list yields an empty list.
        if(alarmIds != null && alarmIds.size() > 0){
            for (int i:alarmIds) {
                switch (i){
                    case 0:
                        minutes.add(0);
                        break;
                    case 1:
                        minutes.add(-5);
                        break;
                    case 2:
                        minutes.add(-10);
                        break;
                    case 3:
                        minutes.add(-30);
                        break;
                    case 4:
                        minutes.add(-60);
                        break;
                    case 5:
                        // One day is 24*60 = 1440 minutes.
                        minutes.add(-24*60);
                        break;
                }
            }
        }
        return minutes;
    }
}
