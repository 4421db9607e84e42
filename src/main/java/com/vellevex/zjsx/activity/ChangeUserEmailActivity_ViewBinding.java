/*
 * Assigns the email screen's four view fields from the source view, failing with the field name
 * when an id is missing or has the wrong type. unbind clears those fields and the target
 * reference.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.customview.CustomClearEditText;

public class ChangeUserEmailActivity_ViewBinding<T extends ChangeUserEmailActivity> implements Unbinder {
    protected T target;

    public ChangeUserEmailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.et_input_email = Utils.findRequiredViewAsType(source, R.id.et_input_email, "field 'et_input_email'", CustomClearEditText.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
        target.tv_click = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tv_click'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled before the fields, and a repeated unbind throws because target is
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_input_email = null;
        target.tv_title = null;
        target.iv_title_back = null;
        target.tv_click = null;
    }
}
