/*
 * Butter Knife binding for ChangeUserMobileInfoActivity. The constructor looks up each of the six
 * annotated views in the given root by id and assigns it to the matching package-private field,
 * and unbind() sets those fields back to null. findRequiredViewAsType throws, naming the field,
 * when a view is missing or has the wrong type, so the layout must contain every id listed here.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.customview.CustomClearEditText;

public class ChangeUserMobileInfoActivity_ViewBinding<T extends ChangeUserMobileInfoActivity> implements Unbinder {
  protected T target;

  public ChangeUserMobileInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etInputNewPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_input_new_phoneNumber, "field 'etInputNewPhoneNumber'", CustomClearEditText.class);
    target.tvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'tvGetVerifyCode'", TextView.class);
    target.etWritePhoneVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_write_phone_verify_code, "field 'etWritePhoneVerifyCode'", CustomClearEditText.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tvCommit'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.etInputNewPhoneNumber = null;
    target.tvGetVerifyCode = null;
    target.etWritePhoneVerifyCode = null;
    target.tvCommit = null;

    this.target = null;
  }
}
