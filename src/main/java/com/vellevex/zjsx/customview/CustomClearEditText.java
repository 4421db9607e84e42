/*
 * Adds two actions to a standard EditText: emptying its text, and a horizontal shake that draws
 * the eye to it.
 */
package com.vellevex.zjsx.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 可清空、输入错误时可抖动提示的输入框
 */
public class CustomClearEditText extends EditText {

    public CustomClearEditText(Context context) {
        super(context);
    }

    public CustomClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        setText("");
    }

    /**
     * CycleInterpolator(5) runs a sine through five full cycles, so the view swings up to 10 px
     * either side of its place over 1000 ms and ends where it started.
     */
    public void shake() {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(1000);
        startAnimation(animation);
    }
}
