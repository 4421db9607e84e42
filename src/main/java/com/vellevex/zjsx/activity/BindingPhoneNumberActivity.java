/*
 * Shows the user's bound mobile number, masked, read from the preference key userMobile. The
 * action button reads replace or bind depending on whether a number is stored. A broadcast with
 * action com.vellevex.zjsx.MODIFY_PERSONAL_INFO reruns initData so the display follows later
 * edits. The receiver is registered in initView and unregistered in onDestroy.
 */
package com.vellevex.zjsx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ReceiverUtil;

public class BindingPhoneNumberActivity extends BaseActivity {
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_click)
    TextView tvClick;
    @BindView(R.id.tv_banding_phone_number)
    TextView tvBandingPhoneNumber;
    /**
     * Holds the last value read from preferences; initData refreshes it each time it runs.
     */
    private String phoneNumber;

    @Override
    protected void initView() {
        tvTitle.setText(R.string.binding_phone_number);
        ivTitleBack.setVisibility(View.VISIBLE);
        tvClick.setVisibility(View.VISIBLE);
        // Provisional label; initData overwrites it once the stored number has been checked.
        tvClick.setText(R.string.replace);

        // 注册修改个人信息的广播接收者
        ReceiverUtil.registerReceiver(this, modifyInfoReceiver, "com.vellevex.zjsx.MODIFY_PERSONAL_INFO");
    }

    @Override
    protected void initData() {
        phoneNumber = PrefsUtil.getString("userMobile");
        // A null or empty number takes the unbound branch and shows the bind label.
        if (!TextUtils.isEmpty(phoneNumber)) {
            // 将手机号中间部分用****替换
            String replacedPhoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() -
                    4);
            // The mask keeps the first three and last four characters, e.g. 12345678901 becomes
            // 123****8901.
            tvBandingPhoneNumber.setText(replacedPhoneNumber);
            tvClick.setText(R.string.replace);
        } else {
            tvBandingPhoneNumber.setText("未绑定");
            tvClick.setText(R.string.bindeing);
        }
    }

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);
        // The same button serves both replace and bind and always opens the change-number screen.
        tvClick.setOnClickListener(view -> onChangePhoneClick(view));
    }

    /**
     * 跳转至更换手机号页面
     */
    void onChangePhoneClick(View view) {
        ActivityNavigator.startActivity(this, 268443667);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_phone_number;
    }

    /**
     * 修改个人资料成功后，更新用户信息的广播
     */
    private BroadcastReceiver modifyInfoReceiver = new BroadcastReceiver() {
        // The field initializer runs when the activity is constructed, so the receiver already
        // exists when initView registers it.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action rereads the preference and redraws both the number text and the
            // button label.
            if (intent.getAction().equals("com.vellevex.zjsx.MODIFY_PERSONAL_INFO")) {
                initData();
            }
        }
    };

    @Override
    public void onDestroy() {
        Logger.logInfo("绑定手机号 onDestroy");
        // The field is nulled after unregistering, so this block runs at most once. It runs before
        // super.onDestroy.
        if (modifyInfoReceiver != null) {
            unregisterReceiver(modifyInfoReceiver);
            modifyInfoReceiver = null;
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
