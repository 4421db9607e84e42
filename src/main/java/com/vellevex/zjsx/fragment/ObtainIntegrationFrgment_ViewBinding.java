/*
 * Binds the three view fields of an ObtainIntegrationFrgment to its layout: the list, the
 * pull-to-refresh frame and the empty-state panel. Each view is found by id inside source and cast
 * to its field's type, and the bind fails with the field named if a view is absent. unbind nulls
 * the three fields and the target, and throws if it is called a second time.
 */
package com.vellevex.zjsx.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ObtainIntegrationFrgment_ViewBinding<T extends ObtainIntegrationFrgment> implements Unbinder {
  protected T target;

  public ObtainIntegrationFrgment_ViewBinding(T target, View source) {
    this.target = target;

    target.rcIntegartionDescription = Utils.findRequiredViewAsType(source, R.id.rc_integartion_description, "field 'rcIntegartionDescription'", RecyclerView.class);
    target.ptr_mine_integeration = Utils.findRequiredViewAsType(source, R.id.ptr_mine_integeration, "field 'ptr_mine_integeration'", PtrClassicFrameLayout.class);
    target.rl_nodate = Utils.findRequiredViewAsType(source, R.id.rl_nodate, "field 'rl_nodate'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcIntegartionDescription = null;
    target.ptr_mine_integeration = null;
    target.rl_nodate = null;

    this.target = null;
  }
}
