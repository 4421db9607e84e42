/*
 * Lets the user bind a new mobile number: one action asks the server to send an SMS code to the
 * typed number, the other submits the number, the code and the stored userNo to bindPhone. Both
 * requests run on the io scheduler and deliver their callbacks on the main thread, where toasts
 * show the server's message. A successful bind stores the number under "userMobile", broadcasts
 * MODIFY_PERSONAL_INFO so listening screens reload, and closes the activity. The loadingDialog
 * field is created when the bind subscription starts and is dismissed in its result or error
 * callback.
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
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.customview.CustomClearEditText;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PhoneUtils;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ToastUtil;
import com.vellevex.zjsx.util.VerifyCodeTimer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

/**
 * des: 修改手机号：输入新的手机号码
 */

public class ChangeUserMobileInfoActivity extends BaseActivity {
    /**
     * Created in onSubscribe of the bind request and dismissed in handleResponse or onError, so it
     * is null until a commit gets past input validation; each commit replaces the previous
     * instance.
     */
    private LoadingDialog loadingDialog;

    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_click)
    TextView tvCommit;
    @BindView(R.id.et_input_new_phoneNumber)
    CustomClearEditText etInputNewPhoneNumber;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.et_write_phone_verify_code)
    CustomClearEditText etWritePhoneVerifyCode;


    @Override
    protected void initView() {
        tvTitle.setText(R.string.new_phone_number_info);
        ivTitleBack.setVisibility(View.VISIBLE);
        tvCommit.setVisibility(View.VISIBLE);
        // The shared title-bar action view serves as the bind button here, so it is made visible
        // and given this screen's text.
        tvCommit.setText("绑定");
    }

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);

        tvGetVerifyCode.setOnClickListener(ChangeUserMobileGetCodeClickListener.create(this));
        tvCommit.setOnClickListener(ChangeUserMobileCommitClickListener.create(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_user_mobile;
    }

    void onGetCodeClick(View v) {
        requestVerifyCode();
    }

    void onCommitClick(View v) {
        commitNewPhoneNumber();
    }

    private void commitNewPhoneNumber() {
        String userMobile = etInputNewPhoneNumber.getText().toString().trim();
        String verifyCode = etWritePhoneVerifyCode.getText().toString().trim();

        Logger.logInfo("verifyCode length = "+verifyCode.length());

        // The cases are checked in order. If both fields are empty, the number field is cleared
        // and the "cannot be empty" toast is shown. Otherwise an invalid number clears the field
        // with no toast from this method, and a valid number with an empty code gets a prompt.
        // Only a valid number with a non-empty code reaches the request.
        if (TextUtils.isEmpty(userMobile) && TextUtils.isEmpty(verifyCode)) {
            etInputNewPhoneNumber.clear();
            ToastUtil.showToast(AppInfoUtil.getStringById(R.string.phoneNumber_verify_code_not_empty));
            return;
        }

        if (!PhoneUtils.isPhoneNumber(userMobile)) {
            etInputNewPhoneNumber.clear();
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        //请求网络接口
        final String userNo = PrefsUtil.getString("userNo");
        ApiClient.getInstance()
                .bindPhone(userMobile, userNo, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse>() {
        @Override
        public void onNext(HttpResponse httpResponse) {
            handleResponse(httpResponse);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            Logger.logInfo("新手机号码信息 里的 onSubscribe");
            loadingDialog = new LoadingDialog(ChangeUserMobileInfoActivity.this, "正在修改...");
            loadingDialog.show();
        }

        public void handleResponse(HttpResponse response) {

            loadingDialog.dismiss(loadingDialog);

            Logger.logInfo("新手机号码信息 里的 onNext");
            // Code 0 is the only success case: only then is the number saved, the broadcast sent
            // and the screen finished. The server message is toasted for every response, including
            // after finish().
            if (response.getCode() == 0) {
                //保存用户的手机号码
                PrefsUtil.putString("userMobile", userMobile);
                //发送广播 通知刷新个人信息
                sendBroadcast(new Intent("com.vellevex.zjsx.MODIFY_PERSONAL_INFO"));
                finish();
            }
            ToastUtil.showMessage(response.getMessage());
        }

        @Override
        public void onError(Throwable throwable) {

            // Dismissing here as well keeps a failed request from leaving the dialog on screen.
            loadingDialog.dismiss(loadingDialog);
            Logger.logInfo("新手机号码信息 里的 onError");
            ToastUtil.showToast("提交过程出现异常");

        }

        @Override
        public void onComplete() {
            Logger.logInfo("昵称 里的 onComplete");
        }
    });


    }

    private void requestVerifyCode() {
        String userMobile = etInputNewPhoneNumber.getText().toString().trim();
        if (!PhoneUtils.isPhoneNumber(userMobile)) {
            etInputNewPhoneNumber.clear();
            return;
        }
        // The countdown is given 30 000 ms in total and a 1 000 ms interval on the get-code view.
        // It starts before the SMS request is made and nothing here cancels it when the request
        // fails.
        VerifyCodeTimer timer = new VerifyCodeTimer(30 * 1000, 1000, tvGetVerifyCode);
        timer.start();
        final StringBuffer buffer = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < 6; i++) {
            buffer.append(String.valueOf(random.nextInt(10)));
        }

        // A response only has its message toasted, with no check of its code. The bind request is
        // the step that sends the typed code to the server.
        ApiClient.getInstance().sendSms(userMobile, "phone")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse>() {

                    @Override
                    public void onNext(HttpResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        Logger.logInfo("新手机号码信息 里的 onSubscribe");
                    }

                    public void handleResponse(HttpResponse response) {
                        ToastUtil.showToast(response.getMessage());
                        Logger.logInfo("新手机号码信息 里的 onNext");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.showToast("出现异常短信获取失败");
                        Logger.logInfo("新手机号码信息 里的 onError" + throwable.toString());
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("新手机号码信息 里的 onComplete");
                    }
                });


    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
