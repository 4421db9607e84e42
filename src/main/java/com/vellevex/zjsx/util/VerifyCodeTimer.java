/*
 * A countdown for a verification-code button. The timer disables the TextView and shows the
 * remaining seconds on every tick. At the end it restores the retry text and main color and
 * enables the view again. The caller starts it with start().
 */
package com.vellevex.zjsx.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.vellevex.zjsx.R;

/***
 * 此类描述的是： 获取验证码时用到的计时器
 */
public class VerifyCodeTimer extends CountDownTimer {
    private TextView textView;

    /**
     * @param millisInFuture
     *            总时长
     * @param countDownInterval
     *            间隔时间
     * */
    public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setTextColor(SystemUtil.getColor(R.color.commmon_tv_text9));
        // Integer division drops the fraction, so 59500 ms left shows as 59 seconds.
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText(R.string.re_obtain);
        textView.setTextColor(SystemUtil.getColor(R.color.color_common_main));
        // Re-enabled last, after the text and color are reset, so the view is never clickable with
        // countdown text on it.
        textView.setEnabled(true);
    }
}
