/*
 * Hosts the signed-in app shell. Users without a session are sent to the login screen; otherwise
 * the home fragment is loaded as root and incoming deep-link intents are routed to screens or to
 * other apps. StartupViewModel is created in initViewModel, and start uses it for the version
 * check and token upload; its version stream feeds an update dialog. handleIntent runs for the
 * launch intent on first load and again from onNewIntent, first reporting push statistics from the
 * extras and then picking a destination by comparing the URI path with string resources. At the
 * root, back needs a second press within two seconds to exit.
 */
package com.velvirio.pgceditor.main;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.base.BaseActivity;
import com.velvirio.pgceditor.home.HomeFragment;
import com.velvirio.pgceditor.home.LineChartFragment;
import com.velvirio.pgceditor.login.LoginActivity;
import com.velvirio.pgceditor.notice.message.view.NoticeViewPagerFragment;
import com.velvirio.pgceditor.stats.StatsManager;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import com.velvirio.core.app.AppContext;
import app.article.detail.ArticleDetailFragment;
import app.article.list.DraftTabFragment;
import app.session.ActivityStack;
import app.session.DeepLinkNavigator;
import app.session.UserSession;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.version.model.VersionInfo;
import app.revenue.RevenueFragment;
import app.startup.StartupViewModel;
import app.ui.click.AppUtils;
import app.core.platform.callback.handler.ActivityResultHandler;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MainActivity extends BaseActivity {
    /**
     * Time in milliseconds of the last root-level back press that showed the exit hint. Zero means
     * there has been none yet, so the first press can never count as the second.
     */
    public long lastBackPressTime = 0;
    public StartupViewModel viewModel;

    /**
     * Builds the update prompt from the version info; updateStatus is passed to the dialog and
     * also decides what cancelling does.
     */
    private void showUpdateDialog(VersionInfo info) {
        new ConfirmDialog(this, getString(R.string.update_title), info.updateMessage,
                getString(R.string.update_positive),
                getString(R.string.update_negative), info.updateStatus, new ConfirmDialog.Callback() {
            @Override
            public void cancel(ConfirmDialog dialog) {
                // Status 2 makes cancelling close this activity instead of only dismissing the
                // dialog; any other status leaves the activity open.
                if (info.updateStatus == 2) {
                    MainActivity.this.finish();
                }
            }

            @Override
            public void submit(ConfirmDialog dialog) {
                // Opens the store page for this app's own package.
                DeepLinkNavigator.openMarket(MainActivity.this, "com.velvirio.pgceditor");
            }
        }).show();
    }

    @Override
    public void onBackPressedSupport() {
        // More than one entry means a fragment sits above the root, so back pops it. At the root
        // the double-press rule applies. Example: with lastBackPressTime 10000, a press at 11500
        // gives 1500 < 2000 and exits; a press at 12500 gives 2500, so the hint shows again and
        // the timer restarts.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            // second back press within 2 seconds exits the app
            ActivityStack.getInstance().finishAll();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show(this, R.string.press_again_exit);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Without a logged-in user nothing else loads, and returning here keeps the fragment stack
        // and handleIntent from running for a signed-out session.
        if (UserSession.getInstance().getUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        // The root is loaded only when HomeFragment is not already present, such as when the
        // activity is recreated with its fragments restored. This routes the launch intent once
        // rather than on every recreation.
        if (null == findFragment(HomeFragment.class)) {
            loadRootFragment(R.id.fl_container, HomeFragment.newInstance());
            handleIntent(getIntent());
        }
    }

    @Override
    public void initViewModel() {
        // The observer below calls showUpdateDialog for each posted value, so each emission opens
        // a new dialog.
        viewModel = new ViewModelProvider(this).get(StartupViewModel.class);

        viewModel.getVersionState()
                .observe(this, versionInfo -> {
                    showUpdateDialog(versionInfo);
                });
    }

    @Override
    public void start() {
        // Relies on viewModel having already been set by initViewModel.
        viewModel.checkVersion();
        viewModel.uploadToken();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the shared handler after the base class has delivered it.
        ActivityResultHandler.handle(this, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Routes deep links that arrive while this activity already exists.
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        UserSession userSession = UserSession.getInstance();
        // The session is checked again because a new intent can arrive after the user has logged
        // out.
        if (userSession.getUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // Only intents that carry a data URI are routed; extras alone do nothing.
            if (intent != null && intent.getData() != null) {
                if (intent.getExtras() != null) {
                    String ptypeStr = intent.getExtras().getString("ptype");
                    String id = intent.getExtras().getString("push_id");

                    // Statistics are reported only when both ptype and push_id are present. If
                    // either is empty, reporting is skipped but the routing below still runs.
                    if (TextUtils.isEmpty(ptypeStr) || TextUtils.isEmpty(id)) {
                        //invalid ptype
                    } else {
                        int ptype = Integer.parseInt(ptypeStr);
                        int pushId = Integer.parseInt(id);

                        // The same push is reported twice: once through the view model and once as
                        // a click event tagged with the current network type.
                        viewModel.reportStatistics(ptype, pushId);

                        StatsManager statsManager = StatsManager.getInstance();
                        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
                        builder.setEventName("notice_message_push_click");
                        builder.putParam("network_type", NetworkUtil.getNetworkType());
                        builder.putParam("message_id", pushId);
                        statsManager.report(builder.build());

                    }
                }

                // Each branch matches the exact URI path against a string resource; a path that
                // matches none leaves the current screen unchanged.
                Uri uri = intent.getData();
                String path = uri.getPath();
                if (getResources().getString(R.string.path_velvirio).equals(path)) {
                    // If the checked package is installed, the "link" extra is opened as a deep
                    // link; otherwise the store page for that package opens.
                    if (AppUtils.isPackageInstalled(AppContext.getContext(), "com.hatsune.eagleee")) {
                        if (intent.getExtras() != null) {
                            String url = intent.getExtras().getString("link");
                            DeepLinkNavigator.openDeepLink(AppContext.getContext(), url);
                        }
                    } else {
                        DeepLinkNavigator.openMarket(this, "com.hatsune.eagleee");
                    }
                } else if (getResources().getString(R.string.path_whatsapp).equals(path)) {
                    if (AppUtils.isPackageInstalled(AppContext.getContext(), "com.whatsapp")) {
                        Intent whatsapp = new Intent();
                        whatsapp.setAction(Intent.ACTION_VIEW);
                        // The real target comes from the "url" query parameter of the incoming
                        // URI. It is opened as a view intent limited to that package, in a new
                        // task.
                        Uri url = Uri.parse(uri.getQueryParameter("url"));
                        whatsapp.setData(url);
                        whatsapp.setPackage("com.whatsapp");
                        whatsapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(whatsapp);
                    } else {
                        DeepLinkNavigator.openMarket(this, "com.whatsapp");
                    }
                } else if (getResources().getString(R.string.path_revenue).equals(path)) {
                    start(RevenueFragment.newInstance());
                } else if (getResources().getString(R.string.path_linechart).equals(path)) {
                    start(LineChartFragment.newInstance());
                }else if(getResources().getString(R.string.path_postdetal).equals(path)){
                    // Without an articleId the method returns without navigating.
                    String articleId = uri.getQueryParameter("articleId");
                    if (TextUtils.isEmpty(articleId)) {
                        return;
                    }
                    start(ArticleDetailFragment.newInstance(articleId));
                }else if (getResources().getString(R.string.path_notice).equals(path)) {
                    // These defaults, type 0 and id -1, are used when the push extras are missing
                    // or empty.
                    int pushType = 0;
                    int pushId = -1;

                    if (intent.getExtras() != null) {
                        String ptypeStr = intent.getExtras().getString("ptype");
                        String id = intent.getExtras().getString("push_id");
                        if (TextUtils.isEmpty(ptypeStr) || TextUtils.isEmpty(id)) {
                            //invalid ptype
                        } else {
                            pushType = Integer.parseInt(ptypeStr);
                            pushId = Integer.parseInt(id);
                        }
                    }
                    start(NoticeViewPagerFragment.newInstanceForMessage(pushType, pushId));
                } else if (getResources().getString(R.string.path_videoPost).equals(path)) {
                    // Opens the draft tabs with the flag set to true.
                    start(DraftTabFragment.newInstance(true));
                }
            }
        }
    }
}
