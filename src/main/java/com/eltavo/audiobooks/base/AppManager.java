package com.eltavo.audiobooks.base;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The stack of open activities: BaseActivity pushes itself on create and takes itself off on back
 * press, so the top one is the activity in front.
 */
public class AppManager {
    private static AppManager instance = null;

    private Stack<Activity> activities = new Stack<Activity>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Null when no activity is open.
     */
    public Activity getCurrentActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.lastElement();
    }

    /**
     * Finishes every activity in the stack and empties it. The process is left running.
     */
    public void exit(Context context) {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
