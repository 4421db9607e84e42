/*
 * Connects SettingActivity's annotated fields to real views. The constructor finds each id in
 * source and assigns the typed view to the target's field; findRequiredViewAsType fails with the
 * quoted field name when the view is missing or has the wrong type. unbind clears every field.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  protected T target;

  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlClearCache = Utils.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
    target.rlOpinionFeedback = Utils.findRequiredViewAsType(source, R.id.feed_back, "field 'rlOpinionFeedback'", RelativeLayout.class);
    target.rlAboutCharity = Utils.findRequiredViewAsType(source, R.id.rl_about_charity, "field 'rlAboutCharity'", RelativeLayout.class);
    target.tvSignOut = Utils.findRequiredViewAsType(source, R.id.tv_sign_out, "field 'tvSignOut'", TextView.class);
    target.rlVersionUpdate = Utils.findRequiredViewAsType(source, R.id.rl_version_update, "field 'rlVersionUpdate'", RelativeLayout.class);
    target.tvVersionUpdate = Utils.findRequiredViewAsType(source, R.id.tv_version_update, "field 'tvVersionUpdate'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.rlClearCache = null;
    target.rlOpinionFeedback = null;
    target.rlAboutCharity = null;
    target.tvSignOut = null;
    target.rlVersionUpdate = null;
    target.tvVersionUpdate = null;
    target.tvCacheSize = null;

    // Clearing the reference marks the binding as finished.
    this.target = null;
  }
}
