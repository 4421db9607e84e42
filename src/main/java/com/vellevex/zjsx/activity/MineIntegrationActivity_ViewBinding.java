/*
 * Connects the view fields of MineIntegrationActivity to views found by id in the given source
 * view, and sets them back to null on unbind. Each lookup uses findRequiredViewAsType, which fails
 * with a message naming the field when the id is missing from the layout or the view has another
 * type. unbind works once for each binding, because it drops the target before it clears the
 * fields.
 */
package com.vellevex.zjsx.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vellevex.zjsx.R;

public class MineIntegrationActivity_ViewBinding<T extends MineIntegrationActivity> implements Unbinder {
    protected T target;

    public MineIntegrationActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivMineIntegrationHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_mine_integration_head_portrait, "field 'ivMineIntegrationHeadPortrait'", SimpleDraweeView.class);
        target.tvCurrentIntegration = Utils.findRequiredViewAsType(source, R.id.tv_current_integration, "field 'tvCurrentIntegration'", TextView.class);
        target.tvBeyondOther = Utils.findRequiredViewAsType(source, R.id.tv_beyond_other, "field 'tvBeyondOther'", TextView.class);
        target.tabIntegration = Utils.findRequiredViewAsType(source, R.id.tab_integration, "field 'tabIntegration'", TabLayout.class);
        target.mineIntegrationVpager = Utils.findRequiredViewAsType(source, R.id.mine_integration_vpager, "field 'mineIntegrationVpager'", ViewPager.class);
        target.iv_back_ground = Utils.findRequiredViewAsType(source, R.id.iv_back_ground, "field 'iv_back_ground'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field assigned in the constructor, so the activity no longer holds its
        // views after unbind.
        target.ivTitleBack = null;
        target.tvTitle = null;
        target.ivMineIntegrationHeadPortrait = null;
        target.tvCurrentIntegration = null;
        target.tvBeyondOther = null;
        target.tabIntegration = null;
        target.mineIntegrationVpager = null;
        target.iv_back_ground = null;
    }
}
