/*
 * Fills the four view fields of BindingPhoneNumberActivity from the root view and nulls them on
 * unbind. Each id is required and type-checked. After unbind, target is null, so a repeated call
 * throws IllegalStateException.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class BindingPhoneNumberActivity_ViewBinding<T extends BindingPhoneNumberActivity> implements Unbinder {
    protected T target;

    public BindingPhoneNumberActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The back icon and title use title-bar ids shared with other screens, so this layout has
        // to include that bar.
        target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tvClick'", TextView.class);
        // The masked number view that initData writes to.
        target.tvBandingPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_banding_phone_number, "field 'tvBandingPhoneNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivTitleBack = null;
        target.tvTitle = null;
        target.tvClick = null;
        target.tvBandingPhoneNumber = null;

        this.target = null;
    }
}
