/*
 * A Dialog in the shared LoadingDialog style, with two setups. The first shows a message,
 * defaulting to the loading string, and stays open when the user touches outside it. The second
 * shows any layout placed by gravity at a given width and height.
 */
package com.vellevex.zjsx.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vellevex.zjsx.R;

/**
 * 加载中对话框；也可用给定的布局、位置和大小显示自定义对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, context.getString(R.string.loading));
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading_message)).setText(message);
        setCanceledOnTouchOutside(false);
    }

    /**
     * width and height go straight into the window's layout params, so they take pixel sizes or
     * MATCH_PARENT and WRAP_CONTENT.
     */
    public LoadingDialog(Context context, int layoutRes, int gravity, int width, int height) {
        super(context, R.style.LoadingDialog);
        setContentView(layoutRes);
        Window window = getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }

    /**
     * Acts on the dialog passed in, not on this one, and only when it is non-null and showing; the
     * two methods below just delegate here.
     */
    public void dismiss(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissDialog(LoadingDialog dialog) {
        dismiss(dialog);
    }

    public void closeDialog(LoadingDialog dialog) {
        dismiss(dialog);
    }
}
