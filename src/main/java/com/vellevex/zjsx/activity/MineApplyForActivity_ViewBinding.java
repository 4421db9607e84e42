/*
 * Connects a MineApplyForActivity to its inflated layout by looking up five views by id, including
 * the pull-to-refresh frame and the RecyclerView, and assigning them to its fields. unbind clears
 * them again.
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

public class MineApplyForActivity_ViewBinding<T extends MineApplyForActivity> implements Unbinder {
  protected T target;

  public MineApplyForActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // is used in that message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    target.mine_apply_for_ptrFram = Utils.findRequiredViewAsType(source, R.id.mine_apply_for_ptrFram, "field 'mine_apply_for_ptrFram'", PtrClassicFrameLayout.class);
    target.rv_mine_apply_for = Utils.findRequiredViewAsType(source, R.id.rv_mine_apply_for, "field 'rv_mine_apply_for'", RecyclerView.class);
    target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rl_nodata'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once. Dropping target first makes a repeated call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_title_back = null;
    target.mine_apply_for_ptrFram = null;
    target.rv_mine_apply_for = null;
    target.rl_nodata = null;
  }
}
