/*
 * Page start, finish and URL-override hooks that BridgeWebViewClient forwards to;
 * shouldOverrideUrl returning true stops the WebView loading that URL.
 */
package app.webview.callback;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public abstract class WebViewCallback {
    public abstract void onPageFinished(WebView view, String url);

    public abstract void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * False keeps the client's continue-or-cancel dialog.
     */
    public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        return false;
    }

    public abstract boolean shouldOverrideUrl(String url);
}
