package com.vellevex.zjsx.fragment;

import android.view.View;

import com.vellevex.zjsx.base.BaseViewHolder;

/**
 * Forwards each item click and its position to IndexFragment.onRecommendClick. Holds the fragment
 * strongly while registered.
 */
final class IndexItemActionForwarder implements BaseViewHolder.OnItemClickListener {
  private final IndexFragment fragment;

  private IndexItemActionForwarder(IndexFragment fragment) {
    this.fragment = fragment;
  }

  public static BaseViewHolder.OnItemClickListener create(IndexFragment fragment) {
    return new IndexItemActionForwarder(fragment);
  }

  @Override
  public void onItemClick(View view, int position) {
    fragment.onRecommendClick(view, position);
  }
}
