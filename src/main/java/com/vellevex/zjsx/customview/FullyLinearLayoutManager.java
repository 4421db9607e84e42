/*
 * A LinearLayoutManager with auto-measure turned on, so a nested RecyclerView is measured by its
 * child items.
 */
package com.vellevex.zjsx.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在滚动布局里、按全部子项测量高度的LinearLayoutManager
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
