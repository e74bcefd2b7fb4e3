/*
 * Static helpers over the application context from AppContext: resource lookups, a self permission
 * check, cached display metrics, the current process name, package presence and the layout
 * direction of the default locale. The only state is the lazily filled displayMetrics field,
 * shared by every caller.
 */
package app.ui.click;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velvirio.core.app.AppContext;

import androidx.core.text.TextUtilsCompat;

import java.util.List;
import java.util.Locale;

public class AppUtils {

    /**
     * Filled on the first getDisplayMetrics call and returned as is afterwards.
     */
    public static DisplayMetrics displayMetrics;

    static {
        new Rect();
    }

    public static Context getAppContext() {
        return AppContext.getContext();
    }

    public static int getColor(int colorRes) {
        return getAppContext().getResources().getColor(colorRes);
    }

    public static String getString(int stringRes) {
        return getAppContext().getString(stringRes);
    }

    /**
     * Checks the permission against this app's own package name, so the answer is for this app
     * only.
     */
    public static boolean hasPermission(String permission) {
        return AppContext.getContext().getPackageManager().checkPermission(permission, AppContext.getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // The context is only used on the first call; if no WindowManager is found the metrics
        // keep their default zero values and are still cached.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(displayMetrics);
            }

        }
        return displayMetrics;
    }

    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();


        // Scans running processes for the one whose pid matches this process; null is returned
        // when context is null or nothing matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo != null && processInfo.pid == Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // An uninstalled package makes getPackageInfo throw, which leaves packageInfo null and
        // gives false.
        PackageInfo packageInfo = null;
        try {
            // Use the provided package manager (context) to retrieve package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(); // Log the exception for debugging purposes
        }
        return packageInfo != null; // Return whether packageInfo is not null
    }

    /**
     * check if current layout direction is RTL-layout is right to left
     *
     * @return boolean
     */
    public static boolean isRtlLayout() {
        // 1 is the right-to-left layout direction
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }
}
