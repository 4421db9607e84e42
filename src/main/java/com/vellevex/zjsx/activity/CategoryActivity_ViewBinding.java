/*
 * Fills CategoryActivity's five view fields, covering the title bar, category name, list and
 * pull-to-refresh frame, from the root view, and nulls them on unbind. Every id is required and
 * type-checked, so a layout missing one fails when binding. The fields are set here in a different
 * order from their declaration, which has no effect. A second unbind throws because target was
 * already cleared.
 */
package com.vellevex.zjsx.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CategoryActivity_ViewBinding<T extends CategoryActivity> implements Unbinder {
    protected T target;

    public CategoryActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView
                .class);
        target.rc_category = Utils.findRequiredViewAsType(source, R.id.rc_category, "field 'rc_category'", RecyclerView
                .class);
        // The frame has to be a PtrClassicFrameLayout, since initPtrFrame configures it through
        // that type.
        target.category_ptrFram = Utils.findRequiredViewAsType(source, R.id.category_ptrFram, "field 'category_ptrFram'",
                PtrClassicFrameLayout.class);
        target.tv_category_name = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tv_category_name'",
                TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Prevents clearing twice; after this, the activity's view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.iv_title_back = null;
        target.rc_category = null;
        target.category_ptrFram = null;
        target.tv_category_name = null;

        // Dropping target releases the activity from this binder.
        this.target = null;
    }
}
