/*
 * Routes a click to onWeixinLoginClick on the LoginActivity captured by create, handing over the
 * clicked view unchanged.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

final class LoginWechatClickListener implements View.OnClickListener {
  private final LoginActivity activity;

  private LoginWechatClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LoginActivity activity) {
    return new LoginWechatClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onWeixinLoginClick(view);
  }
}
