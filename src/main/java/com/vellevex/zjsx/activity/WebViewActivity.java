/*
 * Shows the web page of a charity project (type "1") or a goods item (type "2") in a WebView, with
 * native title, collect, donate and share controls around it. initData reads the kind and id from
 * the intent extras, builds the page url and, for a logged-in user, fetches the item's details;
 * these set the collect icon, collectStatus, the share texts and an ended or sold-out state.
 * collect(), donate() and onShareItemClick share the cached isLogined flag: a logged-out user is
 * sent to the navigator's login target, and otherwise requests go to ApiClient or to the WeChat,
 * QQ and Weibo SDKs. Share results come back through the SDK callback interfaces this class
 * implements. isLogined is read from preferences at start and re-read by loginReceiver, which
 * initView registers and onDestroy unregisters.
 */
package com.vellevex.zjsx.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.api.ApiClient;
import com.vellevex.zjsx.api.HttpResponse;
import com.vellevex.zjsx.base.BaseActivity;
import com.vellevex.zjsx.been.DonationItems;
import com.vellevex.zjsx.been.GoodsBean;
import com.vellevex.zjsx.customview.LoadingDialog;
import com.vellevex.zjsx.util.ActivityNavigator;
import com.vellevex.zjsx.util.AppInfoUtil;
import com.vellevex.zjsx.util.BitmapUtil;
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.PrefsUtil;
import com.vellevex.zjsx.util.ReceiverUtil;
import com.vellevex.zjsx.util.ScreenUtils;
import com.vellevex.zjsx.util.SystemUtil;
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
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 用于显示项目详情和商品详情
 */
public class WebViewActivity extends BaseActivity implements WbShareCallback, IWXAPIEventHandler, IUiListener {
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.detail_share)
    ImageView detail_share;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.liner_donation)
    LinearLayout linerDonation;
    @BindView(R.id.detail_collection)
    ImageView detail_collection;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rl_webview_bottom)
    RelativeLayout rlWebViewBottom;
    @BindView(R.id.tv_donate)
    TextView tv_donate;

    /**
     * A new dialog is built on each collect tap. Whichever of onNext, onError and onComplete fires
     * dismisses it, so one successful request dismisses it twice.
     */
    private LoadingDialog loadingDialog;//正在收藏时显示的对话框
    /**
     * Stays null until showShareDialog builds it. Share codes 3 to 9 dismiss it, and only buttons
     * inside that dialog carry those codes.
     */
    private LoadingDialog shareDialog;//点击分享时弹出的对话框

    private Tencent tencent; //腾讯sdk
    private WbShareHandler weiboShareHandler;   //微博sdk

    /**
     * Stays 0 when the extras are missing or "type" is neither "1" nor "2". With 0, collect() and
     * donate() take neither kind branch.
     */
    private int type = 0;//判断是收藏哪种类型,1为项目,2为商品
    /**
     * Set once in initData. It is the page loaded, the page reloaded on every in-page navigation,
     * the page opened in a browser on downloads, and the link sent in every share.
     */
    private String url;//要加载页面的url
    private String goodsId = null;//商品的id
    private String donationId = null;//项目的id
    /**
     * Seeded by showDonationDetail or showGoodsDetail and flipped after each successful collect
     * request. It stays -1 when no details were loaded, for example when the user was logged out
     * at start.
     */
    private int collectStatus = -1;//收藏状态,-1为未知,0为未收藏,1为已收藏

    private IWXAPI wxApi;//微信


    //分享需要的main元素
    private String title; //项目或者商品的title
    /**
     * Subtitle, thumb and title start from the intent extras and are overwritten by the detail
     * response. thumb is a path that the QQ and Weibo shares append to the site root.
     */
    private String subtitle; //项目或者商品的subtitle
    private String thumb; //项目或者商品的thumb
    /**
     * Login flag read by every action. It is loaded in initData and refreshed only by
     * loginReceiver.
     */
    private boolean isLogined;

    /**
     * Registers loginReceiver for the login-success action, so a login completed from a screen
     * opened here updates isLogined without recreating the activity. Runtime permission requests
     * are handed to WebViewPermissions, whose results come back through
     * onRequestPermissionsResult.
     */
    @TargetApi(23)
    @Override
    public void initView() {
        // Only makes the share and collect icons visible; their click handlers are attached in
        // initListener.
        detail_share.setVisibility(View.VISIBLE);
        detail_share.setBackgroundResource(R.mipmap.share);
        tvTitle.setText(R.string.app_name);
        ivTitleBack.setVisibility(View.VISIBLE);
        //注册广播
        ReceiverUtil.registerReceiver(this, loginReceiver, "com.vellevex.zjsx.LOGIN_SUCCESS_ACTION");

        //检测权限
        WebViewPermissions.requestPermissions(this);
        detail_collection.setVisibility(View.VISIBLE);
    }

    //初始化分享平台的相关事宜,注册API等
    public void initSdks() {
        // Registering the app id lets WeChat talk to this app, and handleIntent routes any WeChat
        // callback carried by the launch intent to onReq and onResp.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");   //将应用注册到微信
        wxApi.handleIntent(getIntent(), this);
        // tencent is assigned only here, and share cases 7 and 8 call it, so this method must have
        // run before a QQ share.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before the superclass call, so any code the base onCreate reaches already sees a
        // non-null wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initData() {
        isLogined = PrefsUtil.getBoolean("isLogined");

        //取得type类型和页面需要的数据
        Bundle extras = getIntent().getExtras();
        // Without extras, type stays 0 and url stays null, so the url check below also shows its
        // error toast and nothing is loaded.
        if (extras != null) {
            String typeExtra = extras.getString("type");
            Logger.logError("获取到的type为:" + typeExtra);
            // Kind "1" is a project: its id comes from "donation_id", and the page path ends with
            // donateDetail/ plus that id. For example, id 42 gives a path ending in
            // donateDetail/42.
            if (typeExtra.equals("1")) {
                type = 1;
                donationId = extras.getString("donation_id");
                subtitle = extras.getString("sub_title");
                title = extras.getString("title");
                thumb = extras.getString("avatar");
                url = "http://www.charity.example/donateWeb/dist/indexMobile.html#/donateDetail/" + donationId;
                // Details are requested only for a logged-in user. Otherwise the share texts stay
                // as passed in, and collectStatus stays -1.
                if (isLogined) {
                    loadDonationDetail();
                }
            } else if (typeExtra.equals("2")) {
                type = 2;
                goodsId = extras.getString("goods_id");
                subtitle = extras.getString("sub_title");
                title = extras.getString("title");
                thumb = extras.getString("avatar");
                // Kind "2" is a goods item, keyed by "goods_id", with a path ending in shopDetail/
                // plus the id.
                url = "http://www.charity.example/donateWeb/dist/indexMobile.html#/shopDetail/" + goodsId;
                if (isLogined) {
                    loadGoodsDetail();
                }

            }
        } else {
            ToastUtil.showToast("页面数据加载异常,请重新进入此页面");
        }
        // These settings are applied whether or not a url was built.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //只加载http和https的网址
        if (url == null || !url.startsWith("https://") && !url.startsWith("http://")) {
            ToastUtil.showToast("错误的网址");
        } else {
            Logger.logError("加载的地址为:" + url);
            webView.loadUrl(url);
        }

        webView.setWebViewClient(new WebViewClient() {
            //所有跳转都重新加载当前页面的url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation request is cancelled by returning true and replaced by
                // reloading the activity's url field; the request's own target is ignored. Links
                // inside the page therefore always return to the detail page.
                view.loadUrl(url);
                return true;
            }

            // These overrides only call super. In them, the url parameter hides the field of the
            // same name.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });


        //显示加载进度和网页标题
        webView.setWebChromeClient(new WebChromeClient() {

            //进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar appears on the first non-zero progress and hides at 100. setProgress
                // still runs after the bar is hidden at 100.
                if (newProgress > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                progressBar.setProgress(newProgress);
            }

            //设置标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //判断有没有标题,如果有标题,就set标题
                if (title != null && !"".equals(title)) {
                    tvTitle.setText(title);
                }
            }
        });
        // Any download the page starts is turned into opening the current page in an external app.
        webView.setDownloadListener(this::openInBrowser);
        //屏蔽长按事件
        webView.setOnLongClickListener(v -> true);
    }

    /**
     * 遇到下载时在浏览器中打开当前页面
     */
    void openInBrowser(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Uses the page url field rather than downloadUrl, then finishes this activity, so the
        // user leaves the detail page entirely.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        finish();
    }

    /**
     * 加载项目详情
     */
    private void loadDonationDetail() {
        String userNo = PrefsUtil.getString("userNo");
        // The request runs on the io scheduler, and callbacks are delivered on the main thread,
        // where the view updates in showDonationDetail can run.
        ApiClient.getInstance().getDeedDetails(userNo, donationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<DonationItems>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取项目详情的 onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("获取项目详情的 onSubscribe");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("获取项目详情的 onSubscribe");
                    }

                    @Override
                    public void onNext(HttpResponse<DonationItems> response) {
                        Logger.logInfo("获取项目详情的 onSubscribe");
                        Logger.logInfo("获取项目详情的 response" + response.toString());
                        if (response != null) {
                            // Only code 0 with a non-empty info list is used, and only the first
                            // item. Code 1, other codes and an empty list leave the page as it
                            // was.
                            if (response.getCode() == 0) {
                                if (response.getInfo() != null && response.getInfo().size() != 0) {
                                    DonationItems donationItems = response.getInfo().get(0);
                                    showDonationDetail(donationItems);
                                }
                            } else if (response.getCode() == 1) {

                            }
                        }
                    }
                });
    }

    /**
     * 加载项目详情之后显示项目的一些信息
     */
    private void showDonationDetail(DonationItems bean) {
        // A collect value of 1 means already collected; any other value is treated as not
        // collected (0).
        if (bean.getCollect() == 1) {
            collectStatus = 1;
            detail_collection.setImageResource(R.mipmap.colloected);
        } else {
            collectStatus = 0;
            detail_collection.setImageResource(R.mipmap.donation_collection);
        }
        //分享相关的bean
        subtitle = bean.getSubtitle();
        // The server values replace the extras used by the share and donate actions.
        thumb = bean.getThumb();
        title = bean.getTitle();
        //如果项目结束了,布局变成灰色背景
        if (bean.getStatus() == 1) {
            // Status 1 marks the project as ended. The bar is greyed and disabled, so its click
            // listener no longer fires and donate() cannot be reached from it.
            linerDonation.setBackgroundColor(SystemUtil.getColor(R.color.commmon_tv_text6));
            linerDonation.setEnabled(false);
            tv_donate.setText("已结束");
        }
    }

    /**
     * 加载商品详情
     */
    private void loadGoodsDetail() {
        String userNo = PrefsUtil.getString("userNo");
        // Same flow as loadDonationDetail, with GoodsBean items and the goods endpoint.
        Logger.logError("发送请求的信息为:" + userNo + "," + goodsId);
        ApiClient.getInstance().getGoodsDetails(userNo, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse<GoodsBean>>() {
                    //加载商品信息
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("获取商品信息的 onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.logInfo("获取商品信息的 onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("获取商品信息的 onComplete");
                    }

                    @Override
                    public void onNext(HttpResponse<GoodsBean> response) {
                        Logger.logInfo("获取商品信息的 onNext");
                        Logger.logInfo("获取商品信息的 response" + response.toString());
                        // Code 0 with a non-empty info list passes the first goods entry to
                        // showGoodsDetail. Any other outcome changes nothing.
                        if (response.getCode() == 0) {
                            if (response.getInfo() != null && response.getInfo().size() != 0) {
                                GoodsBean goodsBean = response.getInfo().get(0);
                                showGoodsDetail(goodsBean);
                            }
                        } else if (response.getCode() == 1) {

                        }
                    }
                });
    }

    /**
     * 加载商品详情之后显示商品的一些信息
     */
    private void showGoodsDetail(GoodsBean bean) {
        // Same mapping as for projects: 1 is collected, anything else is 0.
        if (bean.getCollect() == 1) {
            collectStatus = 1;
            detail_collection.setImageResource(R.mipmap.colloected);
        } else {
            collectStatus = 0;
            detail_collection.setImageResource(R.mipmap.donation_collection);
        }
        //分享相关的bean
        thumb = bean.getThumb();
        title = bean.getTitle();
        subtitle = bean.getSubtitle();

        //如果商品结束了,布局变成灰色背景
        if (bean.getStatus() == 1) {
            linerDonation.setBackgroundColor(SystemUtil.getColor(R.color.commmon_tv_text6));
            linerDonation.setEnabled(false);
            // Status 1 for goods means sold out, and the bar is disabled the same way.
            tv_donate.setText("已售完");
        }
    }

    /**
     * The title-bar share icon is bound with code 0, so onShareItemClick opens the share dialog
     * rather than sharing directly.
     */
    @Override
    public void initListener() {
        //点击关闭按钮
        ivTitleBack.setOnClickListener(v -> goBack());
        //点击捐赠
        linerDonation.setOnClickListener(v -> donate());
        //点击收藏
        detail_collection.setOnClickListener(v -> collect());
        //点击分享
        setShareClick(detail_share, 0);
    }

    /**
     * 点击收藏时调用的方法,用于检测收藏的类型和有没有登录等
     */
    void collect() {
        // Logged-out users go to the navigator target 268435459, the same target used by donate
        // and share. No dialog or request is made for them.
        if (isLogined) {
            //点击收藏的时候显示正在收藏的对话框提示用户
            loadingDialog = new LoadingDialog(this, "正在获取中...");
            loadingDialog.show();
            // The kind decides the endpoint. With type 0 the dialog is shown, but no request
            // starts.
            if (type == 1) {
                collectDonation();
            } else if (type == 2) {
                collectGoods();
            }
        } else {
            ActivityNavigator.startActivity(this, 268435459);
        }
    }

    /**
     * 收藏项目
     */
    private void collectDonation() {
        String userNo = PrefsUtil.getString("userNo");
        // Sends the same call for both collecting and uncollecting. The new state is decided
        // locally in onNext.
        ApiClient.getInstance().collectDeed(userNo, donationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("收藏项目的 onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        Logger.logInfo("收藏项目的 onError");
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        Logger.logInfo("收藏项目的 onComplete");
                    }

                    @Override
                    public void onNext(HttpResponse response) {
                        loadingDialog.dismiss();
                        Logger.logInfo("收藏项目的 onNext");
                        Logger.logInfo("收藏项目的 response" + response.toString());
                        // On code 0 the local state flips: -1 or 0 becomes 1 (collected icon), and
                        // 1 becomes 0. For example, when details never loaded (-1), the first
                        // success shows the item as collected.
                        if (response.getCode() == 0) {
                            ToastUtil.showToast(response.getMessage());
                            //如果收藏状态为-1或0,就全部变成收藏状态
                            if (collectStatus == -1 || collectStatus == 0) {
                                collectStatus = 1;
                                detail_collection.setImageResource(R.mipmap.colloected);
                            } else {
                                collectStatus = 0;
                                detail_collection.setImageResource(R.mipmap.donation_collection);
                            }
                        } else if (response.getCode() == 1) {
                            // Code 1 only shows the server message, and collectStatus is left
                            // unchanged.
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }


    /**
     * 收藏商品
     */
    private void collectGoods() {
        String userNo = PrefsUtil.getString("userNo");
        // Mirrors collectDonation, using the goods id and endpoint.
        ApiClient.getInstance().collectGoods(userNo, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.logInfo("收藏商品的 onSubscribe");
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        e.printStackTrace();
                        Logger.logInfo("收藏商品的 onError");
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        Logger.logInfo("收藏商品的 onComplete");
                    }

                    @Override
                    public void onNext(HttpResponse response) {
                        loadingDialog.dismiss();
                        Logger.logInfo("收藏商品的 onNext");
                        Logger.logInfo("收藏商品的 response" + response.toString());
                        if (response.getCode() == 0) {
                            ToastUtil.showToast(response.getMessage());
                            // Same flip rule as for projects: -1 or 0 becomes 1, and 1 becomes 0.
                            if (collectStatus == -1 || collectStatus == 0) {
                                collectStatus = 1;
                                detail_collection.setImageResource(R.mipmap.colloected);
                            } else {
                                collectStatus = 0;
                                detail_collection.setImageResource(R.mipmap.donation_collection);
                            }

                        } else if (response.getCode() == 1) {
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }


    /**
     * 点击分享弹出分享的对话框,点击分享到QQ(微信)按钮时弹出分享页面
     */
    private void setShareClick(View view, int buttonCode) {
        // The code is captured in the lambda, so one handler method serves the title-bar icon and
        // every dialog button.
        view.setOnClickListener(v -> onShareItemClick(buttonCode, v));
    }

    /**
     * buttonCode is 0 for the title-bar share icon and 3 to 9 for the dialog buttons; it is not
     * the project or goods kind held in the type field.
     */
    void onShareItemClick(int buttonCode, View v) {
        //点击分享的时候判断用户有没有登录
        if (!isLogined) {
            //没有登录就进入登录页面
            ActivityNavigator.startActivity(this, 268435459);
        } else {
            // 0 opens the dialog, 3 and 4 send to WeChat as a chat or a moments post, 6 closes the
            // dialog, 7 sends to QQ, 8 to QQ zone and 9 to Weibo. The login check above applies to
            // every code, including the dialog buttons.
            switch (buttonCode) {
                case 0:   //弹出分享的对话框
                    share();
                    break;
                case 2:
                    ToastUtil.showToast("一起捐");
                    break;
                case 3:   //分享到微信
                    shareToWeChat(0);
                    shareDialog.dismissDialog(shareDialog);
                    break;
                case 4:  //分享到微信朋友圈
                    shareToWeChat(1);
                    shareDialog.dismissDialog(shareDialog);
                    break;
                case 6:  //点击关闭分享对话框
                    shareDialog.dismissDialog(shareDialog);
                    break;
                case 7:  //分享到QQ朋友
                    Bundle bundle = new Bundle();
                    // A default QQ share made of title, summary, the page url as target and an
                    // image url. This activity is the listener, so results arrive in onComplete,
                    // onError and onCancel once onActivityResult hands them to the SDK.
                    bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                    bundle.putString("title", title);
                    bundle.putString("summary", subtitle);
                    bundle.putString("targetUrl", url);
                    // thumb is a relative path; for example, a thumb of img/a.png becomes the site
                    // root followed by img/a.png.
                    bundle.putString("imageUrl", "http://www.charity.example/" + thumb);
                    bundle.putString("appName", "指尖善行");
                    tencent.shareToQQ(WebViewActivity.this, bundle, this);
                    shareDialog.dismiss();
                    break;
                case 8:  //分享到QQ空间
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                    bundle1.putString("title", title);
                    bundle1.putString("summary", subtitle);
                    bundle1.putString("targetUrl", url);
                    // The QQ zone share takes its images as a string list under "imageUrl",
                    // holding the same single thumb url.
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add("http://www.charity.example/" + thumb);
                    bundle1.putStringArrayList("imageUrl", imageUrls);

                    tencent.shareToQzone(WebViewActivity.this, bundle1, this);
                    shareDialog.dismiss();
                    break;
                case 9:  //分享到微博
                    // The Weibo SDK is installed, and a new handler is created and registered, on
                    // each tap. weiboShareHandler is assigned only here.
                    WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://sns.whalecloud.com/sina2/callback",
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
                    weiboShareHandler = new WbShareHandler(WebViewActivity.this);
                    weiboShareHandler.registerApp();

                    //初始化WeiboMultiMessage消息对象
                    WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
                    //添加更新文本信息
                    TextObject textObject = new TextObject();
                    // Title, subtitle and page url are joined with '#'. For example, a title A and
                    // a subtitle B give A#B# followed by the url.
                    textObject.text = title + "#" + subtitle + "#" + url;
                    weiboMultiMessage.textObject = textObject;
                    //添加图片信息
                    ImageObject imageObject = new ImageObject();
                    // imagePath is given a remote url built from thumb, like the QQ image.
                    imageObject.imagePath = "http://www.charity.example/" + thumb;
                    weiboMultiMessage.imageObject = imageObject;
                    //执行图文分享
                    weiboShareHandler.shareMessage(weiboMultiMessage, false);
                    shareDialog.dismiss();
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the intent to the Weibo handler so it can report the share result to
        // onWbShareSuccess, onWbShareCancel or onWbShareFail. The handler exists only after a
        // Weibo share has started.
        weiboShareHandler.doResultIntent(intent, this);
    }

    //把分享结果交给QQ SDK处理
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the QQ SDK read a QQ share result from the returned data and call this activity's
        // IUiListener methods.
        Tencent.handleResultData(data, this);
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the login-success action is handled. It re-reads the flag but does not reload
            // the details, so collectStatus keeps its value until a later load.
            if (intent.getAction().equals("com.vellevex.zjsx.LOGIN_SUCCESS_ACTION")) {
                isLogined = PrefsUtil.getBoolean("isLogined");
            }
        }
    };

    /**
     * 点击捐赠之后进入捐赠页面,如果用户没有登录就进入登录页面
     */
    void donate() {
        // Projects pass id, title, subtitle ("des") and thumb ("avatar") to one navigator target,
        // and goods pass only their id to another. Type 0 does nothing.
        if (!isLogined) {
            ActivityNavigator.startActivity(this, 268435459);
        } else if (type == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", donationId);
            bundle.putString("item_title", title);
            bundle.putString("des", subtitle);
            bundle.putString("avatar", thumb);
            ActivityNavigator.startActivityWithExtras(this, 268443920, bundle);
        } else if (type == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("goods_id", goodsId);
            ActivityNavigator.startActivityWithExtras(this, 268435970, bundle);
        }
    }

    void goBack() {
        // The title-bar back arrow steps back through WebView history first and closes the
        // activity only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
        } else {
            finish();
        }
    }

    /**
     * 显示分享的对话框
     */
    private void share() {
        showShareDialog();
    }

    /**
     * 分享的dialog
     */
    public void showShareDialog() {
        // A new bottom-anchored dialog spans the full screen width with wrap-content height. Each
        // open replaces the previous shareDialog.
        shareDialog = new LoadingDialog(this, R.layout.dialog_share_details, Gravity.BOTTOM, ScreenUtils.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //在dialog里面初始化控件
        ImageView wechat = shareDialog.findViewById(R.id.wechat);
        ImageView share_to_wechat_moments = shareDialog.findViewById(R.id.share_to_wechat_moments);
        TextView tv_cancle_share = shareDialog.findViewById(R.id.tv_cancle_share);
        ImageView qq_friend = shareDialog.findViewById(R.id.share_to_qq_friends);
        ImageView qq_zone = shareDialog.findViewById(R.id.share_to_q_zone);
        ImageView weibo_friend = shareDialog.findViewById(R.id.share_to_weibo);

        // Each button's code selects its branch in onShareItemClick.
        setShareClick(wechat, 3);
        setShareClick(share_to_wechat_moments, 4);
        setShareClick(tv_cancle_share, 6);
        setShareClick(qq_friend, 7);
        setShareClick(qq_zone, 8);
        setShareClick(weibo_friend, 9);

        //最后show出来
        shareDialog.show();
    }

    void requestPhonePermission(final permissions.dispatcher.PermissionRequest request) {
        // Explains why permissions are being asked for again. Allow lets the pending permission
        // request proceed, and Cancel cancels it.
        new AlertDialog.Builder(this).setTitle("申请手机状态权限").setMessage("由于您上次已拒绝一些权限，如果不开启权限，将无法进行后面的操作")
                .setPositiveButton(R.string.allow, (dialog, which) -> request.proceed())
                .setNegativeButton(R.string.cancel, (dialog, which) -> request.cancel())
                .show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把权限申请的结果交给权限分发类处理
        WebViewPermissions.onPermissionsResult(this, requestCode, grantResults);
    }

    // 请求权限被用户点了拒绝后的弹窗
    void onPhonePermissionDenied() {
        // Shows a toast after the user denies the permission request.
        ToastUtil.showToast("权限被拒绝");
    }

    // 提示用户到应用信息里手动开启权限
    void showPermissionSettingsTip() {
        // Shows a toast asking the user to enable the needed permissions in the app's settings.
        ToastUtil.showMessage("请到应用信息里开启需要获取的权限");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // Back with page history steps back and reports the key as handled. Back without history
        // finishes the activity and still passes the key to super; other keys go straight to
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // 返回前一个页面
            webView.goBack();
            consumed = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onDestroy() {
        // Nulling the field after unregistering means a second call finds null and skips the
        // unregister.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 分享到微信朋友圈或者微信好友
     */
    private void shareToWeChat(int flag) {
        try {
            // Without the WeChat app installed, only a toast is shown and no request is built.
            if (!wxApi.isWXAppInstalled()) {
                ToastUtil.showToast("您还未安装微信客户端!");
            } else {
                // 初始化一个WXTextObject对象
                final WXTextObject textObj = new WXTextObject();
                // 初始化一个WXWebpageObject,填写url
                WXWebpageObject webpage = new WXWebpageObject();
                // Shares the page as a web link with the stored title and subtitle.
                webpage.webpageUrl = url;
                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = subtitle;
                // 使用应用图标作为缩略图

                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                // The launcher icon is scaled to 150 by 150 pixels and converted to PNG bytes for
                // the message thumbnail; the item's own thumb is not used here.
                thumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                msg.thumbData = BitmapUtil.toPngBytes(thumb, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction tag reads "webpage: " followed by the current time in
                // milliseconds.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // 0 sends to a chat and 1 to moments; any other flag sends to favourites. Only 0
                // and 1 are passed in this class.
                if (flag == 0) { //分享到微信
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (flag == 1) { // 分享到朋友圈
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else { //添加到微信中的收藏
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                }
                wxApi.sendReq(req);
            }
        } catch (Exception e) {
            // Any exception from building or sending the request is printed to the stack trace,
            // and no message is shown to the user.
            e.printStackTrace();
        }
    }

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count; otherwise the type, ": " and the count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + ": " + System.currentTimeMillis();
    }

    @Override
    public void onReq(BaseReq req) {
        // Only logs the two incoming request kinds named here; all other request types are
        // ignored.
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


    // 微信返回请求结果时回调该方法
    @Override
    public void onResp(BaseResp resp) {
        String result;

        // Maps WeChat's result code to a string resource: success, cancel, auth denied, or unknown
        // for every other code. The text is then shown as a toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = AppInfoUtil.getStringById(R.string.errcode_success);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = AppInfoUtil.getStringById(R.string.errcode_cancel);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = AppInfoUtil.getStringById(R.string.errcode_deny);
                break;
            default:
                result = AppInfoUtil.getStringById(R.string.errcode_unknown);
                break;
        }
        ToastUtil.showToast(result);
    }

    /**
     * 腾讯分享的接口
     */
    @Override
    public void onComplete(Object o) {
    }

    /**
     * QQ share failure shows a toast, while completion and cancel are silent.
     */
    @Override
    public void onError(UiError uiError) {
        ToastUtil.showToast("分享失败");
    }

    /**
     * A QQ share cancel does nothing.
     */
    @Override
    public void onCancel() {
    }


    /**
     * 微博分享的接口
     */
    @Override
    public void onWbShareSuccess() {
        // Called through weiboShareHandler.doResultIntent in onNewIntent.
        ToastUtil.showToast("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        // A cancelled Weibo share shows a toast.
        ToastUtil.showToast("取消分享");
    }

    @Override
    public void onWbShareFail() {
        // A failed Weibo share shows a toast.
        ToastUtil.showToast("分享失败");
    }

    @Override
    protected void onResume() {
        // Only calls super.
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only calls super.
        super.onPause();
    }
}
