/*
 * Binds the activity's five view fields by looking up each id in the source view.
 * Utils.findRequiredViewAsType fails when a view is missing or has another type, and it names the
 * field in the message. unbind nulls those fields and drops the target, so the views are not held
 * after teardown.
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

public class CertificateInfoActivity_ViewBinding<T extends CertificateInfoActivity> implements Unbinder {
    protected T target;

    public CertificateInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
        target.detail_share = Utils.findRequiredViewAsType(source, R.id.detail_share, "field 'detail_share'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_title_back = null;
        target.detail_share = null;
        target.progressBar = null;
        target.webView = null;
        target.tvTitle = null;
    }
}
