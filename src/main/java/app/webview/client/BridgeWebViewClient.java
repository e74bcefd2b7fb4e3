/*
 * Routes WebView page events to a host container and an optional callback. Page start and finish
 * go to the callback when one is set, and finish also hides the container's progress bar while the
 * activity is alive. Load failures on the main frame, and on older API levels any error reported
 * through the legacy overload, switch the container to its error view. Each URL loading decision
 * goes first to the callback, then to UrlHandler with the activity, and last to a scheme check
 * once the activity is gone.
 */
package app.webview.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import app.webview.callback.WebViewCallback;
import app.main.editor.webview.container.WebViewContainer;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

public class BridgeWebViewClient extends WebViewClient {
    /**
     * Set through the setter after construction; while it is null, page events are not forwarded
     * and URL decisions fall back to UrlHandler or the scheme check.
     */
    public WebViewCallback webViewCallback;
    /**
     * Held weakly so this client does not keep the activity alive; each use re-reads it and checks
     * for null and isFinishing.
     */
    public final WeakReference<Activity> activityRef;
    public final WebViewContainer webViewContainer;

    public BridgeWebViewClient(Activity activity, WebViewContainer webViewContainer) {
        this.activityRef = new WeakReference<>(activity);
        this.webViewContainer = webViewContainer;
    }

    public void setWebViewCallback(WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        // web page loading finished， close progress bar
        Activity activity = activityRef.get();
        // The progress bar is touched only for a live activity, but the callback below is notified
        // in every case.
        if (activity != null && !activity.isFinishing()) {
            if (!UrlHandler.isActivityDead(activity)) {
                if (webViewContainer.getProgressBar() != null) {
                    webViewContainer.getProgressBar().hide();
                }
            }
        }

        // Trigger the pageFinished callback if it's not null
        if (webViewCallback != null) {
            webViewCallback.onPageFinished(webview, url);
        }
        super.onPageFinished(webview, url);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        // Trigger the onPageStarted listener if it's not null
        if (webViewCallback != null) {
            webViewCallback.onPageStarted(webview, url, favicon);
        }
        super.onPageStarted(webview, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On API 23 and above this returns early, leaving error display to the request-based
        // overload, which checks for the main frame.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            return;
        }
        // Show the error view
        webViewContainer.showError();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                    WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int statusCode = errorResponse.getStatusCode();
        // Only 404 and 500 on the main frame count; a 403 page, or a 404 for an image, leaves the
        // page shown.
        if (request.isForMainFrame() && (404 == statusCode || 500 == statusCode)) {
            // Show the error view
            webViewContainer.showError();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A callback returning true counts as handled; otherwise the dialog's only button cancels
        // the handler, so no proceed option is offered.
        if (webViewCallback != null && webViewCallback.onReceivedSslError(view, handler, error)) {
            // Trigger the onReceivedSslError listener if it's not null
            webViewCallback.onReceivedSslError(view, handler, error);
        } else {
            // Default behavior for handling SSL errors: tell the user, and load nothing over the unverified connection
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage("SSL authentication failed.");
            builder.setNegativeButton("cancle", (dialog, which) -> handler.cancel());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onScaleChanged(final WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        // When the scale grows by more than 7, reset the initial scale to oldScale / newScale * 100
        final float zoomRatio = 7.f;
        // For example, going from 1.0 to 9.0 grows by 8, which is over 7, so the ratio 0.111
        // becomes an initial scale of 11 percent.
        if (newScale - oldScale > zoomRatio) {
            float scalePercent = oldScale / newScale;
            int percent = (int) (scalePercent * 100);
            view.setInitialScale(percent);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        // No interception; resources load normally.
        return super.shouldInterceptRequest(view, request);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (webViewCallback != null) {
            if (url.contains("browser_fallback_url") && url.contains(";end")) {
                String decodeUrl = url.substring(url.indexOf("browser_fallback_url=") + 21, url.indexOf(";end"));
                String fallbackUrl = Uri.decode(decodeUrl);
                int index = fallbackUrl.indexOf("?");
                // Drop the query part when there is one
                view.loadUrl(index >= 0 ? fallbackUrl.substring(0, index) : fallbackUrl);
                return true;
            } else {
                // Returning true stops the WebView from loading the URL itself.
                return webViewCallback.shouldOverrideUrl(url);
            }

        } else {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return UrlHandler.handleUrl(activity, url);
            } else {
                // With no usable activity, returning true for non-http(s) schemes keeps the
                // WebView from trying to load them, while web URLs load normally.
                return !url.startsWith("http:") && !url.startsWith("https:");
            }
        }
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Legacy overload, also passed straight through.
        return super.shouldInterceptRequest(view, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of subresources such as images or scripts do not replace the page.
        if (request.isForMainFrame()) {
            // Show the error view
            webViewContainer.showError();
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Same decision order as the request-based overload, but without the browser_fallback_url
        // extraction.
        if (webViewCallback != null) {
            // Delegate URL handling to the webViewCallback if it's not null
            return webViewCallback.shouldOverrideUrl(url);
        } else {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Handle the URL using UrlHandler
                return UrlHandler.handleUrl(activity, url);
            } else {
                // Default behavior for handling custom URL schemes
                return !url.startsWith("http:") && !url.startsWith("https:");
            }
        }
    }

}
