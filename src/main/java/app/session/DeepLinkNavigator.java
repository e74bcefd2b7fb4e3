/*
 * Opens screens of one fixed external app through custom-scheme links, falling back to its store
 * listing. openAuthor, openNews and openDeepLink first check that the app is installed, and that
 * check itself opens the store when it is not. Links start only when Check.isDeeplinkAlive returns
 * true, and openBrowser hands a URL to this app's own browser link.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.velvirio.core.util.Check;

public class DeepLinkNavigator {


    public static void openAuthor(Context context, String authorId) {
        if (!isAppInstalled(context)) {
            return;
        }
        // The id is appended as is, without encoding, after the fixed query prefix.
        openUri(context, "eagleee://com.hatsune.eagleee/author", "?authorId=", authorId);
    }

    public static void openNews(Context context, String newsId) {
        if (!isAppInstalled(context)) {
            return;
        }
        openUri(context, "eagleee://com.hatsune.eagleee/details", "?newsId=", newsId);
    }

    public static void openMarket(Context context, String packageName) {
        try {
            // Tries the market scheme pinned to the store app package first, then the web store
            // page. If neither resolves, nothing opens, and any exception is swallowed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
        }

    }

    public static void openDeepLink(Context context, String deepLink) {
        if (!isAppInstalled(context)) {
            return;
        }
        // An installed app whose link is not accepted still gets its store listing opened.
        if (Check.isDeeplinkAlive(context, deepLink)) {
            Uri.Builder uriBuilder = Uri.parse(deepLink).buildUpon();
            Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
            // NEW_TASK lets this start from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            openMarket(context, "com.hatsune.eagleee");
        }
    }

    /**
     * Joins the three strings without encoding. If the link is not accepted, nothing happens and
     * no store fallback is made.
     */
    public static void openUri(Context context, String baseUrl, String paramName, String id) {
        String url = baseUrl + paramName + id;
        if (Check.isDeeplinkAlive(context, url)) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openBrowser(Activity activity, String url) {

        if (!Check.isActivityAlive(activity) || TextUtils.isEmpty(url)) {
            return;
        }
        // eagleee://com.velvirio.pgceditor/browser?url=<url>

        Uri uri = new Uri.Builder()
                .scheme("eagleee")
                .authority("com.velvirio.pgceditor")
                .path("browser")
                .appendQueryParameter("url", url)
                .build();

        // Uri.Builder percent-encodes the target as the url query value, so characters such as &
        // in it do not split the query.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * 判断应用是否安装，没有安装 打开应用市场
     */
    public static boolean isAppInstalled(Context context) {
        // getPackageInfo throws NameNotFoundException when the package is absent, leaving
        // packageInfo null. In that case the store is opened before returning false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.hatsune.eagleee", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            return true;
        }

        openMarket(context, "com.hatsune.eagleee");

        return false;
    }


}
