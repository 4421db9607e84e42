/*
 * Finds each view the collection screen binds by its layout id, checks its type and stores it in
 * the activity's matching field. unbind later sets those fields and its own target to null. The
 * constructor must run first, and unbind works once, because a second call finds target null and
 * throws.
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

/**
 * Generic over the target so a subclass of the activity can reuse this binding.
 */
public class MineCollectionActivity_ViewBinding<T extends MineCollectionActivity> implements Unbinder {
  protected T target;

  public MineCollectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is absent or the view has
    // another type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    target.mine_collection_ptrFram = Utils.findRequiredViewAsType(source, R.id.mine_collection_ptrFram, "field 'mine_collection_ptrFram'", PtrClassicFrameLayout.class);
    target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rl_nodata'", RelativeLayout.class);
    target.rc_mine_collection = Utils.findRequiredViewAsType(source, R.id.rc_mine_collection, "field 'rc_mine_collection'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's hold on the views once unbind runs.
    target.tv_title = null;
    target.iv_title_back = null;
    target.mine_collection_ptrFram = null;
    target.rl_nodata = null;
    target.rc_mine_collection = null;

    this.target = null;
  }
}
