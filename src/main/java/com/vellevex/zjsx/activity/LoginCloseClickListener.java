package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to LoginActivity.onGetSmsCodeClick. Instances come
 * only from create.
 */
final class LoginCloseClickListener implements View.OnClickListener {
  private final LoginActivity activity;

  private LoginCloseClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LoginActivity activity) {
    return new LoginCloseClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onGetSmsCodeClick(view);
  }
}
