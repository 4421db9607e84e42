/*
 * Binds the views of an IndexFragment layout to the fragment's fields and later releases them. The
 * constructor looks up each view by id in the inflated source view, checks its type and stores it
 * on the target. unbind sets the same fields back to null and drops the target, so it can succeed
 * once per binding.
 */
package com.vellevex.zjsx.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.customview.CustomViewPager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class IndexFragment_ViewBinding<T extends IndexFragment> implements Unbinder {
  protected T target;

  public IndexFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type, so a layout mismatch shows up at bind time.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.customViewpager = Utils.findRequiredViewAsType(source, R.id.index_vp, "field 'customViewpager'", CustomViewPager.class);
    target.index_ptrFram = Utils.findRequiredViewAsType(source, R.id.index_ptrFram, "field 'index_ptrFram'", PtrClassicFrameLayout.class);
    target.rcH = Utils.findRequiredViewAsType(source, R.id.rc_h, "field 'rcH'", RecyclerView.class);
    target.linerCount = Utils.findRequiredViewAsType(source, R.id.liner_count, "field 'linerCount'", LinearLayout.class);
    target.listview_container = Utils.findRequiredViewAsType(source, R.id.listview_container, "field 'listview_container'", LinearLayout.class);
    target.rl_star = Utils.findRequiredViewAsType(source, R.id.rl_star, "field 'rl_star'", RelativeLayout.class);
    target.rl_ranklist = Utils.findRequiredViewAsType(source, R.id.rl_ranklist, "field 'rl_ranklist'", RelativeLayout.class);
    // This field is filled from the publish id, not from an id matching its own name.
    target.rl_applyfor = Utils.findRequiredViewAsType(source, R.id.publish, "field 'rl_applyfor'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.customViewpager = null;
    target.index_ptrFram = null;
    target.rcH = null;
    target.linerCount = null;
    target.listview_container = null;
    target.rl_star = null;
    target.rl_ranklist = null;
    target.rl_applyfor = null;

    this.target = null;
  }
}
