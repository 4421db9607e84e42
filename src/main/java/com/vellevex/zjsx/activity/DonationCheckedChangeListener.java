/*
 * Lets one DonationActivity method handle check changes from many check boxes, because each
 * listener is tagged with its box's type and list position.
 */
package com.vellevex.zjsx.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Fixes boxType, checkBox and position at creation. Every check change passes them, together with
 * the toggled button and its new state, to onCheckChanged.
 */
final class DonationCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final DonationActivity activity;

  private final int boxType;

  /**
   * The box the listener was built for; onCheckedChanged also passes buttonView, the button that
   * actually fired.
   */
  private final CheckBox checkBox;

  private final int position;

  private DonationCheckedChangeListener(DonationActivity activity, int boxType, CheckBox checkBox,
      int position) {
    this.activity = activity;
    this.boxType = boxType;
    this.checkBox = checkBox;
    this.position = position;
  }

  /**
   * Build one listener per box, because a listener shared across boxes would report the first
   * box's type and position for all of them.
   */
  public static CompoundButton.OnCheckedChangeListener create(DonationActivity activity,
      int boxType, CheckBox checkBox, int position) {
    return new DonationCheckedChangeListener(activity, boxType, checkBox, position);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.onCheckChanged(boxType, checkBox, position, buttonView, isChecked);
  }
}
