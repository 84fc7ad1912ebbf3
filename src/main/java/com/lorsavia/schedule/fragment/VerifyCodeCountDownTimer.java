/*
 * Countdown for a verification-code button label. While it ticks, the TextView is disabled and
 * shows the remaining whole seconds. When it finishes, the view is re-enabled and set to the
 * idleText string resource. The optional finish and tick colors apply only when set.
 */
package com.lorsavia.schedule.fragment;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.lorsavia.schedule.R;

class VerifyCodeCountDownTimer extends CountDownTimer {
    /**
     * A tick just under this total, for example 120999 ms, gives 120999 / 1000 = 120, so the label
     * starts near 120s instead of 119s.
     */
    public static final int TOTAL_MILLIS = 121000;
    private TextView textView;
    private int idleText;
    private int finishColor;
    private int tickColor;

    /**
     * This and the next two constructors leave both colors at 0, so the text color never changes.
     */
    public VerifyCodeCountDownTimer(long totalMillis, long milliSecond, TextView textView, int idleText) {
        super(totalMillis, milliSecond);
        this.textView = textView;
        this.idleText = idleText;
    }

    public VerifyCodeCountDownTimer(TextView textView, int idleText) {
        super(TOTAL_MILLIS, 1000);
        this.textView = textView;
        this.idleText = idleText;
    }

    public VerifyCodeCountDownTimer(TextView textView) {
        super(TOTAL_MILLIS, 1000);
        this.textView = textView;
        this.idleText = R.string.me_verification_code_get;
    }

    public VerifyCodeCountDownTimer(TextView textView, int finishColor, int tickColor) {
        // Delegates for the default total, the 1 s interval and the default idle text, then adds
        // the colors.
        this(textView);
        this.finishColor = finishColor;
        this.tickColor = tickColor;
    }

    @Override
    public void onFinish() {
        // opaque ARGB colors are negative, so only 0 means "no color given"
        if (finishColor != 0) {
            textView.setTextColor(finishColor);
        }
        textView.setText(idleText);
        textView.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (tickColor != 0) {
            textView.setTextColor(tickColor);
        }
        // Disabled on every tick, so the button cannot be pressed again until onFinish.
        textView.setEnabled(false);
        // Integer division truncates, so 5400 ms left shows as 5s.
        textView.setText(millisUntilFinished / 1000 + "s");
    }
}
