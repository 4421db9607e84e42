/*
 * Binds the single description TextView of an IntegrationDescriptionFragment to its field and
 * releases it on unbind. The lookup throws if the id is absent or is not a TextView. unbind clears
 * the field and the target, and throws if it is called a second time.
 */
package com.vellevex.zjsx.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class IntegrationDescriptionFragment_ViewBinding<T extends IntegrationDescriptionFragment> implements Unbinder {
  protected T target;

  public IntegrationDescriptionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvIntegrationDescription = Utils.findRequiredViewAsType(source, R.id.tv_integration_description, "field 'tvIntegrationDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIntegrationDescription = null;

    this.target = null;
  }
}
