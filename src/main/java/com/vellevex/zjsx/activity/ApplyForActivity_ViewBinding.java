/*
 * Fills ApplyForActivity's three view fields by finding each id in the given root view and
 * checking its type, and clears them again on unbind. The constructor has to run before the
 * activity uses those fields. unbind works only once, because it also clears target and a second
 * call then throws.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class ApplyForActivity_ViewBinding<T extends ApplyForActivity> implements Unbinder {
    protected T target;

    public ApplyForActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.iv_applyfor_back = Utils.findRequiredViewAsType(source, R.id.iv_applyfor_back, "field 'iv_applyfor_back'", ImageView.class);
        target.rl_poverty_aid = Utils.findRequiredViewAsType(source, R.id.rl_poverty_aid, "field 'rl_poverty_aid'", RelativeLayout.class);
        target.rl_serious_disease = Utils.findRequiredViewAsType(source, R.id.rl_serious_disease, "field 'rl_serious_disease'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_applyfor_back = null;
        target.rl_poverty_aid = null;
        target.rl_serious_disease = null;

        this.target = null;
    }
}
