/*
 * Binds the fragment's three view fields by id from the inflated view in the constructor, and
 * unbind clears them together with the target.
 */
package com.vellevex.zjsx.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class CharityCircleFragment_ViewBinding<T extends CharityCircleFragment> implements Unbinder {
  protected T target;

  public CharityCircleFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvClick = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tvClick'", TextView.class);
    target.rcV = Utils.findRequiredViewAsType(source, R.id.rc_v, "field 'rcV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvTitle = null;
    target.tvClick = null;
    target.rcV = null;

    this.target = null;
  }
}
