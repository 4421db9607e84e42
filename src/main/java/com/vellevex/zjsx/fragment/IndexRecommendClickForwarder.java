/*
 * Adapts IndexFragment's onRecommendClick to the BaseViewHolder item-click interface. The view and
 * position pass through unchanged. Each create call makes a new forwarder, so registering twice
 * gives two separate objects.
 */
package com.vellevex.zjsx.fragment;

import android.view.View;

import com.vellevex.zjsx.base.BaseViewHolder;

/**
 * Forwards each item click and its position to IndexFragment.onRecommendClick. Holds the fragment
 * strongly while registered.
 */
final class IndexRecommendClickForwarder implements BaseViewHolder.OnItemClickListener {
  private final IndexFragment fragment;

  private IndexRecommendClickForwarder(IndexFragment fragment) {
    this.fragment = fragment;
  }

  public static BaseViewHolder.OnItemClickListener create(IndexFragment fragment) {
    return new IndexRecommendClickForwarder(fragment);
  }

  @Override
  public void onItemClick(View view, int position) {
    fragment.onRecommendClick(view, position);
  }
}
