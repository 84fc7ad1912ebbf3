package com.lorsavia.schedule.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first: each BaseActivity adds itself when created and removes itself
 * when destroyed.
 */
public class ActivityStack {
    /**
     * One stack for the whole process, made when the class loads.
     */
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<ActivityLifecycle> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(ActivityLifecycle activity) {
        activities.add(activity);
    }

    public void removeActivity(ActivityLifecycle activity) {
        // Removing a screen that is not in the list changes nothing.
        activities.remove(activity);
    }
}
