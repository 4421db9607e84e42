/*
 * Binds the activity's annotated view fields by looking up each id in the source view. On unbind
 * it sets those fields to null so the activity no longer holds the views.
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

public class MineOrderActivity_ViewBinding<T extends MineOrderActivity> implements Unbinder {
  protected T target;

  public MineOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the error
    // message names the field, such as 'tv_title'.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    target.mine_order_ptrFram = Utils.findRequiredViewAsType(source, R.id.mine_order_ptrFram, "field 'mine_order_ptrFram'", PtrClassicFrameLayout.class);
    target.rc_mine_order = Utils.findRequiredViewAsType(source, R.id.rc_mine_order, "field 'rc_mine_order'", RecyclerView.class);
    // The field rl_nodata is bound to the id rl_nodate, matching the activity's annotation.
    target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodate, "field 'rl_nodata'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_title_back = null;
    target.mine_order_ptrFram = null;
    target.rc_mine_order = null;
    target.rl_nodata = null;

    this.target = null;
  }
}
