/*
 * Handles the results WeChat sends back to the app for login authorization and for sharing.
 * onCreate hands the launching intent to the WeChat SDK, which calls back onReq or onResp on this
 * activity. A successful authorization yields a one-time code that requestOpenId exchanges through
 * ApiClient for a token response, whose openid is written to the shared static
 * CharityApplication.openId before the activity closes. Every other outcome shows a toast and
 * finishes at once.
 */
package com.vellevex.zjsx.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.application.CharityApplication;
import com.vellevex.zjsx.been.WeChatResponseBean;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        // The SDK object has to exist before handleIntent below, because that call dispatches into
        // this activity's onReq and onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are only logged; no action or reply follows for any type.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Logger.logInfo("COMMAND_GETMESSAGE_FROM_WX: " + ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX);
                break;

            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Logger.logInfo("COMMAND_SHOWMESSAGE_FROM_WX: " + ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX + " ");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The message stays null when ERR_OK arrives with a response type other than SENDAUTH or
        // SENDMESSAGE_TO_WX, since the inner switch has no default.
        String errResult = null;
        Logger.logError("获取到的微信返回类型为:" + baseResp.getType());
        Logger.logError("获取到的微信返回类型为:" + baseResp.errStr);

        // Denied, cancelled and unknown codes each finish immediately; only ERR_OK is split
        // further by response type.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                errResult = AppInfoUtil.getStringById(R.string.errcode_deny);
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                errResult = AppInfoUtil.getStringById(R.string.errcode_cancel);
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // The cast holds because a COMMAND_SENDAUTH response is a SendAuth.Resp,
                        // whose code is the short-lived value the token exchange needs.
                        String code = ((SendAuth.Resp) baseResp).code;
                        Logger.logError("code = " + code);
                        //拿到了微信返回的code,立马再去请求access_token
                        requestOpenId(code);
                        // The activity is not finished in this branch; the callbacks in
                        // requestOpenId close it once the token request ends, so the success toast
                        // shows before the openid is known.
                        errResult = AppInfoUtil.getStringById(R.string.wechat_login_success);
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        errResult = AppInfoUtil.getStringById(R.string.wechat_share_success);
                        finish();
                        break;
                }
                Logger.logError("获取到的微信的返回的值的结果为:" + baseResp.getType());
                break;
            default:
                errResult = AppInfoUtil.getStringById(R.string.errcode_unknown);
                finish();
                break;
        }
        // One toast covers every branch, so the message must be set in each case before reaching
        // here.
        ToastUtil.showToast(errResult);
    }

    private void requestOpenId(String code) {
        // The code is exchanged with the "authorization_code" grant; work runs on the io scheduler
        // and results return on the main thread, so the static write and finish run on the UI
        // thread.
        ApiClient.getInstance().getAccessToken(code, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeChatResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取微信openid的 onSubscribe");
                    }

                    @Override
                    public void onNext(WeChatResponseBean responseBean) {
                        Logger.logInfo("获取微信openid的 onNext");
                        Logger.logError("获取微信openid的 responseBean" + responseBean.toString());
                        // The openid is stored only when present and non-empty; otherwise this
                        // callback leaves the activity open and onComplete closes it.
                        if (responseBean != null && responseBean.getOpenid() != null && !responseBean.getOpenid().equals("")) {
                            CharityApplication.openId = responseBean.getOpenid();
                            Logger.logError("本地获取到的openid为:" + CharityApplication.openId);
                            Logger.logError("获取到的open_id为:" + responseBean.getOpenid());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.logInfo("获取微信openid的 onError");
                        // On failure CharityApplication.openId is left untouched, keeping whatever
                        // value it held before.
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("获取微信openid的 onComplete");
                        // Also reached after a successful onNext, so finish can run twice for one
                        // request.
                        finish();
                    }
                });
    }
}
