/*
 * Wires the get-SMS-code control on the login screen to its activity through a plain
 * OnClickListener.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to LoginActivity.onGetSmsCodeClick. Instances come
 * only from create.
 */
final class LoginSmsCodeClickListener implements View.OnClickListener {
  private final LoginActivity activity;

  private LoginSmsCodeClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LoginActivity activity) {
    return new LoginSmsCodeClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The activity decides what the click does, because this class adds no state or checks of its
    // own.
    activity.onGetSmsCodeClick(view);
  }
}
