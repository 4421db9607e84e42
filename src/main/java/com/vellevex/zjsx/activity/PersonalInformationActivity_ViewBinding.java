/*
 * Butter Knife binding that fills thirteen view fields of a PersonalInformationActivity from a
 * root view: the title bar, the head-portrait image and row, and the row and label views for a
 * phone number and three other bindings. Each lookup is required, so the layout must contain every
 * id with the matching view type. unbind nulls each field and then the target, which makes the
 * binder single-use.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.R;

public class PersonalInformationActivity_ViewBinding<T extends PersonalInformationActivity> implements Unbinder {
  protected T target;

  public PersonalInformationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The head-portrait view is checked as a Fresco SimpleDraweeView, not a plain ImageView. A
    // layout that uses another image class fails here.
    target.ivMineHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_mine_head_portrait, "field 'ivMineHeadPortrait'", SimpleDraweeView.class);
    target.rlMineHeadPortrait = Utils.findRequiredViewAsType(source, R.id.rl_mine_head_portrait, "field 'rlMineHeadPortrait'", RelativeLayout.class);
    // The field name and the layout id differ here: rl_userinfo is filled from
    // rl_account_number_nickname. Error messages use the field name.
    target.rl_userinfo = Utils.findRequiredViewAsType(source, R.id.rl_account_number_nickname, "field 'rl_userinfo'", RelativeLayout.class);
    target.tvBandingPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_banding_phone_number, "field 'tvBandingPhoneNumber'", TextView.class);
    target.rlBandingPhoneNumber = Utils.findRequiredViewAsType(source, R.id.rl_banding_phone_number, "field 'rlBandingPhoneNumber'", RelativeLayout.class);
    target.rl_binding_wechat_num = Utils.findRequiredViewAsType(source, R.id.rl_binding_wechat_num, "field 'rl_binding_wechat_num'", RelativeLayout.class);
    target.rl_binding_qq = Utils.findRequiredViewAsType(source, R.id.rl_binding_qq, "field 'rl_binding_qq'", RelativeLayout.class);
    target.rl_binding_weibo = Utils.findRequiredViewAsType(source, R.id.rl_binding_weibo, "field 'rl_binding_weibo'", RelativeLayout.class);
    target.tv_binding_wechat_num = Utils.findRequiredViewAsType(source, R.id.tv_binding_wechat_num, "field 'tv_binding_wechat_num'", TextView.class);
    target.tv_binding_qq = Utils.findRequiredViewAsType(source, R.id.tv_binding_qq, "field 'tv_binding_qq'", TextView.class);
    target.tv_binding_weibo = Utils.findRequiredViewAsType(source, R.id.tv_binding_weibo, "field 'tv_binding_weibo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.ivMineHeadPortrait = null;
    target.rlMineHeadPortrait = null;
    target.rl_userinfo = null;
    target.tvBandingPhoneNumber = null;
    target.rlBandingPhoneNumber = null;
    target.rl_binding_wechat_num = null;
    target.rl_binding_qq = null;
    target.rl_binding_weibo = null;
    target.tv_binding_wechat_num = null;
    target.tv_binding_qq = null;
    target.tv_binding_weibo = null;

    // Dropping the target releases the activity and arms the guard above against a second unbind.
    this.target = null;
  }
}
