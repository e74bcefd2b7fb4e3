/*
 * Receives page titles, and optionally load progress, from a chrome client.
 */
package app.webview.callback;

public abstract class ProgressTitleCallback {

    public void onProgressChanged(int newProgress) {

    }

    public abstract void onTitleReceived(String title);
}
