/*
 * Binds the views of the comment screen's layout onto fields of a DynamicCommentActivity and later
 * releases them. The constructor looks up each view by its resource id in the given root and
 * assigns it, cast to the field's widget type, to the matching field of the target. The lookup is
 * ButterKnife's required one, so a missing or differently typed view makes it throw, and the
 * layout must hold all fourteen ids. unbind then nulls every one of those fields and drops the
 * target, so each binding can be cleared only once.
 */
package com.vellevex.zjsx.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.R;

public class DynamicCommentActivity_ViewBinding<T extends DynamicCommentActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value marks the binding as
   * already cleared.
   */
  protected T target;

  /**
   * source is the root searched for every id, so it must be the inflated tree holding the layout.
   * The quoted third argument of each lookup only names the field in the error ButterKnife raises
   * when the view is missing.
   */
  public DynamicCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tvClick'", TextView.class);
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'ivHeadPortrait'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvAddTime = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
    target.tvDynamicContent = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_content, "field 'tvDynamicContent'", TextView.class);
    target.tvDynamicPic = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_pic, "field 'tvDynamicPic'", ImageView.class);
    target.tvDynamicComment = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_comment, "field 'tvDynamicComment'", TextView.class);
    target.rcV = Utils.findRequiredViewAsType(source, R.id.rc_v, "field 'rcV'", RecyclerView.class);
    target.tvClickCancel = Utils.findRequiredViewAsType(source, R.id.tv_click_cancel, "field 'tvClickCancel'", TextView.class);
    target.tvInputTitle = Utils.findRequiredViewAsType(source, R.id.tv_input_title, "field 'tvInputTitle'", TextView.class);
    target.tvClickSend = Utils.findRequiredViewAsType(source, R.id.tv_click_send, "field 'tvClickSend'", TextView.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.tvClick = null;
    target.ivHeadPortrait = null;
    target.tvNickname = null;
    target.tvAddTime = null;
    target.tvDynamicContent = null;
    target.tvDynamicPic = null;
    target.tvDynamicComment = null;
    target.rcV = null;
    target.tvClickCancel = null;
    target.tvInputTitle = null;
    target.tvClickSend = null;
    target.etInputContent = null;

    // Clearing the reference last is what lets the null check above reject a repeated call.
    this.target = null;
  }
}
