/*
 * Lets the user replace the account's mobile number: one button checks the typed number, starts a
 * countdown on itself and requests an SMS code, and the commit button sends the number, the stored
 * userNo and the typed code through bindPhone. Both requests run on the IO scheduler and deliver
 * their results on the main thread, with a loading dialog shown while binding. A response code of
 * 0 saves the new number under userMobile, broadcasts a profile-change action and closes the
 * screen.
 */
package com.vellevex.zjsx.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.customview.CustomClearEditText;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.PhoneUtils;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ToastUtil;
import com.vellevex.zjsx.util.VerifyCodeTimer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.Random;

/*
* 修改手机号码
* */

public class NewPhoneNumberInfoActivity extends BaseActivity {

    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_input_new_phoneNumber)
    CustomClearEditText etInputNewPhoneNumber;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.et_write_phone_verify_code)
    CustomClearEditText etWritePhoneVerifyCode;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Created in onSubscribe of each bindPhone request and closed in onNext or onError, so every
     * commit gets a new dialog.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        tvTitle.setText(R.string.new_phone_number_info);
        ivTitleBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);
        tvGetVerifyCode.setOnClickListener(view -> onGetVerifyCodeClick(view));
        tvCommit.setOnClickListener(view -> onCommitClick(view));
    }


    void onGetVerifyCodeClick(View view) {
        requestVerifyCode();
    }

    void onCommitClick(View view) {
        commitNewPhoneNumber();
    }

    private String verifyCode;

    /**
     * Checks first that both fields are filled, then the number format, and stops at the first
     * failure. Only after both pass does it read userNo from preferences and subscribe to
     * bindPhone.
     */
    private void commitNewPhoneNumber() {
        final String newPhone = etInputNewPhoneNumber.getText().toString().trim();
        String inputCode = etWritePhoneVerifyCode.getText().toString().trim();
        Logger.logInfo("verifyCode length = " + inputCode.length());

        // An empty field of either kind shakes the phone field and shows the same shared message.
        if (TextUtils.isEmpty(newPhone) || TextUtils.isEmpty(inputCode)) {
            etInputNewPhoneNumber.shake();
            ToastUtil.showToast(AppInfoUtil.getStringById(R.string.phoneNumber_verify_code_not_empty));
            return;
        }
        // A non-empty number that fails the mobile check is rejected with a shake and no message.
        if (!PhoneUtils.isMobileNumber(newPhone)) {
            etInputNewPhoneNumber.shake();
            return;
        }

        if (TextUtils.isEmpty(inputCode)) {
            etWritePhoneVerifyCode.shake();
            return;
        }
        String userNo = PrefsUtil.getString("userNo");

        // subscribeOn moves the network call to the IO pool, and observeOn delivers the later
        // callbacks on the main thread, which the dialog, the toasts and finish() need.
        ApiClient.getInstance().bindPhone(newPhone, userNo, inputCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResponse>() {
            // Runs on the thread that calls subscribe, here the main-thread click handler, before
            // the request starts, so the dialog appears at once.
            @Override
            public void onSubscribe(Disposable d) {
                Logger.logInfo("新手机号码信息 里的 onSubscribe");
                loadingDialog = new LoadingDialog(NewPhoneNumberInfoActivity.this,"修改进行中...");
                loadingDialog.show();

            }

            @Override
            public void onNext(HttpResponse response) {
                loadingDialog.closeDialog(loadingDialog);
                Logger.logInfo("新手机号码信息 里的 onNext");
                // Only code 0 counts as success: the number is cached, the broadcast is sent and
                // the screen finishes. The toast below shows the server message on success and
                // failure alike.
                if (response.getCode() == 0) {
                    PrefsUtil.putString( "userMobile", newPhone);
                    sendBroadcast(new Intent("com.vellevex.zjsx.MODIFY_PERSONAL_INFO"));
                    finish();
                }
                ToastUtil.showLongToast(response.getMessage());

            }

            @Override
            public void onError(Throwable e) {
                // Any error from the request closes the dialog and shows a fixed message instead
                // of the server's.
                loadingDialog.closeDialog(loadingDialog);
                Logger.logInfo("新手机号码信息 里的 onError");
                ToastUtil.showToast("提交过程出现异常");
            }

            @Override
            public void onComplete() {
                Logger.logInfo("昵称 里的 onComplete");
            }

        });

    }


    //获取验证码的请求
    private void requestVerifyCode() {
        // Uses the same mobile check as commit; when it fails, nothing is sent and no countdown
        // starts.
        String newPhone = etInputNewPhoneNumber.getText().toString().trim();
        if (!PhoneUtils.isMobileNumber(newPhone)) {
            etInputNewPhoneNumber.shake();
            return;
        }
        // Starts a countdown on the get-code button, 30000 ms in total with 1000 ms steps, as soon
        // as the number passes, whatever sendSms later returns.
        new VerifyCodeTimer(30 * 1000, 1000, tvGetVerifyCode).start();

        StringBuffer mVerifyCode = new StringBuffer();
        Random random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            mVerifyCode.append(String.valueOf(random.nextInt(10)));
        }
        verifyCode = mVerifyCode.toString();

        // The outcome is only reported, as a toast of the server message or a fixed error text; no
        // field of the activity changes.
        ApiClient.getInstance().sendSms(newPhone, "phone").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                Logger.logInfo("新手机号码信息 里的 onSubscribe");

            }

            @Override
            public void onNext(HttpResponse response) {
                ToastUtil.showToast(response.getMessage());
                Logger.logInfo("新手机号码信息 里的 onNext");
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("出现异常短信获取失败");
                Logger.logInfo("新手机号码信息 里的 onError" + e.toString());
            }

            @Override
            public void onComplete() {
                Logger.logInfo("新手机号码信息 里的 onComplete");
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_phone_number;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so Umeng analytics can time how long this screen is in the
        // foreground.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
