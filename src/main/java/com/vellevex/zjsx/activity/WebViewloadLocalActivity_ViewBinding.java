/*
 * Connects the activity's four view fields to the views of the inflated layout, and clears them
 * again later. The constructor looks up each id under source and assigns the result. unbind
 * empties the fields and the stored target, so it can run only once.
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

public class WebViewloadLocalActivity_ViewBinding<T extends WebViewloadLocalActivity> implements Unbinder {
  protected T target;

  public WebViewloadLocalActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup: a view that is missing, or that is of another type, fails here with an
    // exception naming the field.
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.progressBar = null;
    target.webView = null;

    this.target = null;
  }
}
