/*
 * Routes a click to onQqLoginClick on the LoginActivity captured by create, passing the clicked
 * view along unchanged.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

final class LoginQqClickListener implements View.OnClickListener {
  private final LoginActivity activity;

  private LoginQqClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(LoginActivity activity) {
    return new LoginQqClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onQqLoginClick(view);
  }
}
