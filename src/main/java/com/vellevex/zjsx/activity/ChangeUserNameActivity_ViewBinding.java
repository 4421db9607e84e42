/*
 * Butter Knife binding for ChangeUserNameActivity. The constructor finds the four annotated views
 * by id in the given root and assigns them to the activity's package-private fields, and unbind()
 * nulls them again. A missing or wrongly typed view throws at bind time, with the field named in
 * the message.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.customview.CustomClearEditText;

public class ChangeUserNameActivity_ViewBinding<T extends ChangeUserNameActivity> implements Unbinder {
  protected T target;

  public ChangeUserNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tvClick'", TextView.class);
    target.etInputNickname = Utils.findRequiredViewAsType(source, R.id.et_input_nickname, "field 'etInputNickname'", CustomClearEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first call, so calling unbind() twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.tvClick = null;
    target.etInputNickname = null;

    this.target = null;
  }
}
