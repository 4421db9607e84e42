/*
 * Shows a popup over a parent view and dims the host activity's window while the popup is visible.
 * All the work runs inside the constructor, so building the object also displays it. Setup dims
 * the window to half alpha. The popup is its own dismiss listener, and that listener puts the
 * window alpha back to full.
 */
package com.vellevex.zjsx.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.vellevex.zjsx.util.ScreenUtils;

public class DimPopupWindow extends PopupWindow implements
        PopupWindow.OnDismissListener {
    /**
     * Host whose window alpha is lowered in setupPopup and restored in onDismiss.
     */
    private Activity activity;

    /**
     * view is the content, pxX and pxY are its width and height in pixels, and parent, gravity, x
     * and y go straight to showAtLocation.
     */
    public DimPopupWindow(Activity activity, View view, int pxX, int pxY, View parent,
                          int gravity, int x, int y, int aniStyleId) {
        super(activity);
        this.activity = activity;
        showPopup(view, pxX, pxY, parent, gravity, x, y, aniStyleId);
    }

    private void setupPopup(View view, int pxX, int pxY) {
        // Registering itself here is what ties the alpha restore in onDismiss to every way the
        // popup can close.
        setOnDismissListener(this);
        setContentView(view);
        setWidth(pxX);
        setHeight(pxY);
        setFocusable(true);
        setTouchable(true);
        // With focus and outside touch enabled, a tap outside the popup dismisses it.
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable before outside-touch and back-key dismissal work
        // on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7b7b7c")));
        ScreenUtils.setWindowAlpha(activity, 0.5f);
    }

    private void showPopup(View view, int pxX, int pxY, View parent, int gravity,
                           int x, int y, int aniStyleId) {
        setupPopup(view, pxX, pxY);
        // An id of 0 keeps the default popup animation.
        if (aniStyleId != 0) {
            setAnimationStyle(aniStyleId);
        }
        showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onDismiss() {
        dismiss();
        ScreenUtils.setWindowAlpha(activity, 1f);
    }
}
