/*
 * Gives every activity the same startup order: set the layout from getLayoutId, bind views with
 * ButterKnife, log, push onto ActivityStack, then run initView, initData and initListener. Because
 * binding happens first, subclasses can use bound views in all three hooks.
 */
package com.vellevex.zjsx.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;

import com.vellevex.zjsx.util.ActivityStack;
import com.vellevex.zjsx.util.Logger;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Requests under way; onDestroy drops them so that no reply reaches a closed screen. */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        Logger.logInfo(getClass().getName() + "：***** < *---* "
                + getClass().getSimpleName() + " *---* > *****");
        ActivityStack.getInstance().push(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so pending replies are dropped while the activity is
        // still intact; clear, unlike dispose, leaves the container usable.
        disposables.clear();
        super.onDestroy();
    }

    /*提供layout的id*/
    protected abstract int getLayoutId();

    /*初始化View*/
    protected void initView() {
    }

    /*初始化数据*/
    protected void initData() {
    }

    /*初始化Listener*/
    protected void initListener() {
    }

    /*标题栏的返回按钮*/
    protected void setBackButton(View back) {
        back.setOnClickListener(v -> finish());
    }
}
