/*
 * Shows the bundled user agreement page in a WebView under a title bar with a back arrow. initView
 * sets the title, initListener wires the arrow, and initData configures the WebView, loads the
 * asset page and attaches a client that drives the progress bar. The back key walks back through
 * the page history before the screen closes.
 */
package com.vellevex.zjsx.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.base.BaseActivity;

public class WebViewloadLocalActivity extends BaseActivity {

    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void initView() {
        // The single-argument setTextSize takes scaled pixels, so this is 20sp.
        tvTitle.setTextSize(20);
        tvTitle.setText(R.string.user_agreement);
        ivTitleBack.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initListener() {
        setBackButton(ivTitleBack);
    }

    @Override
    protected void initData() {
        super.initData();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page is read from the app's bundled assets.
        webView.loadUrl("file:///android_asset/agree.html");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Any progress above zero shows the bar; a value of zero leaves its visibility
                // unchanged.
                if (newProgress > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                // At 40 the bar is shown and set to 40; at 100 it first passes the check above and
                // is then hidden here, so the bar ends up gone.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }

                progressBar.setProgress(newProgress);
            }

            // The received title is not used, so the title bar keeps the agreement text.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_webivew_local;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the WebView history. Returning true consumes the
        // event so the activity stays open. Back with no history closes it; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }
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
