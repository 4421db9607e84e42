/*
 * Adapts IndexFragment's onRankClick to View.OnClickListener. Each create call makes a new
 * instance that keeps a strong reference to the fragment for as long as a view holds the listener.
 */
package com.vellevex.zjsx.fragment;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to IndexFragment.onRankClick. Instances come only
 * from create.
 */
final class IndexRankClickDelegate implements View.OnClickListener {
  private final IndexFragment fragment;

  private IndexRankClickDelegate(IndexFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(IndexFragment fragment) {
    return new IndexRankClickDelegate(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onRankClick(view);
  }
}
