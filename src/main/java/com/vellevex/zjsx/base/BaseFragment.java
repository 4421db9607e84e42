/*
 * Maps BaseFragment2's initViews and initListeners hooks onto the names initView and initListener.
 * Subclasses must implement initView and may override initListener or setListeners.
 */
package com.vellevex.zjsx.base;

import android.os.Bundle;
import android.view.View;

/**
 * Fragment基类：BaseFragment2 的流程，用 initView / initListener 的名字
 */
public abstract class BaseFragment extends BaseFragment2 {

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        initView(rootView, savedInstanceState);
    }

    @Override
    protected void initListeners() {
        initListener();
    }

    /*初始化View*/
    protected abstract void initView(View rootView, Bundle savedInstanceState);

    /*初始化Listener*/
    protected void initListener() {
        // A subclass that overrides initListener without calling super never reaches setListeners.
        setListeners();
    }

    protected void setListeners() {
    }
}
