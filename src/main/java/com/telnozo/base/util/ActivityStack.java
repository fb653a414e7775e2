/*
 * Tracks activities in one shared stack of weak references, so an entry never keeps a closed
 * activity alive. Activities are pushed as they start, and finishActivity drops every entry for
 * the given activity, prunes entries already collected, then finishes it.
 */
package com.telnozo.base.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private Stack<WeakReference<Activity>> activities = new Stack<>();

    public static ActivityStack getInstance() {
        if(instance == null) {
            synchronized (ActivityStack.class) {
                if(instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if(activities == null)  activities = new Stack<>();
        activities.add(new WeakReference<Activity>(activity));
    }

    public void finishActivity(Activity activity) {
        if(activity != null && activities != null) {
            Iterator<WeakReference<Activity>> iterator =  activities.iterator();
            while (iterator.hasNext()) {
                Activity act = iterator.next().get();
                if(act == null) {
                    // A null referent means the activity was garbage-collected, so its stale entry
                    // is pruned during the same pass.
                    iterator.remove();
                } else if(act == activity) {
                    iterator.remove();
                }
            }
            // Runs even when the activity was never pushed, while a null argument skips both the
            // pruning and the finish.
            activity.finish();
        }
    }
}
