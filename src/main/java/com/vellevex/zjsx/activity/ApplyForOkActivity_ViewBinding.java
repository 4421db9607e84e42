/*
 * Binds the title text, back icon and finish button of ApplyForOkActivity from the root view and
 * clears them on unbind. Every id is required, so a layout without one of them fails at bind time.
 * A second unbind throws because target is already null.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class ApplyForOkActivity_ViewBinding<T extends ApplyForOkActivity> implements Unbinder {
    protected T target;

    public ApplyForOkActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name only feeds the error message when the lookup fails.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
        target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.iv_title_back = null;
        target.tv_finish = null;

        this.target = null;
    }
}
