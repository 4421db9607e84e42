/*
 * Connects the back button and title views of OtherAccountActivity's layout to its fields and
 * clears them on unbind. The lookups fail when an id is missing, and a second unbind throws
 * because target is already null.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class OtherAccountActivity_ViewBinding<T extends OtherAccountActivity> implements Unbinder {
  protected T target;

  public OtherAccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The layout ids and the field names differ here; the quoted names give the field for error
    // messages.
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;

    this.target = null;
  }
}
