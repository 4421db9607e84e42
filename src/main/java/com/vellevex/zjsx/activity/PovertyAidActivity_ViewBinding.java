/*
 * Butter Knife binding that fills the seven view fields of a PovertyAidActivity from a root view:
 * the title and back arrow, the sex and address rows with their labels, and the upload image.
 * unbind nulls the same seven fields and the target.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class PovertyAidActivity_ViewBinding<T extends PovertyAidActivity> implements Unbinder {
  protected T target;

  public PovertyAidActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. If the layout lacks this id, or holds a view of another type,
    // binding throws before the activity can touch its fields.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    target.rl_sex_chooser = Utils.findRequiredViewAsType(source, R.id.rl_sex_chooser, "field 'rl_sex_chooser'", RelativeLayout.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.rl_address_chooser = Utils.findRequiredViewAsType(source, R.id.rl_address_chooser, "field 'rl_address_chooser'", RelativeLayout.class);
    target.iv_upload_id = Utils.findRequiredViewAsType(source, R.id.iv_upload_id, "field 'iv_upload_id'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once. After the first call the target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_title_back = null;
    target.rl_sex_chooser = null;
    target.tv_sex = null;
    target.tv_address = null;
    target.rl_address_chooser = null;
    target.iv_upload_id = null;

    // Clearing the target lets the activity be collected and arms the guard above.
    this.target = null;
  }
}
