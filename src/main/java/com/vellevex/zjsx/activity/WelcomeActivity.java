/*
 * Shows a full-screen splash image for three seconds, then opens one of two screens and closes. A
 * stored flag chooses the branch. While the flag is unset, the first destination opens and the
 * flag is then stored as true, so later launches take the second. The delayed step is posted on
 * the activity's handler, and onDestroy removes it and frees the splash bitmap.
 */
package com.vellevex.zjsx.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.SystemUtil;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.welcome_background)
    ImageView welcome_background;

    private Bitmap splashBitmap;
    // Holds the delayed navigation so that onDestroy can drop it.
    private Handler handler = new Handler();
    @Override
    protected void initView() {
        SystemUtil.setStatusBar(this, true, R.color.common_white);
        // The bitmap is kept in a field so that onDestroy can recycle it.
        splashBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.welcome);
        // FIT_XY stretches the image to the view's bounds regardless of its aspect ratio.
        welcome_background.setScaleType(ImageView.ScaleType.FIT_XY);
        welcome_background.setImageBitmap(splashBitmap);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        boolean guideShown = PrefsUtil.getBoolean("isFirstIn");
        if (!guideShown) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityNavigator.startActivity(WelcomeActivity.this, 268437640);
                    // The flag is written only when the delayed step runs, so leaving within the
                    // three seconds keeps the first-launch path for the next start.
                    PrefsUtil.putBoolean("isFirstIn", true);
                    WelcomeActivity.this.finish();
                }
            },3000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityNavigator.startActivity(WelcomeActivity.this, 268435458);
                    WelcomeActivity.this.finish();
                }
            },3000);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns true and is consumed, so the splash cannot be left with the back key; other
        // keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, so the delayed navigation
        // cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if(splashBitmap != null && !splashBitmap.isRecycled()){
            splashBitmap.recycle();
            splashBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
