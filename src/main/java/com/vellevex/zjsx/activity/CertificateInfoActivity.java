/*
 * Shows an honor certificate page in a WebView and lets the user share it to WeChat, QQ, Qzone or
 * Weibo. Creation reads the order number, title, summary and avatar from the intent extras and
 * builds pageUrl from the order number. The WebView, the download handler and every share option
 * then reuse that one URL. The share button opens a bottom dialog whose options call
 * onShareOptionClick with a numeric platform code, and each SDK reports back through a callback
 * interface this activity implements. Back, from the title arrow or the key, leaves through
 * ActivityNavigator and finishes.
 */
package com.vellevex.zjsx.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.BitmapUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.ScreenUtils;
import com.vellevex.zjsx.util.ToastUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import permissions.dispatcher.PermissionRequest;

import java.util.ArrayList;

/**
 * 获得的荣誉证书展示页面
 */

public class CertificateInfoActivity extends BaseActivity implements View.OnClickListener, WbShareCallback,
        IWXAPIEventHandler, IUiListener {

    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.detail_share)
    ImageView detail_share;

    /**
     * Avatar path from the "avatar" extra; it is appended to the site root to form the Qzone share
     * image URL.
     */
    private String avatarUrl;

    private IWXAPI wxApi;   //微信

    private Tencent tencentApi;  //QQ

    private WbShareHandler weiboShareHandler;    //微博分享

    /**
     * Order number from the "out_trade_no" extra. It becomes the last segment of pageUrl, so a
     * missing extra leaves the text null in the URL.
     */
    private String outTradeNo;

    /**
     * Certificate address set once in initWebView; the WebView, openExternalUrl and every share
     * option read it.
     */
    private String pageUrl;

    /**
     * Heading and description from the "item_title" and "des" extras, used by all share targets.
     */
    private String shareTitle;
    private String shareSummary;

    /**
     * Dialog from the latest showShareDialog call; onShareOptionClick closes this instance.
     */
    private LoadingDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certificate_info;
    }

    /**
     * The extras must be read before initWebView, because the page URL is built from outTradeNo.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initView() {
        tvTitle.setText("荣誉证书");
        iv_title_back.setVisibility(View.VISIBLE);
        detail_share.setVisibility(View.VISIBLE);
        detail_share.setBackgroundResource(R.mipmap.share);
        /*用权限基帮助类来申请运行时权限*/
        CertificateInfoPermissions.requestPermissions(CertificateInfoActivity.this);
        readIntentExtras();
        initWebView();
    }

    /**
     * All four fields stay null when the intent or its extras are absent, and getString also
     * returns null for any missing key.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                outTradeNo = bundle.getString("out_trade_no");
                shareTitle = bundle.getString("item_title");
                shareSummary = bundle.getString("des");
                avatarUrl = bundle.getString("avatar");
            }
        }
    }

    private void initWebView() {
        // Example: order number A1 makes the URL end in "#/certificate/A1".
        pageUrl = "http://www.charity.example/donateWeb/dist/indexMobile.html#/certificate/" + outTradeNo;
        webView.getSettings().setJavaScriptEnabled(true);  //支持Javascript
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Only an http or https address is loaded; any other value is shown as a toast instead.
        if (pageUrl.startsWith("https://") || pageUrl.startsWith("http://")) {
            Logger.logError("加载的地址为:" + pageUrl);
            webView.loadUrl(pageUrl);
        } else {
            ToastUtil.showToast(pageUrl);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(pageUrl);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);

                // Example: 40 makes the bar visible at 40, 100 hides it, and 0 leaves visibility
                // as it was while still setting the value.
                if (newProgress > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }

                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the fixed heading from initView with the page title, keeping the old
                // heading when the title is null or empty.
                if (title != null && !"".equals(title)) {
                    tvTitle.setText(title);
                }
            }
        });

        webView.setDownloadListener(CertificateInfoDownloadListener.create(CertificateInfoActivity.this));
        webView.setOnLongClickListener(CertificateInfoLongClickListener.getInstance());
    }

    // 网页发起下载时，改用外部浏览器打开证书页面并关闭当前页面
    void openExternalUrl(String url, String userAgent, String contentDisposition, String mimeType,
                         long contentLength) {
        // The download URL and its metadata are ignored: the viewer intent always receives
        // pageUrl, and finish() then closes this screen.
        Uri uri = Uri.parse(pageUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        finish();
    }

    // 长按网页时消费事件
    static boolean onWebViewLongClick(View view) {
        return true;
    }

    @Override
    protected void initListener() {
        iv_title_back.setOnClickListener(this);
        detail_share.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                // Uses the same ActivityNavigator argument as onKeyDown, then finishes this
                // activity.
                ActivityNavigator.startActivity(CertificateInfoActivity.this, 268435458);
                finish();
                break;
            case R.id.detail_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the activity navigates and finishes first; the event is still passed to
        // super for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityNavigator.startActivity(CertificateInfoActivity.this, 268435458);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 注册到微信
     */
    public void registerSdks() {
        //注册 App
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Handing the launching intent to the WeChat SDK with this as handler routes its requests
        // and responses to onReq and onResp. tencentApi, which the QQ and Qzone options call, is
        // only assigned in this method.
        wxApi.handleIntent(getIntent(), this);
        //注册 QQ
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
    }

    /**
     * Allow forwards to the callback's proceed(), cancel to cancel(), through onRationaleAllow and
     * onRationaleCancel.
     */
    void showPermissionRationale(final PermissionRequest callback) {
        new AlertDialog.Builder(this)
                .setTitle("申请手机状态权限")
                .setMessage("由于您上次已拒绝一些权限，如果不开启权限，将无法进行后面的操作")
                .setPositiveButton(R.string.allow, CertificateInfoDialogClickListener.create(callback))
                .setNegativeButton(R.string.cancel, CertificateInfoDialogCancelListener.create(callback))
                .show();
    }

    // 权限说明对话框：允许
    static void onRationaleAllow(PermissionRequest request, DialogInterface dialog, int which) {
        request.proceed();
    }

    // 权限说明对话框：取消
    static void onRationaleCancel(PermissionRequest request, DialogInterface dialog, int which) {
        request.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CertificateInfoPermissions.onPermissionResult(CertificateInfoActivity.this, requestCode, grantResults);
    }

    void showPermissionDenied() {
        ToastUtil.showToast("权限被拒绝");
    }

    void showPermissionSettingsTip() {
        ToastUtil.showMessage("请到应用信息里开启需要获取的权限");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the WeChat API object exists before any step the base
        // class runs during creation; shareToWeChat and registerSdks both use it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        super.onCreate(savedInstanceState);
    }

    public void showShareDialog() {
        // A new dialog is built on each tap, anchored to the bottom and as wide as the screen, and
        // it replaces the previous one in shareDialog.
        shareDialog = new LoadingDialog(this, R.layout.dialog_share_details, Gravity.BOTTOM,
                ScreenUtils.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView weChat = shareDialog.findViewById(R.id.wechat);
        ImageView shareToWeChatMonents = shareDialog.findViewById(R.id.share_to_wechat_moments);
        TextView tvCancle = shareDialog.findViewById(R.id.tv_cancle_share);
        ImageView shareToQqFriends = shareDialog.findViewById(R.id.share_to_qq_friends);
        ImageView shareToQzone = shareDialog.findViewById(R.id.share_to_q_zone);
        ImageView shareToWeiBo = shareDialog.findViewById(R.id.share_to_weibo);
        // Codes: 3 WeChat friend, 4 moments, 6 cancel, 7 QQ friend, 8 Qzone, 9 Weibo.
        // onShareOptionClick switches on these values, so both places must use the same numbers.
        bindShareOption(weChat, 3);
        bindShareOption(shareToWeChatMonents, 4);
        bindShareOption(tvCancle, 6);
        bindShareOption(shareToQqFriends, 7);
        bindShareOption(shareToQzone, 8);
        bindShareOption(shareToWeiBo, 9);
        shareDialog.show();
    }

    private void bindShareOption(View target, int platform) {
        target.setOnClickListener(CertificateInfoItemClickListener.create(this, platform));
    }

    void onShareOptionClick(int platform, View target) {
        // The WeChat options pass scene 0 or 1 to shareToWeChat and close through dismissDialog.
        // The QQ, Qzone and Weibo options close with dismiss() after handing the request to their
        // SDK.
        switch (platform) {
            case 3: // 微信好友
                shareToWeChat(0);
                shareDialog.dismissDialog(shareDialog);
                break;
            case 4: // 微信朋友圈
                shareToWeChat(1);
                shareDialog.dismissDialog(shareDialog);
                break;
            case 6: // 取消
                shareDialog.dismissDialog(shareDialog);
                break;
            case 7: // QQ好友
                final Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareSummary);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, pageUrl);
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "指尖善行");
                // The QQ result comes back through onActivityResult, which hands it to this
                // activity's onComplete, onError or onCancel.
                tencentApi.shareToQQ(CertificateInfoActivity.this, params, CertificateInfoActivity.this);
                shareDialog.dismiss();
                break;
            case 8: // QQ空间
                final Bundle paramsQzone = new Bundle();
                paramsQzone.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                paramsQzone.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
                paramsQzone.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareSummary);
                paramsQzone.putString(QQShare.SHARE_TO_QQ_TARGET_URL, pageUrl);
                ArrayList<String> imageArrayUrls = new ArrayList<String>();
                // Example: avatar "img/a.png" gives the site root followed by "img/a.png"; a
                // missing avatar extra puts the text null there.
                imageArrayUrls.add("http://www.charity.example/" + avatarUrl);
                paramsQzone.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageArrayUrls);
                tencentApi.shareToQzone(CertificateInfoActivity.this, paramsQzone, CertificateInfoActivity.this);
                shareDialog.dismiss();
                break;
            case 9: // 微博分享
                // The SDK is installed and a fresh handler registered on every Weibo tap. The
                // handler is kept in a field because onNewIntent needs it to read the result.
                WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://sns.whalecloud.com/sina2/callback",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
                weiboShareHandler = new WbShareHandler(this);
                weiboShareHandler.registerApp();
                WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

//                文本
                TextObject textObject = new TextObject();
                // Example: title T and summary S give "T#S#" followed by pageUrl.
                textObject.text = shareTitle + "#" + shareSummary + "#" + pageUrl;
                weiboMultiMessage.textObject = textObject;

//                图片
                ImageObject imageObject = new ImageObject();
                // The bundled certificate icon is scaled to 150 by 150 pixels and encoded as PNG
                // bytes, the same thumbnail that shareToWeChat builds.
                imageObject.imageData = BitmapUtil.toPngBytes(Bitmap.createScaledBitmap
                        (BitmapFactory.decodeResource(getResources(), R.mipmap.cetificate_icon), 150, 150, true), true);
                weiboMultiMessage.imageObject = imageObject;
                weiboShareHandler.shareMessage(weiboMultiMessage, false);
                shareDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns its result in a new intent, and the handler turns it into a call to
        // onWbShareSuccess, onWbShareCancel or onWbShareFail.
        weiboShareHandler.doResultIntent(intent, this);
    }

    //    QQ分享
//    回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the QQ SDK with this as listener, whatever the request
        // code.
        Tencent.handleResultData(data, this);
    }

    /**
     * Sends pageUrl as a web page card with title, summary and the icon thumbnail. Scene 0 targets
     * a chat, 1 the moments timeline, and any other value favorites. A missing client only shows a
     * toast, and any exception is just printed, so the user sees nothing.
     */
    private void shareToWeChat(int scene) {
        try {
            if (!wxApi.isWXAppInstalled()) {
                ToastUtil.showToast("您还未安装微信客户端!");
            } else {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = pageUrl;

                WXMediaMessage message = new WXMediaMessage(webpageObject);
                message.title = shareTitle;
                message.description = shareSummary;
//                获取缩略图
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cetificate_icon);
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                message.thumbData = BitmapUtil.toPngBytes(thumbBitmap, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("webpage");
                req.message = message;

                if (scene == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (scene == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                wxApi.sendReq(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //微博分享结果回调
    @Override
    public void onWbShareSuccess() {
        ToastUtil.showToast("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.showToast("分享取消");
    }

    @Override
    public void onWbShareFail() {
        ToastUtil.showToast("分享失败");
    }

    /**
     * With type "webpage" at 1700 ms this yields "webpage: 1700", and a null type yields just
     * "1700". Two calls in the same millisecond give the same id.
     */
    private String buildTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) :
                type + ": " + System.currentTimeMillis();
    }

    //    QQ分享回调
    @Override
    public void onComplete(Object object) {

    }

    /**
     * Among the QQ callbacks only errors give feedback; onComplete and onCancel are empty, so a
     * finished or cancelled QQ share shows nothing.
     */
    @Override
    public void onError(UiError uiError) {
        ToastUtil.showToast("分享失败");
    }

    @Override
    public void onCancel() {

    }

    //    微信请求回调
    @Override
    public void onReq(BaseReq baseReq) {
        // Only these two WeChat command types are logged; every other request is ignored.
        switch (baseReq.getType()) {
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
        // The initial 0 is overwritten in every branch. Example: ERR_USER_CANCEL shows
        // errcode_cancel, while any code not listed falls to errcode_unknown.
        int result = 0;

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        ToastUtil.showToast(AppInfoUtil.getStringById(result));
    }
}
