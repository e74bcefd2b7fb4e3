/*
 * Process-wide registry of activities kept in push order, created lazily with double-checked
 * locking. The finish helpers call finish on matching entries and drop them from the stack.
 */
package app.session;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {

    public static volatile ActivityStack instance;
    public Stack<Activity> activities = new Stack<>();

    public static ActivityStack getInstance() {
        if (null == instance) {
            synchronized (ActivityStack.class) {
                if (null == instance) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        int length = activities.size();
        // Removes every occurrence by identity; stepping i and length back keeps the loop on the
        // next element. For [A, B, A] removing A, index 0 goes, then B is checked at 0 and the
        // last A at 1.
        for (int i=0; i<length; i++) {
            Activity activity1 = activities.get(i);
            if (activity1 == activity) {
                activities.remove(i);
                i--;
                length--;
            }
        }
    }

    /** Finishes the activities of this class in the stack. */
    public void finishActivity(Class<?> activityClass) {
        // Iterating a copy lets entries leave the stack mid-loop without a
        // ConcurrentModificationException. The class must match exactly, so subclasses are kept.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == activityClass) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

}
