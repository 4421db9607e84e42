/*
 * Binds the five views of the publish screen onto fields of a DynamicPublishActivity and later
 * releases them. The constructor finds each view by id in the source tree through ButterKnife's
 * required lookup, which throws if a view is missing or of another type. unbind nulls those fields
 * and the target, and throws if it is called a second time.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class DynamicPublishActivity_ViewBinding<T extends DynamicPublishActivity> implements Unbinder {
  protected T target;

  /**
   * source must be the inflated tree holding all five ids; the quoted text only names the field in
   * a lookup error.
   */
  public DynamicPublishActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tvClick'", TextView.class);
    target.etMutilContent = Utils.findRequiredViewAsType(source, R.id.et_mutil_content, "field 'etMutilContent'", EditText.class);
    target.ivDynamicAddPic = Utils.findRequiredViewAsType(source, R.id.iv_dynamic_add_pic, "field 'ivDynamicAddPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check is what rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.tvClick = null;
    target.etMutilContent = null;
    target.ivDynamicAddPic = null;

    this.target = null;
  }
}
