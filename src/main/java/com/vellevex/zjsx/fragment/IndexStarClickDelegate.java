/*
 * Adapts IndexFragment's onStarClick to View.OnClickListener. Each create call makes a new
 * instance that keeps a strong reference to the fragment for as long as a view holds the listener.
 */
package com.vellevex.zjsx.fragment;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to IndexFragment.onStarClick. Instances come only
 * from create.
 */
final class IndexStarClickDelegate implements View.OnClickListener {
  private final IndexFragment fragment;

  private IndexStarClickDelegate(IndexFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(IndexFragment fragment) {
    return new IndexStarClickDelegate(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onStarClick(view);
  }
}
