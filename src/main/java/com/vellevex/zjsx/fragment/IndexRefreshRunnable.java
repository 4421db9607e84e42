/*
 * Adapts an IndexFragment to Runnable: each run calls that fragment's refreshLoop, so the loop can
 * be passed to anything that accepts a Runnable.
 */
package com.vellevex.zjsx.fragment;

final class IndexRefreshRunnable implements Runnable {
  private final IndexFragment fragment;

  private IndexRefreshRunnable(IndexFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(IndexFragment fragment) {
    return new IndexRefreshRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.refreshLoop();
  }
}
