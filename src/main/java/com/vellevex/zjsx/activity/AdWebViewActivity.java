package com.vellevex.zjsx.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.ToastUtil;

public class AdWebViewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    private String url;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void initView() {
        tv_title.setText("善行活动");
        iv_title_back.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // url stays null when there are no extras or no "url" key, but loadWebPage calls
                // startsWith on it, so callers must always supply this extra.
                url = bundle.getString("url");
            }
        }
        loadWebPage();
    }

    private void loadWebPage() {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (url.startsWith("https://")
                || url.startsWith("http://")) {
            Logger.logError("加载的地址为:" + url);
            webView.loadUrl(url);
        } else {
            ToastUtil.showToast("错误的网址");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Reloading the request in this view and returning true keeps every link
                // navigation inside the WebView instead of another app.
                view.loadUrl(request.getUrl().toString());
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
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A value above 0 shows the bar and exactly 100 hides it. For example, 35 shows
                // the bar at 35, and 100 sets it GONE before storing 100.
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
                // A null or empty title keeps the current header, which starts as the text set in
                // initView.
                if (title != null && !"".equals(title)) {
                    tv_title.setText(title);
                }
            }
        });

        // Downloads are not handled in the WebView; onDownloadStart hands the download address to
        // another app.
        webView.setDownloadListener(this::onDownloadStart);
        //消费长按事件
        webView.setOnLongClickListener(v -> true);
    }

    /**
     * 下载时用系统浏览器打开下载地址并关闭本页
     */
    void onDownloadStart(final String url, final String userAgent, final String contentDisposition
            , final String mimetype, final long contentLength) {
        // The address goes to whatever app handles ACTION_VIEW for it, and finish then closes this
        // page.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        finish();
    }


    @Override
    protected void initListener() {
        // The back arrow is routed to onClick below, which finishes the activity.
        iv_title_back.setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_web_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            default:break;
        }
    }
}
