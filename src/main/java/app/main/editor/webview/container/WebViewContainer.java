/*
 * Builds in code a FrameLayout holding the WebView, a tap-to-reload error text and a thin progress
 * bar along the top, sets up the WebView and its clients, and adds the frame to the builder's
 * container. The Builder gathers the container, bar colour, callbacks and JS interfaces; build
 * constructs the container and then loads the URL. The host must pass its lifecycle, key and
 * activity-result events to the matching methods and call onDestroy when done.
 */
package app.main.editor.webview.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvirio.pgceditor.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.webview.callback.ProgressTitleCallback;
import app.webview.callback.WebViewCallback;
import app.webview.client.BridgeWebViewClient;
import app.webview.client.FullscreenChromeClient;
import app.webview.client.JsEvaluator;

/**
 * A WebView put into a screen's container, with a loading bar, an error view (tap to reload), the
 * app's WebViewClient/ChromeClient and the page's JS interfaces. Made with {@link #create(Activity)}.
 */
public class WebViewContainer {

    private final Activity activity;
    private final WebView webView;
    private final WebProgressBar progressBar;
    private final TextView errorView;
    private final JsEvaluator jsBridge;
    private final BridgeWebViewClient webViewClient;
    private final FullscreenChromeClient chromeClient;

    public static Builder create(Activity activity) {
        return new Builder(activity);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private WebViewContainer(Builder builder) {
        activity = builder.activity;
        FrameLayout root = new FrameLayout(activity);
        webView = new WebView(activity);
        // A FrameLayout draws its children in the order they are added, so the error view covers
        // the page and the progress bar sits on top of both.
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        errorView = new TextView(activity);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(R.string.webview_error);
        errorView.setVisibility(View.GONE);
        // A tap on the error view runs reload, which hides the error view and shows the page
        // again.
        errorView.setOnClickListener(v -> reload());
        root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        progressBar = new WebProgressBar(activity);
        // barColor is used as a colour value, not a resource id; if it is never set it stays 0, a
        // fully transparent tint.
        progressBar.setProgressTintList(ColorStateList.valueOf(builder.barColor));
        // 3dp truncated to whole pixels: at density 2.75 this is 8 px.
        int barHeight = (int) (3 * activity.getResources().getDisplayMetrics().density);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The interfaces are added before build calls loadUrl, because a WebView exposes them only
        // to pages loaded after they are added. The LinkedHashMap keeps the order they were given,
        // and a repeated name keeps the last object.
        for (Map.Entry<String, Object> entry : builder.jsInterfaces.entrySet()) {
            webView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
        jsBridge = new JsEvaluator(webView);

        // Both clients receive this container, so they can reach its views and methods.
        webViewClient = new BridgeWebViewClient(activity, this);
        webViewClient.setWebViewCallback(builder.webViewCallback);
        webView.setWebViewClient(webViewClient);
        chromeClient = new FullscreenChromeClient(activity, this);
        chromeClient.setProgressTitleCallback(builder.titleCallback);
        webView.setWebChromeClient(chromeClient);

        // setContainer must be called before build; the frame is added with the layout params
        // given there.
        builder.container.addView(root, builder.layoutParams);
    }

    public WebView getWebView() {
        return webView;
    }

    public WebProgressBar getProgressBar() {
        return progressBar;
    }

    public View getErrorView() {
        return errorView;
    }

    public String getErrorMessage() {
        return errorView.getText().toString();
    }

    /** JS calls back to the page: callJsFunction(callbackId, json). */
    public JsEvaluator getJsBridge() {
        return jsBridge;
    }

    /**
     * A null URL is ignored, so build(null) makes the container without loading anything.
     */
    public void loadUrl(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void showError() {
        progressBar.hide();
        // INVISIBLE keeps the WebView's layout space while the error text shows in its place.
        webView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void reload() {
        errorView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.reload();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        chromeClient.handleActivityResult(requestCode, resultCode, data);
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        // The WebView is taken out of its parent before destroy; the container can't be used
        // afterwards.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }

    /** Back leaves a full-screen video first, then goes back in the page history. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false so the activity handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Returning true tells the caller the back press was used here; the false at the end lets
        // the activity handle back itself.
        if (chromeClient.isCustomViewShowing()) {
            chromeClient.onHideCustomView();
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The thin loading bar over the page. */
    public static class WebProgressBar extends ProgressBar {

        public WebProgressBar(Context context) {
            super(context, null, android.R.attr.progressBarStyleHorizontal);
            setMax(100);
        }

        public void setWebProgress(int progress) {
            // Reaching 100 hides the bar, and any lower value shows it again, so a new page load
            // brings it back.
            setVisibility(progress >= 100 ? GONE : VISIBLE);
            setProgress(progress);
        }

        public void hide() {
            setVisibility(GONE);
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup container;
        private ViewGroup.LayoutParams layoutParams;
        private int barColor;
        private ProgressTitleCallback titleCallback;
        private WebViewCallback webViewCallback;
        private final Map<String, Object> jsInterfaces = new LinkedHashMap<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContainer(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
            this.container = container;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder setBarColor(int color) {
            this.barColor = color;
            return this;
        }

        public Builder setTitleListener(ProgressTitleCallback callback) {
            this.titleCallback = callback;
            return this;
        }

        public Builder setWebViewCallback(WebViewCallback callback) {
            this.webViewCallback = callback;
            return this;
        }

        public Builder addJsInterface(String name, Object jsInterface) {
            jsInterfaces.put(name, jsInterface);
            return this;
        }

        public WebViewContainer build(String url) {
            // The URL is loaded only after the constructor has attached the clients and
            // interfaces.
            WebViewContainer container = new WebViewContainer(this);
            container.loadUrl(url);
            return container;
        }
    }
}
