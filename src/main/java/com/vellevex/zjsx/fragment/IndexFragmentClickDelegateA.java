package com.vellevex.zjsx.fragment;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to IndexFragment.onRankClick. Instances come only
 * from create.
 */
final class IndexFragmentClickDelegateA implements View.OnClickListener {
  private final IndexFragment fragment;

  private IndexFragmentClickDelegateA(IndexFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(IndexFragment fragment) {
    return new IndexFragmentClickDelegateA(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onRankClick(view);
  }
}
