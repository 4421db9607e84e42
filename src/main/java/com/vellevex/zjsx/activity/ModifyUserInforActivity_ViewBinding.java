/*
 * Binds the views of ModifyUserInforActivity's layout to its fields and later releases them. The
 * constructor looks up each id in the source view and stores the view in the matching field of
 * target. unbind then sets all those fields and the held target to null. The two methods must run
 * in that order, and unbind may run only once, because a second call finds target null and throws.
 */
package com.vellevex.zjsx.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellevex.zjsx.R;

public class ModifyUserInforActivity_ViewBinding<T extends ModifyUserInforActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: Utils.findRequiredViewAsType fails with an exception that carries
   * the quoted field description when the id is absent from source or the view is not of the given
   * class. The layout must therefore contain all fifteen views, or construction fails.
   */
  public ModifyUserInforActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    target.tv_click = Utils.findRequiredViewAsType(source, R.id.tv_click, "field 'tv_click'", TextView.class);
    target.tv_text_size = Utils.findRequiredViewAsType(source, R.id.tv_text_size, "field 'tv_text_size'", TextView.class);
    target.rl_account_birthday = Utils.findRequiredViewAsType(source, R.id.rl_account_birthday, "field 'rl_account_birthday'", RelativeLayout.class);
    target.tv_account_birthday = Utils.findRequiredViewAsType(source, R.id.tv_account_birthday, "field 'tv_account_birthday'", TextView.class);
    target.rl_account_sex = Utils.findRequiredViewAsType(source, R.id.rl_account_sex, "field 'rl_account_sex'", RelativeLayout.class);
    target.tv_account_sex = Utils.findRequiredViewAsType(source, R.id.tv_account_sex, "field 'tv_account_sex'", TextView.class);
    target.rl_account_nickname = Utils.findRequiredViewAsType(source, R.id.rl_account_nickname, "field 'rl_account_nickname'", RelativeLayout.class);
    target.rl_account_address = Utils.findRequiredViewAsType(source, R.id.rl_account_address, "field 'rl_account_address'", RelativeLayout.class);
    target.tv_account_address = Utils.findRequiredViewAsType(source, R.id.tv_account_address, "field 'tv_account_address'", TextView.class);
    target.rl_account_email = Utils.findRequiredViewAsType(source, R.id.rl_account_email, "field 'rl_account_email'", RelativeLayout.class);
    target.tv_account_nickname = Utils.findRequiredViewAsType(source, R.id.tv_account_nickname, "field 'tv_account_nickname'", TextView.class);
    target.tv_account_email = Utils.findRequiredViewAsType(source, R.id.tv_account_email, "field 'tv_account_email'", TextView.class);
    // The declaration field is bound as an EditText, while the other text fields here are
    // TextViews.
    target.et_input_declaration = Utils.findRequiredViewAsType(source, R.id.et_input_declaration, "field 'et_input_declaration'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeated call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_title_back = null;
    target.tv_click = null;
    target.tv_text_size = null;
    target.rl_account_birthday = null;
    target.tv_account_birthday = null;
    target.rl_account_sex = null;
    target.tv_account_sex = null;
    target.rl_account_nickname = null;
    target.rl_account_address = null;
    target.tv_account_address = null;
    target.rl_account_email = null;
    target.tv_account_nickname = null;
    target.tv_account_email = null;
    target.et_input_declaration = null;

    // Dropping the reference releases the activity and makes the check above reject any later
    // call.
    this.target = null;
  }
}
