/*
 * Binds the guide screen's start button and pager to GuideActicity's fields by resource id and
 * nulls both fields again on unbind.
 */
package com.vellevex.zjsx.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

/**
 * 引导页
 */

public class GuideActicity_ViewBinding<T extends GuideActicity> implements Unbinder {
  protected T target;

  public GuideActicity_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups, so a missing id or a view of the wrong class stops binding with an error
    // naming the field.
    target.guide_ib_start = Utils.findRequiredViewAsType(source, R.id.guide_ib_start,
        "field 'guide_ib_start'", Button.class);
    target.guide_vp = Utils.findRequiredViewAsType(source, R.id.guide_vp,
        "field 'guide_vp'", ViewPager.class);

  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.guide_ib_start = null;
    target.guide_vp = null;

    this.target = null;
  }
}
