package com.talbedor.daojiashop.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities that registered, so that one can be closed by the text that names it.
 */
public class ExitApplication {
    private static final ExitApplication instance = new ExitApplication();
    private final List<Activity> activities = new ArrayList<>();

    public static ExitApplication getInstance() {
        return instance;
    }

    /**
     * The same activity can be added twice. Nothing removes duplicates.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    //关闭toString()为name的页面
    public void delActivity(String name) {
        // The loop walks a copy, because removing from the list it iterates would throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Every match is closed, not only the first.
            if (activity.toString().equals(name)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
