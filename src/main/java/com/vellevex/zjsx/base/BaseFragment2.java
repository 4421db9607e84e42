/*
 * Abstract base for the app's support-library fragments. onCreateView inflates the layout named by
 * getLayoutId, binds ButterKnife views to it, then runs the subclass hooks initViews,
 * initListeners and initData in that order before returning the view. Every lifecycle callback it
 * overrides writes one log line with the class name and callback name, and onDestroy also calls
 * ToastUtil.cancelToast.
 */
package com.vellevex.zjsx.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.vellevex.zjsx.util.Logger;
import com.vellevex.zjsx.util.ToastUtil;

/**
 * Fragment基类
 */
public abstract class BaseFragment2 extends Fragment {

    /**
     * Set on each onCreateView call and replaced when the view is recreated; it is the same view
     * handed to ButterKnife, initViews and the framework.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself;
        // container is still passed so the layout root gets its layout parameters.
        rootView = inflater.inflate(getLayoutId(),container,false);
        Logger.logInfo(getClass().getName()+"："+"***** < *---* "+ getClass().getSimpleName()+" *---* > *****    onCreateView");
        // Binding comes before the init hooks so annotated view fields are already set when
        // subclasses use them.
        ButterKnife.bind(this,rootView);
        initViews(rootView,savedInstanceState);
        // Listeners are set up after initViews, and initData runs last, after both.
        initListeners();
        initData();
        return rootView;
    }

    /*初始化View*/
    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    /*初始化Listener*/
    protected abstract void initListeners();

    /*初始化数据*/
    protected abstract void initData();

    /*提供layout的id*/
    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.logInfo(getClass().getName()+"："+"***** < *---* "+ getClass().getSimpleName()+" *---* > *****    onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logInfo(getClass().getName()+"："+"***** < *---* "+ getClass().getSimpleName()+" *---* > *****    onActivityCreated");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.logInfo(getClass().getName()+"："+"***** < *---* "+ getClass().getSimpleName()+" *---* > *****    onDetach");
    }

    @Override
    public void onDestroy() {
        ToastUtil.cancelToast();
        Logger.logInfo(getClass().getName() + "：" + "***** < *---* " + getClass().getSimpleName() + " *---* > *****    onDestroy");
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // From onCreate on, the log is written before the super call, while onAttach,
        // onActivityCreated and onDetach log after it.
        Logger.logInfo(getClass().getName() + "：" + "***** < *---* " + getClass().getSimpleName() + " *---* > *****    onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        Logger.logInfo(getClass().getName() + "：" + "***** < *---* " + getClass().getSimpleName() + " *---* > *****    onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Logger.logInfo(getClass().getName() + "：" + "***** < *---* " + getClass().getSimpleName() + " *---* > *****    onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.logInfo(getClass().getName() + "：" + "***** < *---* " + getClass().getSimpleName() + " *---* > *****    onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.logInfo(getClass().getName() + "：" + "***** < *---* " + getClass().getSimpleName() + " *---* > *****    onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Logger.logInfo(getClass().getName() + "：" + "***** < *---* " + getClass().getSimpleName() + " *---* > *****    onDestroyView");
        super.onDestroyView();
    }

}
