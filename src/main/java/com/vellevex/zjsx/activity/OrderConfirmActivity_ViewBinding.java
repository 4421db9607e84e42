/*
 * Connects the views in OrderConfirmActivity's layout to its fields, and disconnects them later.
 * The constructor looks up each id inside source and casts it to the field's type; unbind nulls
 * every field and then drops the target. A binder serves one target for one bind and unbind cycle.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class OrderConfirmActivity_ViewBinding<T extends OrderConfirmActivity> implements Unbinder {
  /**
   * Held from construction until unbind, which sets it to null.
   */
  protected T target;

  /**
   * source is the root view searched for every id; the quoted field names appear in the error
   * raised when a view is missing or has the wrong type.
   */
  public OrderConfirmActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails right away if the layout lacks the id, so the layout and these
    // ids have to change together.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    target.iv_good_plus = Utils.findRequiredViewAsType(source, R.id.iv_good_plus, "field 'iv_good_plus'", ImageView.class);
    target.iv_good_minus = Utils.findRequiredViewAsType(source, R.id.iv_good_minus, "field 'iv_good_minus'", ImageView.class);
    target.iv_good_cover = Utils.findRequiredViewAsType(source, R.id.iv_good_cover, "field 'iv_good_cover'", ImageView.class);
    target.tv_good_title = Utils.findRequiredViewAsType(source, R.id.tv_good_title, "field 'tv_good_title'", TextView.class);
    target.tv_good_des = Utils.findRequiredViewAsType(source, R.id.tv_good_des, "field 'tv_good_des'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_good_address_name = Utils.findRequiredViewAsType(source, R.id.tv_good_address_name, "field 'tv_good_address_name'", TextView.class);
    target.tv_good_address_phone = Utils.findRequiredViewAsType(source, R.id.tv_good_address_phone, "field 'tv_good_address_phone'", TextView.class);
    target.tv_good_address_detail = Utils.findRequiredViewAsType(source, R.id.tv_good_address_detail, "field 'tv_good_address_detail'", TextView.class);
    target.tv_good_counts = Utils.findRequiredViewAsType(source, R.id.tv_good_counts, "field 'tv_good_counts'", TextView.class);
    target.cb_weixin_pay = Utils.findRequiredViewAsType(source, R.id.cb_weixin_pay, "field 'cb_weixin_pay'", CheckBox.class);
    target.cb_alipay_pay = Utils.findRequiredViewAsType(source, R.id.cb_alipay_pay, "field 'cb_alipay_pay'", CheckBox.class);
    target.rl_weixin_pay = Utils.findRequiredViewAsType(source, R.id.rl_weixin_pay, "field 'rl_weixin_pay'", RelativeLayout.class);
    target.rl_alipay_pay = Utils.findRequiredViewAsType(source, R.id.rl_alipay_pay, "field 'rl_alipay_pay'", RelativeLayout.class);
    target.rl_address_container = Utils.findRequiredViewAsType(source, R.id.rl_address_container, "field 'rl_address_container'", RelativeLayout.class);
    target.rl_immediately_donate = Utils.findRequiredViewAsType(source, R.id.rl_immediately_donate, "field 'rl_immediately_donate'", RelativeLayout.class);
    target.et_input_benediction = Utils.findRequiredViewAsType(source, R.id.et_input_benediction, "field 'et_input_benediction'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_title_back = null;
    target.iv_good_plus = null;
    target.iv_good_minus = null;
    target.iv_good_cover = null;
    target.tv_good_title = null;
    target.tv_good_des = null;
    target.tv_goods_price = null;
    target.tv_good_address_name = null;
    target.tv_good_address_phone = null;
    target.tv_good_address_detail = null;
    target.tv_good_counts = null;
    target.cb_weixin_pay = null;
    target.cb_alipay_pay = null;
    target.rl_weixin_pay = null;
    target.rl_alipay_pay = null;
    target.rl_address_container = null;
    target.rl_immediately_donate = null;
    target.et_input_benediction = null;

    // Dropping the target is what makes a repeat call throw above.
    this.target = null;
  }
}
