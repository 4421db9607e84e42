package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to LoginActivity.onLoginClick. Instances come only
 * from create.
 */
final class LoginForgotClickListener implements View.OnClickListener {
  private final LoginActivity activity;

  private LoginForgotClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LoginActivity activity) {
    return new LoginForgotClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onLoginClick(view);
  }
}
