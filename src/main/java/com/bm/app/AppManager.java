/*
 * Eagerly created singleton that holds the activities which register themselves, so they can be
 * finished by exact class or all at once.
 */
package com.bm.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 界面栈管理
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 结束该类的所有界面 */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy so that removing from the stack inside the loop does not break the
        // iteration; subclasses of cls do not match.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            // Activities already finishing are skipped, and the stack is emptied afterwards.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
