/*
 * Binds the activity's four annotated view fields. The constructor looks each id up in source,
 * checks it against the expected widget class, and assigns it into target. unbind nulls the same
 * fields and then drops target, so a binder can be unbound only once.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class AboutCharityActvity_ViewBinding<T extends AboutCharityActvity> implements Unbinder {
  protected T target;

  public AboutCharityActvity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout lacks this id or the view is of another class, so
    // each layout change must keep these four ids and types.
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iv_about = Utils.findRequiredViewAsType(source, R.id.iv_about, "field 'iv_about'", ImageView.class);
    target.tv_version_code = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tv_version_code'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.iv_about = null;
    target.tv_version_code = null;

    this.target = null;
  }
}
