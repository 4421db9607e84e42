/*
 * Binds the eleven annotated views of the address form, including the custom clear-edit fields and
 * the radio group, onto the activity. The constructor resolves every id in source with a type
 * check. unbind nulls the same fields and then clears target, so the binder can be unbound once
 * only.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;
import com.vellevex.zjsx.customview.CustomClearEditText;

public class AddNewAddressActivity_ViewBinding<T extends AddNewAddressActivity> implements Unbinder {
  protected T target;

  public AddNewAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    target.tv_save_address_data = Utils.findRequiredViewAsType(source, R.id.tv_save_address_data, "field 'tv_save_address_data'", TextView.class);
    // The three text fields must be CustomClearEditText in the layout; another widget class under
    // these ids makes binding fail.
    target.et_address_name = Utils.findRequiredViewAsType(source, R.id.et_address_name, "field 'et_address_name'", CustomClearEditText.class);
    target.et_address_phone = Utils.findRequiredViewAsType(source, R.id.et_address_phone, "field 'et_address_phone'", CustomClearEditText.class);
    target.et_address_detail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'et_address_detail'", CustomClearEditText.class);
    // The gender listener in the activity is attached to this group, and rb_male and rb_famale
    // must be its children for the checked-id switch to see their ids.
    target.radiogroup_sex = Utils.findRequiredViewAsType(source, R.id.radiogroup_sex, "field 'radiogroup_sex'", RadioGroup.class);
    target.rb_male = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rb_male'", RadioButton.class);
    target.rb_famale = Utils.findRequiredViewAsType(source, R.id.rb_famale, "field 'rb_famale'", RadioButton.class);
    target.add_address_city_chooser = Utils.findRequiredViewAsType(source, R.id.add_address_city_chooser, "field 'add_address_city_chooser'", RelativeLayout.class);
    target.add_address_city_detail = Utils.findRequiredViewAsType(source, R.id.add_address_city_detail, "field 'add_address_city_detail'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_title_back = null;
    target.tv_save_address_data = null;
    target.et_address_name = null;
    target.et_address_phone = null;
    target.et_address_detail = null;
    target.radiogroup_sex = null;
    target.rb_male = null;
    target.rb_famale = null;
    target.add_address_city_chooser = null;
    target.add_address_city_detail = null;

    // Dropping target releases the binder's reference to the activity after its view fields have
    // been cleared.
    this.target = null;
  }
}
