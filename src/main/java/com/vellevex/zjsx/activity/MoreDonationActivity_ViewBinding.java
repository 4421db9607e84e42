/*
 * Binds the single title TextView of MoreDonationActivity in the constructor and clears it in
 * unbind. A missing or mistyped view fails during construction, and a second unbind throws
 * IllegalStateException.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class MoreDonationActivity_ViewBinding<T extends MoreDonationActivity> implements Unbinder {
  protected T target;

  public MoreDonationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;

    this.target = null;
  }
}
