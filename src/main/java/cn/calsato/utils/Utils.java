package cn.calsato.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities that are alive, in the order they were last resumed, so code without an
 * activity at hand can reach the one in front or finish them all.
 */
public class Utils {

    private static Application app;
    private static final LinkedList<Activity> activityList = new LinkedList<>();

    /**
     * Safe to call more than once; the callbacks are registered on the first call only.
     */
    public static void init(Context context) {
        if (app != null) {
            return;
        }
        // The application context is cast to Application, which registerActivityLifecycleCallbacks
        // needs. It lives as long as the process, so keeping it in a static field holds on to no
        // activity.
        app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removed on destroy, so a destroyed activity is not returned as the top one.
                activityList.remove(activity);
            }
        });
    }

    /**
     * The live list, oldest first.
     */
    public static List<Activity> getActivityList() {
        return activityList;
    }

    /**
     * The activity resumed last, or null before any activity was created.
     */
    public static Activity getTopActivity() {
        return activityList.isEmpty() ? null : activityList.getLast();
    }

    /**
     * Removing first keeps each activity in the list only once, and puts the one created or
     * resumed last at the end.
     */
    private static void setTop(Activity activity) {
        activityList.remove(activity);
        activityList.addLast(activity);
    }
}
