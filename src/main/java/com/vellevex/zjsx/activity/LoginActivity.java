/*
 * Drives the login screen, where a user signs in either with a phone number plus an SMS code or
 * through QQ, Weibo or WeChat authorization. On the SMS path, requestSmsCode saves the number the
 * code was sent to, and submitLogin then refuses any other number before it calls loginByPhone.
 * The QQ and Weibo callbacks, and onResume reading CharityApplication.openId, all lead into
 * loginWithOpenId with type 1, 3 or 2. On server code 0, both login paths write the same user keys
 * to PrefsUtil, broadcast a login-success action and finish the activity; on code 1 they show the
 * server message.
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
import com.vellevex.zjsx.application.CharityApplication;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.User;
import com.vellevex.zjsx.customview.CustomClearEditText;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PhoneUtils;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.SystemUtil;
import com.vellevex.zjsx.util.ToastUtil;
import com.vellevex.zjsx.util.VerifyCodeTimer;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Weibo, WeChat and QQ callback interfaces itself, so each SDK reports its results
 * straight into this activity's methods.
 */
public class LoginActivity extends BaseActivity implements WbAuthListener, IWXAPIEventHandler, IUiListener {

    @BindView(R.id.et_input_phoneNumber)
    CustomClearEditText etInputPhoneNumber;
    @BindView(R.id.et_input_verify_code)
    CustomClearEditText etInputVerifyCode;
    @BindView(R.id.tv_get_sms_verify_code)
    TextView tvGetSmsVerifyCode;
    @BindView(R.id.user_register_agreement)
    TextView userRegisterAgreement;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_weixin_login)
    ImageView ivWeixinLogin;
    @BindView(R.id.iv_qq_login)
    ImageView ivQqLogin;
    @BindView(R.id.iv_weibo_login)
    ImageView ivWeiboLogin;
    /**
     * Created in onSubscribe of the phone login, or at the start of loginWithOpenId, and dismissed
     * by their callbacks; the field always holds whichever dialog was made last.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void initView() {
        SystemUtil.setStatusBar(this, true, R.color.common_white);

        // The WeChat API object must be created and registered here, because startWeixinLogin uses
        // it to check for the client and to send the auth request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        // Passing the launch intent lets the WeChat SDK hand any response the intent carries to
        // onReq or onResp, both of which are empty here.
        wxApi.handleIntent(getIntent(), this);

        // The Weibo AuthInfo holds the app key, the redirect address and the requested scopes;
        // WbSdk.install must run before startWeiboLogin builds its SsoHandler.
        weiboAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(this, weiboAuthInfo);
        Logger.logError("LoginActivity initView");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QQ SDK sees every activity result first, so that this activity, as its listener,
        // receives onComplete, onError or onCancel; request code 10100 with RESULT_OK is also
        // passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == 10100) {
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, this);
            }
        }
        // ssoHandler exists only after a Weibo login has been started, so the null check keeps
        // other results away from it; authorizeCallBack then leads to onSuccess, cancel or
        // onFailure.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }


    }

    @Override
    protected void initListener() {
        ivQqLogin.setOnClickListener(v -> onQqLoginClick(v));
        ivWeixinLogin.setOnClickListener(v -> onWeixinLoginClick(v));
        tvLogin.setOnClickListener(v -> onLoginClick(v));
        tvGetSmsVerifyCode.setOnClickListener(v -> onGetSmsCodeClick(v));
        userRegisterAgreement.setOnClickListener(v -> onRegisterAgreementClick(v));
        ivWeiboLogin.setOnClickListener(v -> onWeiboLoginClick(v));
    }

    void onQqLoginClick(View v) {
        startQqLogin();
    }

    void onWeixinLoginClick(View v) {
        startWeixinLogin();
    }

    void onLoginClick(View v) {
        submitLogin();
    }

    void onGetSmsCodeClick(View v) {
        requestSmsCode();
    }

    void onRegisterAgreementClick(View v) {
        ActivityNavigator.startActivity(this, 268443715);
    }

    void onWeiboLoginClick(View v) {
        startWeiboLogin();
    }

    /**
     * Requests a login SMS code for the typed number. An invalid number only logs the check result
     * and returns, with no message for the user.
     */
    private void requestSmsCode() {

        String mobile = etInputPhoneNumber.getText().toString().trim();//拿到手机号码
        if (!PhoneUtils.isMobileNumber(mobile)) {
            Logger.logInfo("是否是正确的手机号码：" + PhoneUtils.checkPhoneNumber(mobile));
            return;
        }
        // The 90000 ms timer with 1000 ms ticks is started on tvGetSmsVerifyCode before the
        // request is sent, so it runs even when the request fails.
        VerifyCodeTimer verifyCodeTimer =
                new VerifyCodeTimer(90000L, 1000L, tvGetSmsVerifyCode);
        verifyCodeTimer.start();
        ApiClient.getInstance()
                .sendSms(mobile, "login")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse smsCodeHttpResponse) {
                        Logger.logInfo("获取短信验证码的 onNext");
                        if (smsCodeHttpResponse.getCode() == 0) {
                            // The number is saved only when the server accepts it (code 0);
                            // submitLogin later compares the typed number against this saved
                            // value.
                            PrefsUtil.putString("userMobile", mobile);
                            ToastUtil.showToast(smsCodeHttpResponse.getMessage());
                        } else if (smsCodeHttpResponse.getCode() == 1) {
                            ToastUtil.showToast(smsCodeHttpResponse.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        Logger.logInfo("获取短信验证码的 onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showToast("未知异常短信获取失败");
                        Logger.logInfo("获取短信验证码的 onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("获取短信验证码的 onComplete");
                    }
                });
    }

    /**
     * Checks the input in a fixed order: empty number, malformed number, empty code, then a number
     * that differs from the one saved by requestSmsCode. Each failed check shows a toast and
     * returns before any network call. If no number has been saved yet, the last check is skipped
     * and any valid number may log in.
     */
    private void submitLogin() {
        String mobile = etInputPhoneNumber.getText().toString().trim();

        String verifyCode = etInputVerifyCode.getText().toString().trim();
        String prevMobile = PrefsUtil.getString("userMobile");
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("手机号码不能为空！");
            return;
        }
        if (!PhoneUtils.isMobileNumber(mobile)) {
            ToastUtil.showToast(AppInfoUtil.getStringById(R.string.please_input_correct_phoneNumber));
            return;
        }
        Logger.logInfo("verifyCode = " + verifyCode);
        Logger.logInfo("verifyCode length = " + verifyCode.length());
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(AppInfoUtil.getStringById(R.string.verify_code_not_empty));
            return;
        }

        if (!TextUtils.isEmpty(prevMobile) && !mobile.equals(prevMobile)) {
            ToastUtil.showToast(AppInfoUtil.getStringById(R.string.please_input_get_verified_code_phonenum));
            return;
        }

        ApiClient.getInstance()
                .loginByPhone(mobile, verifyCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<User>>() {
                    @Override
                    public void onNext(HttpResponse<User> userHttpResponse) {
                        // The dialog shown in onSubscribe is closed before the response is read,
                        // so it goes away whatever code the server returns.
                        loadingDialog.dismissDialog(loadingDialog);
                        Logger.logInfo("登录方法的 onNext");
                        Logger.logError("登录的返回值为:" + userHttpResponse.toString());
                        int code = userHttpResponse.getCode();
                        String message = userHttpResponse.getMessage();
                        Logger.logInfo("登录方法 onNext 的 getCode : " + code);
                        Logger.logInfo("登录方法 onNext 的 message : " + message);
                        if (code == 0) {
                            // Only the first element of the info list is used as the logged-in
                            // user.
                            User user = userHttpResponse.getInfo().get(0);
                            if (user != null) {
                                PrefsUtil.putBoolean("isLogined", true);
                                PrefsUtil.putString("userNo", String.valueOf(user.getUid()));
                                PrefsUtil.putString("headPicture", user.getAvatar());
                                PrefsUtil.putString("userMobile", user.getPhone());
                                PrefsUtil.putString("userNickName", user.getNickname());
                                // The server's binding flags are stored as ints: exactly "1"
                                // becomes 1, and any other value, including null, becomes 0.
                                PrefsUtil.putInt("QQ", "1".equals(user.getQq()) ? 1 : 0);
                                PrefsUtil.putInt("WEIBO", "1".equals(user.getWeibo()) ? 1 : 0);
                                PrefsUtil.putInt("WECHAT", "1".equals(user.getWechat()) ? 1 : 0);
                                // The broadcast announces the login to any receiver registered for
                                // this action, and then the login screen closes.
                                Intent intent = new Intent("com.vellevex.zjsx.LOGIN_SUCCESS_ACTION");
                                sendBroadcast(intent);
                                finish();
                            } else {
                                ToastUtil.showToast(AppInfoUtil.getStringById(R.string.save_data_e_tip));
                            }
                        } else if (code == 1) {
                            ToastUtil.showToast(message);
                        }

                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // The dialog is created here, when the subscription starts, which comes
                        // before onNext or onError use it.
                        loadingDialog = new LoadingDialog(LoginActivity.this);
                        loadingDialog.show();
                        Logger.logInfo("登录方法的 onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadingDialog.dismissDialog(loadingDialog);
                        Logger.logInfo("登录方法里 onError 的 e:" + e.toString());
                        // The toast text joins two string resources: the login label followed by
                        // the load-error tip.
                        ToastUtil.showToast(AppInfoUtil.getStringById(R.string.login) + AppInfoUtil.getStringById(R.string.loading_data_e_tip));
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("登录方法的 onComplete");
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logError("LoginActivity onResume");

        // A non-empty CharityApplication.openId triggers a login of type 2 each time the screen
        // resumes, and loginWithOpenId then clears the value so the login is not repeated.
        String open_id = null;
        if (CharityApplication.openId != null) {
            open_id = CharityApplication.openId;
        }

        if (!TextUtils.isEmpty(open_id)) {
            Logger.logError("获取到的open_id为:" + open_id);
            loginWithOpenId(open_id, 2);
        }

    }

    /**
     * Sends a third-party id and its type to openLogin: type 1 comes from QQ, 2 from the stored
     * openId in onResume, and 3 from Weibo. Unlike the phone path, the dialog is shown before
     * subscribing. On code 0 it saves the same preference keys as submitLogin. A null response, a
     * null info list or an empty info list returns silently.
     */
    private void loginWithOpenId(String openId, int type) {
        Logger.logError("登录的type为:" + type);
        loadingDialog = new LoadingDialog(LoginActivity.this, "登录中...");
        loadingDialog.show();
        ApiClient.getInstance()
                .openLogin(openId, type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<User>>() {
                    @Override
                    public void onNext(HttpResponse<User> userHttpResponse) {
                        Logger.logInfo("第三方登录的 onNext");
                        Logger.logError("第三方登录的 response:" + userHttpResponse.toString());
                        loadingDialog.dismiss();
                        if (userHttpResponse == null) {
                            return;
                        }
                        if (userHttpResponse.getCode() == 0) {
                            if (userHttpResponse.getInfo() == null) {
                                return;
                            }
                            if (userHttpResponse.getInfo().size() == 0) {
                                return;
                            }
                            User user = userHttpResponse.getInfo().get(0);
                            if (user != null) {
                                PrefsUtil.putBoolean("isLogined", true);
                                PrefsUtil.putString("userNo", String.valueOf(user.getUid()));
                                PrefsUtil.putString("headPicture", user.getAvatar());
                                PrefsUtil.putString("userMobile", user.getPhone());
                                PrefsUtil.putString("userNickName", user.getNickname());
                                PrefsUtil.putInt("QQ", "1".equals(user.getQq()) ? 1 : 0);
                                PrefsUtil.putInt("WEIBO", "1".equals(user.getWeibo()) ? 1 : 0);
                                PrefsUtil.putInt("WECHAT", "1".equals(user.getWechat()) ? 1 : 0);
                                Intent intent = new Intent("com.vellevex.zjsx.LOGIN_SUCCESS_ACTION");
                                sendBroadcast(intent);
                                finish();
                            } else {
                                Logger.logError("登录失败");
                                ToastUtil.showToast("登录失败");
                            }
                        } else if (userHttpResponse.getCode() == 1) {
                            ToastUtil.showToast(userHttpResponse.getMessage());
                        }

                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        Logger.logInfo("第三方登录的 onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        Logger.logInfo("第三方登录的 onError");
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        Logger.logInfo("第三方登录的 onComplete");
                    }
                });
        // The stored openId is cleared right after subscribing rather than after the response, so
        // a failed request is not retried on the next onResume.
        if (type == 2) {
            CharityApplication.openId = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logError("LoginActivity onPause");
    }

//    qq登录的自定义实现
    private Tencent qqTencent;

    /**
     * Creates a new QQ instance on every click. Login starts only when no valid session exists;
     * otherwise the click does nothing. The result arrives through onActivityResult.
     */
    private void startQqLogin() {
        qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (!qqTencent.isSessionValid()) {
            qqTencent.login(this, "get_user_info", this);
        }
    }

    /**
     * Reads openid from the QQ JSON response and logs in with type 1. The expiry value is parsed
     * and printed but not stored. If a key is missing, the JSONException is printed and no server
     * login happens; the toast after the try block is shown in either case.
     */
    @Override
    public void onComplete(Object response) {
        try {
            String openid = ((JSONObject) response).getString("openid");
            String access_token = ((JSONObject) response).getString("access_token");
            String expires_in = ((JSONObject) response).getString("expires_in");

            long validTime = Long.parseLong(expires_in);
            long now = System.currentTimeMillis();
            System.out.println("11111f" + now + (validTime * 1000));


            Logger.logError("获取到的openid为:" + openid);
            loginWithOpenId(openid, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.showToast("授权登录成功");

    }

    @Override
    public void onError(UiError e) {
        ToastUtil.showToast("授权登录失败");
    }

    @Override
    public void onCancel() {
        ToastUtil.showToast("授权登录取消");
    }

    //    微信登录的自定义实现
    private IWXAPI wxApi;

    /**
     * Asks the WeChat client for the snsapi_userinfo scope with a fixed state string. Without the
     * client installed, only a toast appears.
     */
    public void startWeixinLogin() {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast("您还未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "zjsx_wx_login_data";
            wxApi.sendReq(req);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    //    微博登录的自定义实现
    private SsoHandler ssoHandler;
    private AuthInfo weiboAuthInfo;

    /**
     * Builds a new SsoHandler on every click; onActivityResult forwards results to it, and the SDK
     * then calls onSuccess, cancel or onFailure.
     */
    private void startWeiboLogin() {
        ssoHandler = new SsoHandler(this);
        ssoHandler.authorize(this);
    }

    @Override
    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
        // Only a valid token goes on: the Weibo uid is passed as the openId with type 3, and the
        // token is saved through AccessTokenKeeper. An invalid token ends here with no message.
        if (oauth2AccessToken.isSessionValid()) {
            Logger.logError("微博登录的openid为:" + oauth2AccessToken.getUid() + "," + oauth2AccessToken.getPhoneNum());
            loginWithOpenId(oauth2AccessToken.getUid(), 3);
            AccessTokenKeeper.writeAccessToken(this, oauth2AccessToken);
        }

    }

    @Override
    public void cancel() {
        ToastUtil.showToast("用户取消授权!");
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        // The error code is read but not used; only the error message reaches the user.
        wbConnectErrorMessage.getErrorCode();
        String errorMessage = wbConnectErrorMessage.getErrorMessage();
        ToastUtil.showToast(errorMessage);
    }

}
