/*
 * Binds the address-chooser screen's views onto an activity's fields and clears them again on
 * unbind. The constructor looks up each required view in the source view by resource id and
 * assigns it, cast to its type, to the matching target field. unbind nulls those same fields and
 * drops the target, so a second unbind throws.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class ChooseAddressActivity_ViewBinding<T extends ChooseAddressActivity> implements Unbinder {
  protected T target;

  public ChooseAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    // The list field is looked up under the rv_address_chooser id and cast to ListView; a missing
    // view or a view of another type makes the lookup throw.
    target.lv_address_chooser = Utils.findRequiredViewAsType(source, R.id.rv_address_chooser, "field 'lv_address_chooser'", ListView.class);
    target.rl_add_new_address = Utils.findRequiredViewAsType(source, R.id.rl_add_new_address, "field 'rl_add_new_address'", RelativeLayout.class);

      target.rl_address_nodata = Utils.findRequiredViewAsType(source, R.id.rl_address_nodata, "field 'rl_address_nodata'", RelativeLayout.class);

    target.bt_add_new_address = Utils.findRequiredViewAsType(source, R.id.bt_add_new_address, "field 'bt_add_new_address'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end of unbind makes any second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_title_back = null;
    target.lv_address_chooser = null;

    target.rl_add_new_address = null;
    target.rl_address_nodata = null;
    target.bt_add_new_address = null;

    this.target = null;
  }
}
