/*
 * Connects LoginActivity's @BindView fields to views in a layout and clears them again. The
 * constructor looks up each id under source and casts the view to the field's type, and fails if a
 * view is missing or has the wrong type. unbind sets every field back to null and may run only
 * once.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.customview.CustomClearEditText;

/**
 * The type parameter lets the same binding serve LoginActivity or any subclass of it.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    public LoginActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.etInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_input_phoneNumber, "field 'etInputPhoneNumber'", CustomClearEditText.class);
        target.etInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_input_verify_code, "field 'etInputVerifyCode'", CustomClearEditText.class);
        target.tvGetSmsVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_sms_verify_code, "field 'tvGetSmsVerifyCode'", TextView.class);
        target.userRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.user_register_agreement, "field 'userRegisterAgreement'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.ivWeixinLogin = Utils.findRequiredViewAsType(source, R.id.iv_weixin_login, "field 'ivWeixinLogin'", ImageView.class);
        target.ivQqLogin = Utils.findRequiredViewAsType(source, R.id.iv_qq_login, "field 'ivQqLogin'", ImageView.class);
        target.ivWeiboLogin = Utils.findRequiredViewAsType(source, R.id.iv_weibo_login, "field 'ivWeiboLogin'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null as its last step.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etInputPhoneNumber = null;
        target.etInputVerifyCode = null;
        target.tvGetSmsVerifyCode = null;
        target.userRegisterAgreement = null;
        target.tvLogin = null;
        target.ivWeixinLogin = null;
        target.ivQqLogin = null;
        target.ivWeiboLogin = null;

        this.target = null;
    }
}
