/*
 * Finds each view the certificate screen binds by its layout id, checks its type and stores it in
 * the activity's matching field. unbind later sets those fields and its own target to null. The
 * constructor must run first, and unbind works once: a second call finds target null and throws.
 */
package com.vellevex.zjsx.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Generic over the target so a subclass of the activity can use the same binding.
 */
public class MineCertificateActivity_ViewBinding<T extends MineCertificateActivity> implements Unbinder {
  protected T target;

  public MineCertificateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, quoting the field name in its message, when the id is absent
    // or the view is of another type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    target.rv_mine_certificate = Utils.findRequiredViewAsType(source, R.id.rv_mine_certificate, "field 'rv_mine_certificate'", RecyclerView.class);
    target.rl_nodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rl_nodata'", RelativeLayout.class);
    target.mine_certificate_ptrFram = Utils.findRequiredViewAsType(source, R.id.mine_certificate_ptrFram, "field 'mine_certificate_ptrFram'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views after unbind.
    target.tv_title = null;
    target.iv_title_back = null;
    target.rv_mine_certificate = null;
    target.rl_nodata = null;
    target.mine_certificate_ptrFram = null;

    this.target = null;
  }
}
