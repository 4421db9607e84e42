/*
 * Connects the splash image field to its view in the inflated layout, failing if the view is
 * missing; unbind clears it, and a second unbind throws because target is already null.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.welcome_background = Utils.findRequiredViewAsType(source, R.id.welcome_background, "field 'welcome_background'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.welcome_background = null;

    this.target = null;
  }
}
