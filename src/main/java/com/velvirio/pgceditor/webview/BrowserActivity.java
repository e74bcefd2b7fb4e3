/*
 * Shows a web page inside the activity's container through a WebViewContainer and relays its
 * titles, link handling, key presses and lifecycle. initView first resolves the start URL with
 * processIntent. It takes a deep link's "url" query parameter when a user is logged in, or else
 * the plain "url" extra. setupWebView then builds the container with that URL. Push extras in the
 * intent mark the matching notice read through NoticeRepository. Later deep links from onNewIntent
 * load into the same web view, and bridge replies go back to page scripts on the UI thread.
 */
package com.velvirio.pgceditor.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.base.BaseActivity;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.login.LoginActivity;
import com.velvirio.pgceditor.login.login.LoginFragment;

import app.session.UserSession;
import app.notice.network.NoticeRepository;
import app.network.response.CallbackObserver;
import app.webview.JsBridge;
import app.webview.callback.ProgressTitleCallback;
import app.webview.callback.WebViewCallback;
import app.webview.client.UrlHandler;

import app.main.editor.webview.container.WebViewContainer;
import common.rx.AppSchedulers;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Acting as JsBridge's responder is what routes bridge replies into respond.
 */
public class BrowserActivity extends BaseActivity implements
    JsBridge.JsResponder{

    @BindView(R.id.navigation_bar)
    public NavigationBar mNavigationBar;
    @BindView(R.id.browser_container)
    public LinearLayout mContainer;

    /**
     * The URL handed to the container when it is built. It stays null when a deep link arrives
     * with no logged-in user.
     */
    public String currentUrl;
    public WebViewContainer browser;
    public WebView webView;
    public int pushType;
    public int pushId;

    /**
     * Page titles reported by the web view replace the navigation bar title.
     */
    public final ProgressTitleCallback titleListener = new ProgressTitleCallback() {
        @Override
        public void onTitleReceived(final String title) {
            mNavigationBar.setTvTitle(title);
        }
    };

    public final WebViewCallback webViewClient = new WebViewCallback() {
        @Override
        public boolean shouldOverrideUrl(String url) {
            // UrlHandler decides whether the app takes over a navigation; returning true keeps the
            // web view from loading it.
            return UrlHandler.handleUrl(BrowserActivity.this, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public boolean onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // SSL errors fall through to the default callback behaviour.
            return super.onReceivedSslError(webView, handler, sslError);
        }
    };

    /**
     * A null title becomes "" so the extra is always a string; url is passed on unchanged.
     */
    public static void startBrowser(Context context, String url, String title) {
        if (title == null) {
            title = "";
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void start() {

    }

    @Override
    public void initViewModel() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    public final void loadIntentUrl(final Intent intent) {
        final Uri data = intent.getData();
        if (data != null) {
            try {
                String scheme = data.getScheme();
                String host = data.getHost();
                String url = scheme + "://" + host;
                final String path = data.getPath();
                final String text = "Scheme: " + scheme + "\n" + "host: " + host + "\n" + "path: " + path;

                url += path;
                webView.loadUrl(data.getQueryParameter("url") != null ? data.getQueryParameter("url") : url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A deep link needs a logged-in user. Without one the activity finishes, first opening
     * LoginActivity unless a LoginFragment is present, and currentUrl stays unset. Push extras
     * "ptype" and "push_id" are read either way; both must be non-empty and numeric, since
     * parseInt throws otherwise. Without data, the "url" extra set by startBrowser is used.
     */
    public final void processIntent(Intent intent) {
        if (intent.getData() != null) {
            if (UserSession.getInstance().getUser() == null) {
                LoginFragment loginFragment = findFragment(LoginFragment.class);
                if (loginFragment == null) {
                    Intent login = new Intent(this, LoginActivity.class);
                    startActivity(login);
                    finish();
                } else {
                    finish();
                }
            } else {
                currentUrl = intent.getData().getQueryParameter("url");
            }
            if (intent.getExtras() != null) {
                String ptype = intent.getExtras().getString("ptype");
                String pushId = intent.getExtras().getString("push_id");
                if (!TextUtils.isEmpty(ptype) && !TextUtils.isEmpty(pushId)) {
                    pushType = Integer.parseInt(ptype);
                    this.pushId = Integer.parseInt(pushId);
                    reportPush(pushType, this.pushId);
                }
            }
        } else {
            currentUrl = getIntent().getStringExtra("url");
        }
    }

    @Override
    public void initView() {
        // processIntent must run first because setupWebView builds the container with currentUrl.
        processIntent(getIntent());
        setupWebView();
    }

    public void finishActivity() {
        supportFinishAfterTransition();
    }

    /**
     * Steps back through web history while there is any, and closes the screen only from the first
     * page.
     */
    private void goBackOrFinish(View view) {
        if (browser != null && browser.getWebView() != null
                && browser.getWebView().canGoBack()) {
            browser.getWebView().goBack();
        } else {
            finishActivity();
        }
    }

    public final void setupWebView() {
        mNavigationBar.setOnLeftClickListener(this::goBackOrFinish);

        WebViewContainer.Builder builder = WebViewContainer.create(BrowserActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        builder.setContainer(mContainer, layoutParams);
        builder.setBarColor(ContextCompat.getColor(BrowserActivity.this, R.color.colorPrimary));
        builder.setTitleListener(titleListener);
        builder.setWebViewCallback(webViewClient);

        // The bridge is exposed to page scripts as "AndroidMethod", and the activity is passed as
        // responder so bridge replies come back through respond.
        builder.addJsInterface("AndroidMethod", new JsBridge(this, this));
        browser = builder.build(currentUrl);
        webView = browser.getWebView();
    }

    public final void reportPush(int pushType, int pushId) {
        // Each report gets its own CompositeDisposable handed to CallbackObserver. Both outcome
        // callbacks are empty, so the result is not used.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        NoticeRepository repository = new NoticeRepository();
        repository.markMessageRead(pushType, pushId)
                .subscribeOn(Schedulers.io())
                .observeOn(AppSchedulers.responseScheduler())
                .subscribe(new CallbackObserver<Object>(compositeDisposable) {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first and the container second; this relies on
        // setupWebView having run.
        browser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // browser is null if the activity is destroyed before initView built it.
        if (browser != null) {
            browser.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The container gets the key first, and if it consumes it nothing else runs. Otherwise
        // Back starts the finish transition and the key still goes to the base class.
        if (browser.handleKeyDown(keyCode, event)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents without data are ignored. Unlike processIntent, there is no login check
        // here: push extras are reported and the link loads straight into the existing web view.
        if (intent != null && intent.getData() != null) {
            if (intent.getExtras() != null) {
                String ptype = intent.getExtras().getString("ptype");
                String pushId = intent.getExtras().getString("push_id");
                if (!TextUtils.isEmpty(ptype) && !TextUtils.isEmpty(pushId)) {
                    pushType = Integer.parseInt(ptype);
                    this.pushId = Integer.parseInt(pushId);
                    reportPush(pushType, this.pushId);
                }
            }
            loadIntentUrl(intent);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the container follows the activity lifecycle.
        browser.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        browser.onResume();
    }

    @Override
    public void respond(final String callbackId, final String arguments) {
        // respond may be called off the UI thread, and WebView must be driven from the UI thread,
        // so the reply is posted with runOnUiThread.
        runOnUiThread(() -> callJsHandler(callbackId, arguments));
    }

    private void callJsHandler(final String callbackId, final String arguments) {
        // The reply is dropped if the container was never built.
        if (browser != null) {
            browser.getJsBridge().callJsFunction(callbackId, arguments);
        }
    }
}
