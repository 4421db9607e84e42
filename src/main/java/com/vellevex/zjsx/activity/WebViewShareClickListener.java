/*
 * Routes a click on a share item to WebViewActivity.onShareItemClick, passing the item's position
 * along with the clicked view.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * The position is fixed at creation; reusing this listener for another item would still pass the
 * old position.
 */
final class WebViewShareClickListener implements View.OnClickListener {
    private final WebViewActivity activity;
    private final int position;

    private WebViewShareClickListener(WebViewActivity ctx, int position) {
        this.activity = ctx;
        this.position = position;
    }

    /**
     * Create one listener per share item, with that item's index; for example, position 1 is the
     * second item.
     */
    public static View.OnClickListener create(WebViewActivity ctx, int position) {
        return new WebViewShareClickListener(ctx, position);
    }

    @Override
    public void onClick(View v) {
        activity.onShareItemClick(position, v);
    }
}
