/*
 * Connects the view fields of MineDonationActivity to views found by id in the given source view,
 * and sets those fields back to null on unbind.
 */
package com.vellevex.zjsx.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MineDonationActivity_ViewBinding<T extends MineDonationActivity> implements Unbinder {
    protected T target;

    public MineDonationActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view has another type.
        target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rcMineDonation = Utils.findRequiredViewAsType(source, R.id.rc_mine_donation, "field 'rcMineDonation'", RecyclerView.class);
        target.mine_donation_ptrFram = Utils.findRequiredViewAsType(source, R.id.mine_donation_ptrFram, "field 'mine_donation_ptrFram'", PtrClassicFrameLayout.class);
        target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rl_nodata'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is cleared first, so a second unbind throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTitleBack = null;
        target.tvTitle = null;
        target.rcMineDonation = null;
        target.mine_donation_ptrFram = null;
        target.rl_nodata = null;
    }
}
