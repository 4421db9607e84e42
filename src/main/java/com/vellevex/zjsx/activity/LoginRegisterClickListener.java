package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to LoginActivity.onWeixinLoginClick. Instances come
 * only from create.
 */
final class LoginRegisterClickListener implements View.OnClickListener {
  private final LoginActivity activity;

  private LoginRegisterClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LoginActivity activity) {
    return new LoginRegisterClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onWeixinLoginClick(view);
  }
}
