/*
 * Copies the twelve views TakeOverConfirmActivity needs from the inflated layout into its fields.
 * Each lookup is required: a missing id or a view of another class makes the constructor throw,
 * and the message names the field. unbind drops every one of these references and then clears
 * target. Because of that, a second unbind call throws IllegalStateException instead of running
 * again.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class TakeOverConfirmActivity_ViewBinding<T extends TakeOverConfirmActivity> implements Unbinder {
  protected T target;

  public TakeOverConfirmActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    target.iv_good_cover = Utils.findRequiredViewAsType(source, R.id.iv_good_cover, "field 'iv_good_cover'", ImageView.class);
    target.tv_good_title = Utils.findRequiredViewAsType(source, R.id.tv_good_title, "field 'tv_good_title'", TextView.class);
    target.tv_good_des = Utils.findRequiredViewAsType(source, R.id.tv_good_des, "field 'tv_good_des'", TextView.class);
    target.tv_goods_counts = Utils.findRequiredViewAsType(source, R.id.tv_goods_counts, "field 'tv_goods_counts'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_good_address_name = Utils.findRequiredViewAsType(source, R.id.tv_good_address_name, "field 'tv_good_address_name'", TextView.class);
    target.tv_good_address_phone = Utils.findRequiredViewAsType(source, R.id.tv_good_address_phone, "field 'tv_good_address_phone'", TextView.class);
    target.tv_good_address_detail = Utils.findRequiredViewAsType(source, R.id.tv_good_address_detail, "field 'tv_good_address_detail'", TextView.class);
    target.tv_take_over_confirm = Utils.findRequiredViewAsType(source, R.id.tv_take_over_confirm, "field 'tv_take_over_confirm'", TextView.class);
    // The goods row is bound as a RelativeLayout. The activity puts its click listener on it, so
    // tapping anywhere in the row opens the goods detail.
    target.rl_goods_info = Utils.findRequiredViewAsType(source, R.id.rl_goods_info, "field 'rl_goods_info'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views once the layout is no
    // longer in use.
    target.tv_title = null;
    target.iv_title_back = null;
    target.iv_good_cover = null;
    target.tv_good_title = null;
    target.tv_good_des = null;
    target.tv_goods_counts = null;
    target.tv_goods_price = null;
    target.tv_good_address_name = null;
    target.tv_good_address_phone = null;
    target.tv_good_address_detail = null;
    target.tv_take_over_confirm = null;
    target.rl_goods_info = null;

    this.target = null;
  }
}
