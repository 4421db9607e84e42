/*
 * Keeps a process-wide stack of activities so they can all be finished together or the process can
 * exit. push creates the stack on first use and drops entries that are already finishing.
 * finishAll finishes every tracked activity and empties the stack. exitApp runs finishAll before
 * calling System.exit.
 */
package com.vellevex.zjsx.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * <p>
 * --------------功能介绍--------------<br/> 管理Activity栈
 * </p>
 *
 */
public class ActivityStack {
    private static ActivityStack instance;
    /**
     * Created lazily by push; it stays null until the first push, which is why finishAll checks
     * for null.
     */
    private static Stack<Activity> activities;

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        // 已结束的Activity不再留在栈中
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        // Skips activities that are already finishing so finish() is not called twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAll() {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null)
                    finishActivity(activity);
            }
            activities.clear();
        }
    }

    public void exitApp() {
        try {
            finishAll();
            // Ends the process after every tracked activity has been told to finish; any exception
            // is only printed.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
