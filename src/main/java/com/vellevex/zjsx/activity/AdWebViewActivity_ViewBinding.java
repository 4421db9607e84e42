/*
 * Binds the activity's title, back arrow, WebView and progress bar fields from the layout. The
 * constructor looks up each id in source and checks its widget class. unbind nulls the four fields
 * and clears target, so a second unbind throws.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class AdWebViewActivity_ViewBinding<T extends AdWebViewActivity> implements Unbinder {
  protected T target;

  public AdWebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    // The layout must hold a WebView under web_view; a missing id or another class makes binding
    // fail here.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so the check rejects repeated unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_title_back = null;
    target.webView = null;
    target.progressBar = null;

    this.target = null;
  }
}
