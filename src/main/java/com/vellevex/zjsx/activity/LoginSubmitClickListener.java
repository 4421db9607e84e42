/*
 * Routes a click to onLoginClick on the LoginActivity captured by create, handing over the clicked
 * view unchanged.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

final class LoginSubmitClickListener implements View.OnClickListener {
  private final LoginActivity activity;

  private LoginSubmitClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LoginActivity activity) {
    return new LoginSubmitClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onLoginClick(view);
  }
}
