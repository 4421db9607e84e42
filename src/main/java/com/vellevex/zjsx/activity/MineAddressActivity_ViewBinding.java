/*
 * Connects a MineAddressActivity to its inflated layout by looking up six views by id and
 * assigning them to the activity's fields. unbind clears those fields again.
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

public class MineAddressActivity_ViewBinding<T extends MineAddressActivity> implements Unbinder {
  protected T target;

  public MineAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when no view has this id or the view is of another type. The
    // quoted field name appears in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    target.lv_address = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'lv_address'", ListView.class);
    target.rl_add_new_address = Utils.findRequiredViewAsType(source, R.id.rl_add_new_address, "field 'rl_add_new_address'", RelativeLayout.class);
    target.rl_address_nodata = Utils.findRequiredViewAsType(source, R.id.rl_address_nodata, "field 'rl_address_nodata'", RelativeLayout.class);
    target.bt_add_new_address = Utils.findRequiredViewAsType(source, R.id.bt_add_new_address, "field 'bt_add_new_address'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once. The target reference is dropped before the fields are nulled, so a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_title_back = null;
    target.lv_address = null;
    target.rl_add_new_address = null;
    target.rl_address_nodata = null;
    target.bt_add_new_address = null;
  }
}
