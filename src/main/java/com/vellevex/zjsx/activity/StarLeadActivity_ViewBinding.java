/*
 * Finds the four views StarLeadActivity uses in the inflated layout and stores them in its fields.
 * findRequiredViewAsType throws if an id is missing or the view has another class, naming the
 * field in the message. unbind nulls those fields and may run once, since a second call finds
 * target null and throws IllegalStateException.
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

public class StarLeadActivity_ViewBinding<T extends StarLeadActivity> implements Unbinder {
  protected T target;

  public StarLeadActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    target.rc_star_lead = Utils.findRequiredViewAsType(source, R.id.rc_star_lead, "field 'rc_star_lead'", RecyclerView.class);
    target.star_ptrFram = Utils.findRequiredViewAsType(source, R.id.star_ptrFram, "field 'star_ptrFram'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_title_back = null;
    target.rc_star_lead = null;
    target.star_ptrFram = null;

    this.target = null;
  }
}
