/*
 * Binds the donation screen's views onto a DonationActivity. The constructor looks up each view by
 * id inside the given root and stores it in the matching field of the target, and unbind clears
 * those same fields again. ButterKnife's findRequiredViewAsType throws when an id is missing or
 * the view has another type, and its message uses the quoted field description. The target is kept
 * between the two calls, so unbind has to follow construction and can run only once.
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
import com.vellevex.zjsx.customview.CustomClearEditText;

public class DonationActivity_ViewBinding<T extends DonationActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is the flag that
   * the bindings have been cleared.
   */
  protected T target;

  /**
   * source is the root view searched for every id. Each lookup runs at once, so the layout must
   * already be inflated.
   */
  public DonationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.cbTwenty = Utils.findRequiredViewAsType(source, R.id.cb_twenty, "field 'cbTwenty'", CheckBox.class);
    target.cbFifty = Utils.findRequiredViewAsType(source, R.id.cb_fifty, "field 'cbFifty'", CheckBox.class);
    target.cbHundred = Utils.findRequiredViewAsType(source, R.id.cb_hundred, "field 'cbHundred'", CheckBox.class);
    target.cbTwoHundred = Utils.findRequiredViewAsType(source, R.id.cb_two_hundred, "field 'cbTwoHundred'", CheckBox.class);
    // This field needs the CustomClearEditText subclass, so a plain EditText at this id fails the
    // type check.
    target.etInputDonateAmount = Utils.findRequiredViewAsType(source, R.id.et_input_donate_amount, "field 'etInputDonateAmount'", CustomClearEditText.class);
    target.tvAnonymousDonate = Utils.findRequiredViewAsType(source, R.id.tv_anonymous_donate, "field 'tvAnonymousDonate'", TextView.class);
    target.cbAnonymous = Utils.findRequiredViewAsType(source, R.id.cb_anonymous, "field 'cbAnonymous'", CheckBox.class);
    target.cbWeixinPay = Utils.findRequiredViewAsType(source, R.id.cb_weixin_pay, "field 'cbWeixinPay'", CheckBox.class);
    target.cbAlipayPay = Utils.findRequiredViewAsType(source, R.id.cb_alipay_pay, "field 'cbAlipayPay'", CheckBox.class);
    target.etInputBenediction = Utils.findRequiredViewAsType(source, R.id.et_input_benediction, "field 'etInputBenediction'", EditText.class);
    // This one is bound as a RelativeLayout, whatever its prefix suggests, so the field must
    // accept a RelativeLayout.
    target.tvImmediatelyDonate = Utils.findRequiredViewAsType(source, R.id.tv_immediately_donate, "field 'tvImmediatelyDonate'", RelativeLayout.class);
    target.rlWeixinPay = Utils.findRequiredViewAsType(source, R.id.rl_weixin_pay, "field 'rlWeixinPay'", RelativeLayout.class);
    target.rlAlipayPay = Utils.findRequiredViewAsType(source, R.id.rl_alipay_pay, "field 'rlAlipayPay'", RelativeLayout.class);
    // Four fields use underscore names. Each description string must match its field name, because
    // the names appear in the error messages.
    target.cb_user_agreement = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'cb_user_agreement'", CheckBox.class);
    target.tv_user_agreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
    target.user_agreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'user_agreement'", TextView.class);
    target.et_container = Utils.findRequiredViewAsType(source, R.id.et_container, "field 'et_container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind lands here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views, so the views are not held
    // after unbind.
    target.ivTitleBack = null;
    target.tvTitle = null;
    target.cbTwenty = null;
    target.cbFifty = null;
    target.cbHundred = null;
    target.cbTwoHundred = null;
    target.etInputDonateAmount = null;
    target.tvAnonymousDonate = null;
    target.cbAnonymous = null;
    target.cbWeixinPay = null;
    target.cbAlipayPay = null;
    target.etInputBenediction = null;
    target.tvImmediatelyDonate = null;
    target.rlWeixinPay = null;
    target.rlAlipayPay = null;
    target.cb_user_agreement = null;
    target.tv_user_agreement = null;
    target.user_agreement = null;
    target.et_container = null;

    // Clearing the target last is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
