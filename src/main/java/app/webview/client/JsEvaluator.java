/*
 * Runs JavaScript in a WebView, using evaluateJavascript with a result callback on KitKat and
 * above and loadUrl with no result before that. callJsFunction builds a call of a named page
 * function with one escaped string argument.
 */
package app.webview.client;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

public class JsEvaluator {
    public final WebView webView;

    public JsEvaluator(WebView webView) {
        this.webView = webView;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void evaluateScript(String script, ValueCallback<String> callback) {
        if (webView != null) {
            webView.evaluateJavascript(script, value -> {
                if (callback != null) {
                    callback.onReceiveValue(value);
                }
            });
        }
    }

    public final void evaluateWithFallback(String script, ValueCallback<String> callback) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateScript(script, callback);
        } else {
            if (webView != null) {
                // Here the callback is never invoked.
                webView.loadUrl(script);
            }
        }
    }

    public final void callJsFunctionWithCallback(String method, ValueCallback<String> callback, String params) {
        String script = "javascript:" + method + "('" + escapeJsString(String.valueOf(params)) + "')";
        evaluateWithFallback(script, callback);
    }

    public void callJsFunction(String method, String params) {
        callJsFunctionWithCallback(method, null, params);
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
