/*
 * Finds the nine views WebViewActivity uses and stores them in its fields: title-bar icons and
 * title, a progress bar, the WebView, and the bottom bar with its donation views. Several field
 * names differ from their ids, such as ivTitleBack for iv_title_back and webView for web_view.
 * unbind nulls all nine and may run only once.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  public WebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.detail_share = Utils.findRequiredViewAsType(source, R.id.detail_share, "field 'detail_share'", ImageView.class);
    target.detail_collection = Utils.findRequiredViewAsType(source, R.id.detail_collection, "field 'detail_collection'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The error text on a failed lookup names the field, webView, not the layout id web_view.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.linerDonation = Utils.findRequiredViewAsType(source, R.id.liner_donation, "field 'linerDonation'", LinearLayout.class);
    target.rlWebViewBottom = Utils.findRequiredViewAsType(source, R.id.rl_webview_bottom, "field 'rlWebViewBottom'", RelativeLayout.class);
    target.tv_donate = Utils.findRequiredViewAsType(source, R.id.tv_donate, "field 'tv_donate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a null here means the bindings were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.detail_share = null;
    target.detail_collection = null;
    target.tvTitle = null;
    target.progressBar = null;
    target.webView = null;
    target.linerDonation = null;
    target.rlWebViewBottom = null;
    target.tv_donate = null;

    this.target = null;
  }
}
