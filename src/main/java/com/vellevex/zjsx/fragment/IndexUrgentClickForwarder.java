/*
 * Adapts IndexFragment's onUrgentClick to the BaseViewHolder item-click interface. The view and
 * position pass through unchanged. Each create call makes a new forwarder, so registering twice
 * gives two separate objects.
 */
package com.vellevex.zjsx.fragment;

import android.view.View;

import com.vellevex.zjsx.base.BaseViewHolder;

/**
 * Forwards each item click and its position to IndexFragment.onUrgentClick. Holds the fragment
 * strongly while registered.
 */
final class IndexUrgentClickForwarder implements BaseViewHolder.OnItemClickListener {
  private final IndexFragment fragment;

  private IndexUrgentClickForwarder(IndexFragment fragment) {
    this.fragment = fragment;
  }

  public static BaseViewHolder.OnItemClickListener create(IndexFragment fragment) {
    return new IndexUrgentClickForwarder(fragment);
  }

  @Override
  public void onItemClick(View view, int position) {
    fragment.onUrgentClick(view, position);
  }
}
