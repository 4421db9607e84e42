/*
 * Fills MainActivity's main_radiogroup by id from the given root view when constructed, failing if
 * that view is missing or of the wrong type; unbind clears the field and the stored target, and a
 * second unbind throws IllegalStateException.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder
{
    protected T target;

    public MainActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.main_radiogroup = Utils.findRequiredViewAsType(source, R.id.main_radiogroup, "field 'main_radiogroup'", RadioGroup.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.main_radiogroup = null;

        this.target = null;
    }
}
