/*
 * Keeps a single shared list of activities. Callers register each activity with addActivity and
 * take it out with removeActivity. The finish methods close all of the activities, or all but the
 * newest, and drop them from the list.
 */
package com.brivofen.core.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities in the order they were added.
 */
public class AppUtil {
    private static final AppUtil manager = new AppUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static AppUtil getAppManager() {
        return manager;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // The loop runs over a copy, so a removeActivity call made during finish() cannot disturb
        // it.
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
        activities.clear();
    }

    /** Finishes all but the most recently added one. */
    public void finishALLExceptLastActivity() {
        // The loop goes backwards from the second-to-last entry, so each removal leaves lower
        // indexes unchanged. With three activities it removes index 1, then index 0, and the third
        // one stays. With one activity or none, nothing happens.
        for (int i = activities.size() - 2; i >= 0; i--) {
            activities.remove(i).finish();
        }
    }

    public void AppExit(Activity activity) {
        finishAllActivity();
    }
}
