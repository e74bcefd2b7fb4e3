package app.webview.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import app.webview.callback.ProgressTitleCallback;
import app.main.editor.webview.container.WebViewContainer;

import com.velvirio.pgceditor.webview.holder.MyFullscreenHolder;

import java.lang.ref.WeakReference;

/**
 * Shows HTML5 fullscreen content by moving the page's custom view into a holder on the decor view,
 * and routes file chooser results back to the page.
 */
public class FullscreenChromeClient extends WebChromeClient {
    public View customView;
    public MyFullscreenHolder fullscreenHolder;
    public CustomViewCallback customViewCallback;

    public WeakReference<Activity> activityRef;
    public WebViewContainer webViewContainer;
    public ProgressTitleCallback progressTitleCallback;

    /**
     * Static and shared by every instance; the activity must pass its onActivityResult here for
     * these codes to reach the callbacks.
     */
    public static int fileChooserRequestCode = 1;
    public static int fileChooserMultiRequestCode = 2;
    public ValueCallback<Uri> singleFileCallback;
    public ValueCallback<Uri[]> multiFileCallback;

    public FullscreenChromeClient(Activity activity, WebViewContainer webViewContainer) {
        this.activityRef = new WeakReference<>(activity);
        this.webViewContainer = webViewContainer;
    }

    public MyFullscreenHolder getFullscreenHolder() {
        return fullscreenHolder;
    }

    // 处理活动结果
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == fileChooserRequestCode) {
            handleSingleFileResult(intent, resultCode);
        } else if (requestCode == fileChooserMultiRequestCode) {
            handleMultiFileResult(intent, resultCode);
        }
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    public final void openFileChooser(ValueCallback<Uri[]> callback) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only one pending chooser is tracked, and handleMultiFileResult must run for the stored
        // callback to get its answer.
        multiFileCallback = callback;
        Intent choose = new Intent(Intent.ACTION_GET_CONTENT);
        choose.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type, and a single file: the result reads only getData, so at most one Uri
        // comes back.
        choose.setType("*/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, choose);
        activity.startActivityForResult(chooser, fileChooserMultiRequestCode);
    }

    public void setProgressTitleCallback(ProgressTitleCallback callback) {
        this.progressTitleCallback = callback;
    }


    /**
     * Handles the result of a single file selection.
     *
     * @param intent     The intent containing the result data.
     * @param resultCode The result code (RESULT_OK if successful).
     */
    public final void handleSingleFileResult(Intent intent, int resultCode) {
        if (singleFileCallback == null) {
            return;
        }
        Uri result = null;
        if (intent != null && resultCode == Activity.RESULT_OK) {
            result = intent.getData();
        }
        // Notify the callback with the selected file's URI (or null if canceled)
        singleFileCallback.onReceiveValue(result);
        singleFileCallback = null;
    }

    /**
     * Handles the result of a multi-file selection.
     *
     * @param intent     The intent containing the result data.
     * @param resultCode The result code (RESULT_OK if successful).
     */
    public final void handleMultiFileResult(Intent intent, int resultCode) {
        if (multiFileCallback == null) {
            return;
        }
        Uri result = null;
        if (intent != null && resultCode == Activity.RESULT_OK) {
            result = intent.getData();
        }
        // Notify the callback with an array of selected file URIs (or an empty array if canceled)
        if (result != null) {
            multiFileCallback.onReceiveValue(new Uri[]{result});
        } else {
            multiFileCallback.onReceiveValue(new Uri[]{});
        }
        // Cleared after use so a repeated or late result cannot reach the same callback twice.
        multiFileCallback = null;
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onHideCustomView() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Nothing to hide when no custom view is showing; this also guards customViewCallback,
        // which is set together with customView.
        if (customView == null) {
            return;
        }

        // Set the orientation to portrait when exiting fullscreen view
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Remove the custom view from the fullscreen holder
        customView.setVisibility(View.GONE);
        if (fullscreenHolder != null) {
            fullscreenHolder.removeView(customView);
            fullscreenHolder.setVisibility(View.GONE);
        }
        // Cleared before notifying the page, so isCustomViewShowing already reports false during
        // the callback.
        customView = null;
        customViewCallback.onCustomViewHidden();

        // Show the main content view again
        webViewContainer.getWebView().setVisibility(View.VISIBLE);
    }

    @Override
    @RequiresApi(api = 21)
    public void onPermissionRequest(PermissionRequest request) {
        super.onPermissionRequest(request);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Update the progress bar if available
        if (webViewContainer.getProgressBar() != null) {
            webViewContainer.getProgressBar().setWebProgress(newProgress);
        }

        // Show the WebView content when loading is complete (progress = 100)
        if (webViewContainer.getWebView() != null
                && webViewContainer.getWebView().getVisibility() == View.INVISIBLE
                && webViewContainer.getErrorView().getVisibility() == View.GONE
                && newProgress == 100) {
            // An INVISIBLE WebView is revealed only at 100 and only while the error view is GONE,
            // so an error page stays in front.
            webViewContainer.getWebView().setVisibility(View.VISIBLE);
        }

        // Notify the progress change callback
        if (progressTitleCallback != null) {
            progressTitleCallback.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // Notify the title change callback
        if (progressTitleCallback != null) {
            // Check if the error view is visible
            if (webViewContainer.getErrorView() != null && webViewContainer.getErrorView().getVisibility() == View.VISIBLE) {
                // If there's an error message, show it; otherwise, show a default message
                progressTitleCallback.onTitleReceived(
                        TextUtils.isEmpty(webViewContainer.getErrorMessage())
                                ? "网页无法打开"  // "Webpage cannot be opened"
                                : webViewContainer.getErrorMessage()
                );
            } else {
                // If there's no error, show the received title
                progressTitleCallback.onTitleReceived(title);
            }
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Set the orientation to landscape before displaying fullscreen view
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Hide the main content view
        webViewContainer.getWebView().setVisibility(View.INVISIBLE);

        // Show the fullscreen custom view
        if (customView != null) {
            // A second fullscreen request while one is showing is refused by ending it at once;
            // the WebView stays invisible as set above.
            callback.onCustomViewHidden();
            return;
        }

        // The holder is added straight to the decor view, so it covers the whole window above the
        // normal content.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        fullscreenHolder = new MyFullscreenHolder(activity);
        fullscreenHolder.addView(view);
        decorView.addView(fullscreenHolder);
        customView = view;
        customViewCallback = callback;
        fullscreenHolder.setVisibility(View.VISIBLE);
    }


    /**
     * Returning true tells the WebView this client will answer filePathCallback, through
     * handleMultiFileResult.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        openFileChooser(filePathCallback);
        return true;
    }
}
