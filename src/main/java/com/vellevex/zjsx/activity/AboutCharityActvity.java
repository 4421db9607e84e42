/*
 * Shows a static about screen. initView sets the title, shows a back arrow that finishes the
 * activity, and decodes the logo bitmap into a field before displaying it. initData writes a fixed
 * version line. onDestroy recycles that bitmap, so it depends on initView having set logoBitmap.
 */
package com.vellevex.zjsx.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;

public class AboutCharityActvity extends BaseActivity {
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_about)
    ImageView iv_about;
    @BindView(R.id.tv_version_code)
    TextView tv_version_code;
    private Bitmap logoBitmap;

    @Override
    protected void initView() {
        tvTitle.setText(R.string.about_charity);
        ivTitleBack.setVisibility(View.VISIBLE);
        // Decoded into a field rather than set by resource id, so onDestroy can recycle this same
        // Bitmap instance.
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_logo);
        iv_about.setImageBitmap(logoBitmap);
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // The version text is a literal and is not read from the package info, so it has to be
        // edited by hand for each release.
        tv_version_code.setText("当前版本 V1.1.0");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_charity;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The isRecycled check avoids recycling twice; the field is cleared only inside the
        // branch, after recycle.
        if (!logoBitmap.isRecycled()){
            logoBitmap.recycle();
            logoBitmap= null;
        }
        super.onDestroy();
    }
}
