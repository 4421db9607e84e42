/*
 * Fills the view fields of a MallFragment from its inflated layout and clears them again. The
 * constructor looks up each of the seven views by id inside source, casts it to the declared type
 * and stores it in the fragment. unbind then sets each of those fields, and the held target, back
 * to null, so the fragment no longer holds the views.
 */
package com.vellevex.zjsx.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.customview.CustomViewPager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MallFragment_ViewBinding<T extends MallFragment> implements Unbinder {
  protected T target;

  public MallFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is absent from
    // source or the view has another type, so a layout mismatch shows up at bind time.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.cvp_mall = Utils.findRequiredViewAsType(source, R.id.cvp_mall, "field 'cvp_mall'", CustomViewPager.class);
    target.rc_mall_h = Utils.findRequiredViewAsType(source, R.id.rc_mall_h, "field 'rc_mall_h'", RecyclerView.class);
    target.rc_mall_v = Utils.findRequiredViewAsType(source, R.id.rc_mall_v, "field 'rc_mall_v'", RecyclerView.class);
    target.mall_ptrFram = Utils.findRequiredViewAsType(source, R.id.mall_ptrFram, "field 'mall_ptrFram'", PtrClassicFrameLayout.class);
    target.linerCount = Utils.findRequiredViewAsType(source, R.id.liner_count, "field 'linerCount'", LinearLayout.class);
    target.linear_container = Utils.findRequiredViewAsType(source, R.id.linear_container, "field 'linear_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that were already released, so a second unbind throws instead
    // of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.cvp_mall = null;
    target.rc_mall_h = null;
    target.rc_mall_v = null;
    target.mall_ptrFram = null;
    target.linerCount = null;
    target.linear_container = null;

    this.target = null;
  }
}
