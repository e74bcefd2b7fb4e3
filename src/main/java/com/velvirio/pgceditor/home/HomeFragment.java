/*
 * Builds the editor's home screen, which shows a rotating banner, the current task card, channel
 * totals and the latest post, and offers entry points to other screens. initViewModel subscribes
 * one observer per HomeViewModel LiveData, and refreshData starts the matching loads, so viewModel
 * must exist before the first onResume or onHiddenChanged. Each render method switches its section
 * between loading, empty and filled views. Creating content goes through a type chooser and then a
 * topic dialog. Video creation first needs storage and camera grants, which come back through
 * PermissionHandler to the two methods annotated with request code 1010. A single popup, built
 * lazily, shows the click and read-time tips.
 */
package com.velvirio.pgceditor.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvirio.core.util.Check;
import com.velvirio.core.util.HandlePermission;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.core.util.PermissionHandler;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.image.ShapedImageView;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.data.article.bean.UserTopicBean;
import com.velvirio.pgceditor.edit.editarticle.EditArticleFragment;
import com.velvirio.pgceditor.edit.edittopic.EditChoiceTopicFragment;
import com.velvirio.pgceditor.login.login.user.view.UserInfoUpdateTopicFragment;
import com.velvirio.pgceditor.home.banner.adapter.BannerAdapter;
import com.velvirio.pgceditor.home.banner.view.BannerIndicator;
import com.velvirio.pgceditor.home.banner.view.BannerViewPager;
import com.velvirio.pgceditor.home.banner.view.BaseViewHolder;
import com.velvirio.pgceditor.home.bean.AppPostBean;
import com.velvirio.pgceditor.home.bean.BannerInfoBean;
import com.velvirio.pgceditor.home.bean.ChannelData;
import com.velvirio.pgceditor.home.bean.DeskTaskBean;
import com.velvirio.pgceditor.home.view.DrawableCenterTextView;
import com.velvirio.pgceditor.home.widget.ClickTipsView;
import com.velvirio.pgceditor.login.LoginActivity;
import com.velvirio.pgceditor.login.login.user.view.ModifyFirstPassWordFragment;
import com.velvirio.pgceditor.notice.message.view.NoticeViewPagerFragment;
import com.velvirio.pgceditor.stats.StatsManager;
import com.velvirio.pgceditor.task.TaskListFragment;
import com.velvirio.pgceditor.video.VideoMainActivity;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import com.gyf.immersionbar.ImmersionBar;

import com.velvirio.core.app.AppContext;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import app.article.list.DraftTabFragment;
import app.base.BaseFragment;
import app.image.ImageLoader;
import app.session.DeepLinkNavigator;
import app.session.UserSession;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.task.ChooseTypeDialog;
import app.dashboard.AboutFragment;
import app.dashboard.ActionDialog;
import app.dashboard.HomeViewModel;
import app.article.dialog.ArticleActionDialog;
import app.plan.model.PlanDetail;
import app.comment.params.CommentRequest;
import app.revenue.RevenueFragment;
import app.ui.click.AppNavigator;
import app.ui.click.AppUtils;
import app.ui.click.SafeClickListener;
import app.ui.click.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class HomeFragment extends BaseFragment {

    /**
     * Created in initViewModel and scoped to this fragment; refreshData and the channel-data click
     * handler dereference it.
     */
    public HomeViewModel viewModel;
    /**
     * Holds the last drawer built by the navigation bar's left button; later clicks show the
     * instance found by its fragment tag instead of building a new one.
     */
    public ActionDialog drawerLeft;
    /**
     * Holds the topic picker built by showChoiceTopicDialog; later calls reuse the instance found
     * by its tag.
     */
    public EditChoiceTopicFragment choiceTopicFragment;

    /**
     * Whole task card: clicking it opens the task list, and renderTask hides it when no task
     * arrives.
     */
    @BindView(R.id.home_task_cl)
    public ConstraintLayout mHomeTaskCl;

    /**
     * Placeholder shown in place of the banner pager while banners load, on load error and when
     * the banner list is empty.
     */
    @BindView(R.id.home_banner_loading_rl)
    public RelativeLayout mBannerLoadLayout;

    @BindView(R.id.home_banner_indicator)
    public BannerIndicator mBannerIndicator;

    @BindView(R.id.home_task_total_number_text)
    public TextView mTaskTotalNumber;

    @BindView(R.id.home_banner_recycle)
    public BannerViewPager<BannerInfoBean, BaseViewHolder<BannerInfoBean>> mViewPager;

    @BindView(R.id.item_task_ll)
    public LinearLayout mItemTaskll;

    @BindView(R.id.home_item_task_nodata)
    public TextView mItemTaskNodata;

    @BindView(R.id.home_item_task_loading)
    public TextView mItemTaskLoading;

    @BindView(R.id.tv_plan_deadline)
    public TextView mItemTaskDeadLine;

    @BindView(R.id.tv_plan_article_num)
    public TextView mItemTaksArticleNum;

    @BindView(R.id.tv_plan_article_total_num)
    public TextView mItemTaskArticleTotalNum;

    @BindView(R.id.tv_plan_title)
    public TextView mPlanTitle;

    @BindView(R.id.tv_plan_number)
    public TextView mPlanNumber;

    @BindView(R.id.tv_plan_fee)
    public TextView mPlanFee;

    /**
     * Follower, click and revenue totals for the channel; initView starts them at "0" and
     * renderChannelData overwrites them.
     */
    @BindView(R.id.home_dashboard_subscriber)
    public TextView mSubscriberText;

    @BindView(R.id.home_channel_data_parent_layout)
    public ConstraintLayout mChannelDataParent;

    @BindView(R.id.home_revenue_subscriber)
    public TextView mRevenueText;

    @BindView(R.id.home_click_subscriber)
    public TextView mClickText;

    @BindView(R.id.home_revenue_parent_layout)
    public ConstraintLayout mRevenueParentLayout;

    /**
     * Latest-post section: clicking the outer layout opens the drafts list, and the inner item
     * layout holds the post card that renderPost fills.
     */
    @BindView(R.id.home_post_parent_layout)
    public ConstraintLayout mHomePostParentLayout;

    @BindView(R.id.home_post_item_parent_layout)
    public ConstraintLayout mHomePostItemParentLayout;

    @BindView(R.id.home_post_loading)
    public ImageView mPostLoading;

    @BindView(R.id.home_post_nodata)
    public TextView mPostNodata;

    @BindView(R.id.home_post_total_num)
    public TextView mPostTotalNum;

    @BindView(R.id.home_post_item_duration)
    public TextView mPostVideoDuration;

    @BindView(R.id.home_post_item_thumbnail)
    public ShapedImageView mPostItemThumb;

    @BindView(R.id.home_post_item_title)
    public TextView mPostItemTitle;

    @BindView(R.id.home_post_item_publish_time)
    public TextView mPostItemPublishTime;

    @BindView(R.id.home_post_item_clicks_text)
    public DrawableCenterTextView mPostItemClicks;

    @BindView(R.id.home_post_item_shares_text)
    public DrawableCenterTextView mPostItemShares;

    @BindView(R.id.home_post_item_comments_text)
    public DrawableCenterTextView mPostItemComments;

    @BindView(R.id.home_post_item_like_text)
    public DrawableCenterTextView mPostItemLikes;

    @BindView(R.id.home_post_item_reading_time_text)
    public DrawableCenterTextView mPostItemReadTime;

    @BindView(R.id.navigation_bar)
    public NavigationBar navigationBar;

    @BindView(R.id.home_post_item_clicks_layout)
    public LinearLayout mHomePostItemClicksLayout;

    @BindView(R.id.home_post_item_reading_time_layout)
    public LinearLayout mHomePostItemReadTimeLayout;

    @BindView(R.id.home_channel_data_click_update_tips_layout)
    public LinearLayout mChannelDataClickUpdateLayout;

    /**
     * Created on the first showClickTips call and reused, so all three tip types share one view
     * and one popup.
     */
    public ClickTipsView clickTipsView;
    public PopupWindow clickTipsPopup;

    /**
     * Both grant flags are read again when the create button is clicked and again after the
     * permission result; the video branch trusts their values from that moment.
     */
    public boolean storagePermissionGranted = false;
    public boolean cameraPermissionGranted = false;
    /**
     * Set only in the video branch of createArticleBytopic; the permission callbacks and the
     * rationale override act on whichever instance was shown last.
     */
    public ArticleActionDialog permissionDialog;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        // 初始化状态栏
        initStatusBar();

        // Opens the side drawer. Its six items lead to the update check, the user's channel,
        // logout, password change, the about screen and topic selection.
        navigationBar.setOnLeftClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (getActivity() == null) {
                    return;
                }

                androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction op = fm.beginTransaction();

                // Looking up the tag first means repeated taps show the existing drawer rather
                // than stacking a second one.
                if (fm.findFragmentByTag("DrawerLeftFragment") == null) {
                    ActionDialog.Builder builder = new ActionDialog.Builder();
                    builder.withListener(new ActionDialog.ActionListener() {
                        @Override
                        public void onFirstItemClick(Dialog dialog) {
                            // A version code stored in preferences is compared with a fixed
                            // threshold. A missing key reads as 0, which falls to the toast
                            // branch, and in that branch the drawer stays open.
                            if (SharedPrefsUtil.getInt("pgceditor_SharedPreferences_file",
                                "version_code_from_api", 0) > 19109) {
                                DeepLinkNavigator.openMarket(getContext(), "com.velvirio.pgceditor");
                                dialog.dismiss();
                            } else {
                                ToastUtil.show(getContext(), getString(R.string.check_update_latest_version_tips));
                            }
                        }

                        @Override
                        public void onSecondItemClick(Dialog dialog) {
                            openMyChannel();
                            dialog.dismiss();
                        }

                        @Override
                        public void onThirdItemClick(Dialog dialog) {
                            // Here the drawer is not dismissed; showLogout dismisses it only after
                            // the user confirms.
                            showLogout(dialog);
                        }

                        @Override
                        public void onFourthItemClick(Dialog dialog) {
                            openModifyPassword();
                            dialog.dismiss();
                        }

                        @Override
                        public void onFifthItemClick(Dialog dialog) {
                            openNavigationTarget();
                            dialog.dismiss();
                        }

                        @Override
                        public void onSixthItemClick(Dialog dialog) {
                            openUpdateTopic();
                            dialog.dismiss();
                        }

                        @Override
                        public void onDismissed() {

                        }
                    });
                    drawerLeft = builder.create();
                    op.add(drawerLeft, "DrawerLeftFragment");
                } else {
                    op.show(fm.findFragmentByTag("DrawerLeftFragment"));
                }

                op.commit();
            }
        });
        // Reports a "message_box" event and then opens the notices pager.
        navigationBar.setNoticeClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                StatsManager manager = StatsManager.getInstance();
                StatsManager.Event.EventBuilder event = new StatsManager.Event.EventBuilder();
                event.setName("message_box");
                manager.report(event.build());
                start(NoticeViewPagerFragment.newInstance());
            }
        });

        // Each section starts in its loading state: the banner placeholder and task loading text
        // are visible, and the task content is hidden until the observers deliver data or an
        // error.
        mBannerLoadLayout.setVisibility(View.VISIBLE);
        mItemTaskll.setVisibility(View.INVISIBLE);
        mItemTaskNodata.setVisibility(View.INVISIBLE);
        mItemTaskLoading.setVisibility(View.VISIBLE);

        //跳转任务
        mHomeTaskCl.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                start(TaskListFragment.newInstance());

                StatsManager manager = StatsManager.getInstance();
                StatsManager.Event.EventBuilder event = new StatsManager.Event.EventBuilder();
                event.setName("rewarded_task_click");
                event.addParam("network_type", NetworkUtil.getNetworkType());
                manager.report(event.build());
            }
        });


        // Placeholder totals so the dashboard never shows blank text before renderChannelData
        // runs.
        mSubscriberText.setText("0");
        mClickText.setText("0");
        mRevenueText.setText("0");

        mChannelDataParent.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Passes the channel and feed list that the view model holds at click time, so a
                // tap before loadChannel or loadFeed finishes passes whatever values it holds
                // then.
                start(LineChartFragment.newInstanceWithData(viewModel.getCurrentChannel(), viewModel.getFeedList()));

                StatsManager manager = StatsManager.getInstance();
                StatsManager.Event.EventBuilder event = new StatsManager.Event.EventBuilder();
                event.setName("channel_data_click");
                event.addParam("network_type", NetworkUtil.getNetworkType());
                manager.report(event.build());
            }
        });

        mRevenueParentLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                start(RevenueFragment.newInstance());

                StatsManager manager = StatsManager.getInstance();
                StatsManager.Event.EventBuilder event = new StatsManager.Event.EventBuilder();
                event.setName("history_revenue_click");
                event.addParam("network_type", NetworkUtil.getNetworkType());
                manager.report(event.build());
            }
        });

        // The post card stays INVISIBLE rather than GONE, so it keeps its space while the loading
        // image shows.
        mHomePostItemParentLayout.setVisibility(View.INVISIBLE);
        mPostLoading.setVisibility(View.VISIBLE);
        mPostNodata.setVisibility(View.INVISIBLE);

        mHomePostParentLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                start(DraftTabFragment.newInstance(false));

                StatsManager manager = StatsManager.getInstance();
                StatsManager.Event.EventBuilder event = new StatsManager.Event.EventBuilder();
                event.setName("history_post_click");
                event.addParam("network_type", NetworkUtil.getNetworkType());
                manager.report(event.build());
            }
        });

        // Banner pager config: 600 ms page scroll, endless looping, 16 dp rounded corners, two
        // off-screen pages and a 4000 ms auto-advance. It is bound to this fragment's lifecycle.
        // Page changes move the indicator, and taps go to openBannerUrl with the page index.
        mViewPager.setScrollDuration(600)
            .setCanLoop(true)
            .setRoundCorner(DensityUtils.dp2px(16.0F))
            .setOffScreenPageLimit(2)
            .setLifecycleRegistry(getLifecycle())
            .setInterval(4000)
            .disallowInterceptTouchEvent(true)
            .setAdapter(new BannerAdapter())
            .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    setBannerPosition(position);
                }
            })
            .setOnPageClickListener(this::openBannerUrl)
            .create();

        // The three tip triggers pass types 1, 2 and 3, which choose the tip text and how
        // showClickTips places the popup.
        mChannelDataClickUpdateLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showClickTips(view, 1);
            }
        });
        mHomePostItemClicksLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showClickTips(view, 2);
            }
        });
        mHomePostItemReadTimeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showClickTips(view, 3);
            }
        });
    }

    /**
     * Null check covers a page callback that arrives when the indicator is not bound.
     */
    public final void setBannerPosition(int index) {
        if (mBannerIndicator != null) {
            mBannerIndicator.setPosition(index);
        }
    }

    /**
     * Looks up the tapped banner in the pager's data by index. When a user is signed in, it
     * appends their userId with "&" if the URL already has a query or "?" otherwise. Example:
     * "page?a=1" becomes "page?a=1&userId=42", while "page" becomes "page?userId=42". With no user
     * the URL opens unchanged. In both cases a banner_click event with the banner id is reported.
     */
    public final void openBannerUrl(int position) {
        BannerInfoBean bean = mViewPager.getData().get(position);
        if (UserSession.getInstance().getUser() == null) {
            DeepLinkNavigator.openBrowser(getActivity(), bean.bannerClickUrl);
        } else {
            StringBuilder sb = new StringBuilder();
            if (bean.bannerClickUrl.contains("?")) {
                sb.append(bean.bannerClickUrl)
                    .append("&")
                    .append("userId=")
                    .append(UserSession.getInstance().getUser().userId);
            } else {
                sb.append(bean.bannerClickUrl)
                    .append("?")
                    .append("userId=")
                    .append(UserSession.getInstance().getUser().userId);
            }
            DeepLinkNavigator.openBrowser(getActivity(), sb.toString());
        }

        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder event = new StatsManager.Event.EventBuilder();
        event.setName("banner_click");
        event.addParam("bannerId", bean.bannerId);
        event.addParam("network_type", NetworkUtil.getNetworkType());
        manager.report(event.build());
    }

    @Override
    public void initViewModel() {
        // Every observer below uses this fragment as lifecycle owner, so updates arrive only while
        // it is started. Each LiveData drives one render or state method.
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(HomeViewModel.class);
        // Channel errors are ignored, so the totals keep their last values, or "0" if nothing has
        // loaded.
        viewModel.getChannelError().observe(this, state -> {
        });
        viewModel.getBannerError().observe(this, state -> {
            onBannerLoadState(state);
        });
        viewModel.getDeskError().observe(this, state -> {
            onTaskLoadState(state);
        });
        viewModel.getPostError().observe(this, state -> {
            onPostLoadState(state);
        });
        viewModel.getBannerList().observe(this, beans -> {
            renderBanners(beans);
        });
        viewModel.getTaskTotalCount().observe(this, count -> {
            renderTaskCount(count);
        });
        viewModel.getDeskTask().observe(this, bean -> {
            renderTask(bean);
        });
        viewModel.getChannelData().observe(this, channel -> {
            renderChannelData(channel);
        });
        viewModel.getPostTotalCount().observe(this, count -> {
            renderPostCount(count);
        });
        viewModel.getAppPost().observe(this, bean -> {
            renderPost(bean);
        });
        viewModel.getUnreadCount().observe(this, count -> {
            updateNoticeCount(count);
        });
    }

    /**
     * Coming back from hidden reloads everything, because showing a hidden fragment does not by
     * itself call onResume again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * No-argument hook left empty; the start(fragment) calls in this class go to a different
     * overload.
     */
    @Override
    public void start() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to PermissionHandler routes the result to the methods annotated with the
        // matching request code and grant type, here the two for 1010.
        PermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * When the system would not show a rationale for the permission, the custom permission dialog
     * is closed if it is open. The return value is always the superclass result.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        }
        return super.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Only newsId -1 counts as a failure: it hides the pager and indicator and brings back the
     * placeholder. Any other value changes nothing.
     */
    private void onBannerLoadState(CommentRequest state) {
        if (state.newsId == -1) {
            mViewPager.setVisibility(View.GONE);
            mBannerIndicator.setVisibility(View.GONE);
            mBannerLoadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a task load failure the loading text gives way to the "no data" text, and the task
     * details are removed from layout.
     */
    private void onTaskLoadState(CommentRequest state) {
        if (state.newsId == -1) {
            mItemTaskll.setVisibility(View.GONE);
            mItemTaskLoading.setVisibility(View.GONE);
            mItemTaskNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a post load failure the card and loading image stay INVISIBLE and the "no data" text
     * appears.
     */
    private void onPostLoadState(CommentRequest state) {
        if (state.newsId == -1) {
            mHomePostItemParentLayout.setVisibility(View.INVISIBLE);
            mPostLoading.setVisibility(View.INVISIBLE);
            mPostNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With data, the indicator gets its page count before the pager gets the new list, so the
     * indicator is already sized when the pager's page callbacks move it. An empty or missing list
     * is treated like an error and shows the placeholder.
     */
    private void renderBanners(List<BannerInfoBean> items) {
        if (Check.hasData(items)) {
            mViewPager.setVisibility(View.VISIBLE);
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerLoadLayout.setVisibility(View.GONE);
            mBannerIndicator.setNumber(items.size());
            mViewPager.refreshData(items);
        } else {
            mViewPager.setVisibility(View.GONE);
            mBannerIndicator.setVisibility(View.GONE);
            mBannerLoadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * String.valueOf on a null Integer yields the text "null", so the count shows exactly what the
     * LiveData holds.
     */
    private void renderTaskCount(Integer count) {
        mTaskTotalNumber.setText(String.valueOf(count));
    }

    /**
     * A null task hides the whole card. Otherwise the loading and empty texts go away and the card
     * fills from the bean.
     */
    private void renderTask(DeskTaskBean bean) {
        if (bean != null) {
            mItemTaskLoading.setVisibility(View.GONE);
            mItemTaskNodata.setVisibility(View.GONE);
            mHomeTaskCl.setVisibility(View.VISIBLE);
            mItemTaskll.setVisibility(View.VISIBLE);
            mItemTaskDeadLine.setText(bean.dealDeadline);
            mItemTaksArticleNum.setText(String.valueOf(bean.articleNum));
            mItemTaskArticleTotalNum.setText(String.valueOf(bean.planArticleNum));
            mPlanTitle.setText(bean.taskName);
            // Label and value are joined by a newline. The spans cover the value part only: they
            // make it bold, 12 sp and dark grey, starting at the label's length. Example: a
            // 6-character label and planArticleNum 20 give "label\n20" of length 9, so the spans
            // cover indices 6 to 9, the newline and "20".
            String numberUnit = AppContext.getInstance().getResources().getString(R.string.tasks_list_item_number_artice) + "\n" + bean.planArticleNum;
            SpannableString numberSpan = new SpannableString(numberUnit);
            numberSpan.setSpan(new StyleSpan(Typeface.BOLD),
                AppContext.getInstance().getResources().getString(R.string.tasks_list_item_number_artice).length(), numberSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            numberSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(AppContext.getInstance(), 12.0F)),
                AppContext.getInstance().getResources().getString(R.string.tasks_list_item_number_artice).length(), numberSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            numberSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF222222")),
                AppContext.getInstance().getResources().getString(R.string.tasks_list_item_number_artice).length(), numberSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPlanNumber.setText(numberSpan);

            // The unit depends on the device language only. With French the suffix "USD" is used,
            // and with any other language "$". There is no space, so price 5 gives "5USD" or "5$".
            String priceUnit;
            if (Objects.equals("fr", Locale.getDefault().getLanguage())) {
                priceUnit = "USD";
            } else {
                priceUnit = "$";
            }
            // Styled the same way as the count above: the spans start at the fee label's length
            // and run to the end.
            String feeUnit = AppContext.getInstance().getResources().getString(R.string.tasks_list_item_fee_artice) + "\n" + bean.price + priceUnit;
            SpannableString feeSpan = new SpannableString(feeUnit);
            feeSpan.setSpan(new StyleSpan(Typeface.BOLD),
                AppContext.getInstance().getResources().getString(R.string.tasks_list_item_fee_artice).length(), feeSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            feeSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(AppContext.getInstance(), 12.0F)),
                AppContext.getInstance().getResources().getString(R.string.tasks_list_item_fee_artice).length(), feeSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            feeSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF222222")),
                AppContext.getInstance().getResources().getString(R.string.tasks_list_item_fee_artice).length(), feeSpan.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPlanFee.setText(feeSpan);
        } else {
            mHomeTaskCl.setVisibility(View.GONE);
        }
    }

    /**
     * Follower and click counts go through StringUtils.formatCount with English formatting.
     * Revenue is printed as given through "%s", with English locale rules.
     */
    private void renderChannelData(ChannelData data) {
        mSubscriberText.setText(StringUtils.formatCount(data.follow, Locale.ENGLISH));
        mClickText.setText(StringUtils.formatCount(data.click, Locale.ENGLISH));
        mRevenueText.setText(String.format(Locale.ENGLISH, "%s", data.revenue));
    }

    private void renderPostCount(Integer data) {
        mPostTotalNum.setText(String.valueOf(data));
    }

    /**
     * The loading image is hidden first in every case. A null bean or an empty title counts as no
     * post, so the card is hidden and the empty text is shown.
     */
    private void renderPost(AppPostBean bean) {
        mPostLoading.setVisibility(View.INVISIBLE);
        if (bean == null || TextUtils.isEmpty(bean.title)) {
            mHomePostItemParentLayout.setVisibility(View.INVISIBLE);
            mPostNodata.setVisibility(View.VISIBLE);
            return;
        }

        mPostNodata.setVisibility(View.INVISIBLE);
        mHomePostItemParentLayout.setVisibility(View.VISIBLE);

        mPostItemTitle.setText(bean.title);
        // Only the first thumbnail is loaded; with none, the previous image is cleared so a reused
        // view shows no stale picture.
        if (bean.thumbnailList.size() > 0) {
            ImageLoader.loadErrorBanner(getContext(), bean.thumbnailList.get(0), mPostItemThumb);
        } else {
            mPostItemThumb.setImageDrawable(null);
        }
        // Only newsType 8 shows a duration label. duration is multiplied by 1000 before
        // formatting, so 95 becomes 95000, passed to DensityUtils.getDurationString.
        if (bean.newsType == 8) {
            mPostVideoDuration.setText(DensityUtils.getDurationString(bean.duration * 1000L));
            mPostVideoDuration.setVisibility(View.VISIBLE);
        } else {
            mPostVideoDuration.setVisibility(View.GONE);
        }
        mPostItemPublishTime.setText(bean.dealPublishTime);
        // Each stat is shown only when postData exists and the count is at least 1. Zero, negative
        // or missing values show an em dash.
        mPostItemClicks.setText((bean.postData != null && bean.postData.clicks >= 1)
            ? StringUtils.formatCount(bean.postData.clicks, Locale.ENGLISH)
            : "\u2014"
        );
        mPostItemShares.setText((bean.postData != null && bean.postData.shares >= 1)
            ? StringUtils.formatCount(bean.postData.shares, Locale.ENGLISH)
            : "\u2014"
        );
        mPostItemComments.setText((bean.postData != null && bean.postData.comments >= 1)
            ? StringUtils.formatCount(bean.postData.comments, Locale.ENGLISH)
            : "\u2014"
        );
        mPostItemLikes.setText((bean.postData != null && bean.postData.likes >= 1)
            ? StringUtils.formatCount(bean.postData.likes, Locale.ENGLISH)
            : "\u2014"
        );
        // Read time is shown only when postData exists and the pre-formatted text is neither empty
        // nor "0"; otherwise an em dash.
        mPostItemReadTime.setText((bean.postData != null && !TextUtils.isEmpty(bean.dealReadTime) && !"0".equals(bean.dealReadTime))
            ? bean.dealReadTime : "\u2014"
        );
    }

    /**
     * Starts creation from the home screen. An article goes straight to the topic picker. A video
     * first needs storage and camera grants.
     */
    @OnClick({R.id.home_create_article_bytopic})
    public void createArticleBytopic() {
        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder event = new StatsManager.Event.EventBuilder();
        event.setName("article_create_click");
        event.addParam("network_type", NetworkUtil.getNetworkType());
        manager.report(event.build());

        // Grants are sampled here, before the chooser appears, and the video branch below relies
        // on these values.
        storagePermissionGranted = AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cameraPermissionGranted = AppUtils.hasPermission(Manifest.permission.CAMERA);
        new ChooseTypeDialog(getContext() == null ? AppContext.getInstance() : getContext(), new ChooseTypeDialog.OnTypeChooseListener() {
            @Override
            public void onArticleSelected(Dialog dialog) {
                dialog.dismiss();

                // 257 selects the article path; showChoiceTopicDialog turns any value other than
                // 256 into picker type 1.
                showChoiceTopicDialog(257);
            }

            @Override
            public void onVideoSelected(Dialog dialog) {
                if (storagePermissionGranted && cameraPermissionGranted) {
                    showChoiceTopicDialog(256);
                } else {
                    // Below API 23 a permission counts as requestable. From 23 on it counts only
                    // if the system would show a rationale. The stored first-request flag, true by
                    // default, overrides both checks, so before the first request each permission
                    // always counts as requestable. The two lines reach the same result through
                    // opposite ternaries.
                    int sdkInt = Build.VERSION.SDK_INT;
                    boolean canRequestStorage = sdkInt >= Build.VERSION_CODES.M
                        ? androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) : true;
                    // 设备第一次请求权限处理
                    canRequestStorage = SharedPrefsUtil.getBoolean("pgceditor_SharedPreferences_file",
                        "app_first_request_writh_external_storage_permission", true) ? true : canRequestStorage;
                    boolean canRequestCamera = sdkInt >= Build.VERSION_CODES.M
                        ? androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) : true;
                    canRequestCamera = !SharedPrefsUtil.getBoolean("pgceditor_SharedPreferences_file",
                        "app_first_request_camera_permission", true) ? canRequestCamera : true;

                    // Since && binds tighter than ||, this is true when at least one permission is
                    // both missing and not requestable. In that case the user is offered the app's
                    // settings page instead of a request.
                    if (!storagePermissionGranted && !canRequestStorage || !cameraPermissionGranted && !canRequestCamera) {
                        // the system dialog will not show again, so send the user to the settings
                        new ConfirmDialog(getContext() == null ? AppContext.getInstance() : getContext(),
                            getString(R.string.permission_check_open_setting_title),
                            getString(R.string.permission_check_open_setting_content),
                            getString(R.string.edit_pop_positive),
                            getString(R.string.edit_pop_negative),
                            new ConfirmDialog.Callback() {
                                @Override
                                public void cancel(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void submit(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();
                                    AppNavigator.openPermissionSettings(getActivity());
                                }
                            }).show();
                    } else {
                        // Otherwise the custom dialog explains both permissions, marked by their
                        // current grant state. Confirming clears both first-request flags before
                        // asking the system, so a later denial is judged by the rationale check
                        // alone.
                        permissionDialog = new ArticleActionDialog(getContext() == null ? AppContext.getInstance() : getContext(),
                            storagePermissionGranted, cameraPermissionGranted, new ArticleActionDialog.ActionCallback() {
                            @Override
                            public void onConfirm() {
                                SharedPrefsUtil.putBoolean("pgceditor_SharedPreferences_file",
                                    "app_first_request_writh_external_storage_permission", false);
                                SharedPrefsUtil.putBoolean("pgceditor_SharedPreferences_file",
                                    "app_first_request_camera_permission", false);

                                PermissionHandler.requestPermissions(HomeFragment.this, 1010,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                                );
                            }

                            @Override
                            public void cancel() {
                                permissionDialog.dismiss();
                            }
                        });
                        permissionDialog.show();
                    }
                }
                // The type chooser closes on every video path, while any permission dialog it
                // opened stays up.
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Runs when request 1010 comes back granted. It re-reads both grants, updates the option shown
     * for each granted permission, and moves on to the video topic picker only once both are held.
     * With just one granted, the permission dialog stays open.
     */
    @HandlePermission(requestCode = 1010, type = 1)
    private void openStoragePermission() {
        storagePermissionGranted = AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cameraPermissionGranted = AppUtils.hasPermission(Manifest.permission.CAMERA);
        if (storagePermissionGranted) {
            permissionDialog.resetFirstOptionAlpha();
        }
        if (cameraPermissionGranted) {
            permissionDialog.resetSecondOptionAlpha();
        }
        if (storagePermissionGranted && cameraPermissionGranted) {
            showChoiceTopicDialog(256);
            permissionDialog.dismiss();
        }
    }

    /**
     * Runs when request 1010 is denied; it only closes the permission dialog, leaving the user on
     * the home screen.
     */
    @HandlePermission(requestCode = 1010, type = 0)
    private void openStoragePermissionFailed() {
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        }

    }

    public final void openNavigationTarget() {
        start(AboutFragment.newInstance());
    }

    public final void openUpdateTopic() {
        start(UserInfoUpdateTopicFragment.newInstance());
        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder event = new StatsManager.Event.EventBuilder();
        event.setName("select_my_topic_click");
        event.addParam("network_type", NetworkUtil.getNetworkType());
        manager.report(event.build());
    }

    /**
     * With no signed-in user a fixed literal id is passed instead of the user's pgcSid. A
     * my_channel_click event is reported either way.
     */
    public final void openMyChannel() {
        DeepLinkNavigator.openAuthor(getActivity(), UserSession.getInstance().getUser() == null ? "492" : UserSession.getInstance().getUser().pgcSid);

        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder event = new StatsManager.Event.EventBuilder();
        event.setName("my_channel_click");
        event.addParam("network_type", NetworkUtil.getNetworkType());
        manager.report(event.build());
    }

    /**
     * Needs an attached activity for the confirm dialog; detached calls do nothing. Cancel leaves
     * both dialogs as they are. Confirm clears the session, starts LoginActivity, closes both
     * dialogs and finishes the host activity. The logout_click event is reported when the
     * confirmation appears, not when it is accepted.
     */
    public final void showLogout(Dialog dialog) {
        if (getActivity() != null) {
            new ConfirmDialog(getActivity(),
                getString(R.string.logout_title),
                getString(R.string.logout_message),
                getString(R.string.logout_positive),
                getString(R.string.logout_negative),
                new ConfirmDialog.Callback() {
                    @Override
                    public void cancel(ConfirmDialog confirmDialog) {
                    }

                    @Override
                    public void submit(ConfirmDialog confirmDialog) {
                        UserSession.getInstance().logout();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        confirmDialog.dismiss();
                        dialog.dismiss();
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                }).show();
            StatsManager manager = StatsManager.getInstance();
            StatsManager.Event.EventBuilder event = new StatsManager.Event.EventBuilder();
            event.setName("logout_click");
            event.addParam("network_type", NetworkUtil.getNetworkType());
            manager.report(event.build());
        }
    }

    public final void openModifyPassword() {
        start(ModifyFirstPassWordFragment.newInstance());
        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder event = new StatsManager.Event.EventBuilder();
        event.setName("modify_password_click");
        event.addParam("network_type", NetworkUtil.getNetworkType());
        manager.report(event.build());
    }

    /**
     * Returns early when detached. The tag lookup keeps one picker: if one already exists it is
     * shown again with the listener and type it was built with, and the topicType of this call is
     * not applied.
     */
    public final void showChoiceTopicDialog(int topicType) {
        if (getActivity() == null) {
            return;
        }

        androidx.fragment.app.FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction op = fm.beginTransaction();

        if (fm.findFragmentByTag("EditChoiceTopicFragment") == null) {
            EditChoiceTopicFragment.Builder builder = new EditChoiceTopicFragment.Builder();
            // 256 maps to picker type 2 and anything else to type 1; the same topicType is
            // captured for onTopicChosen.
            builder.setType((topicType == 256) ? 2 : 1);
            builder.setOnTopicSelectListener((topic, dialog) -> {
                onTopicChosen(topicType, topic, dialog);
            });
            choiceTopicFragment = builder.build();

            op.add(choiceTopicFragment, "EditChoiceTopicFragment");
        } else {
            op.show(fm.findFragmentByTag("EditChoiceTopicFragment"));
        }

        op.commit();
    }

    /**
     * Both branches build the same PlanDetail from the chosen topic. 256 launches the video
     * activity. Any other type opens the article editor inside this fragment stack, with -1 as its
     * first argument. The picker dialog is dismissed after navigation in both cases.
     */
    private void onTopicChosen(int topicType, UserTopicBean topic, Dialog dialog) {
        if (topicType == 256) {  // 256: video, otherwise article
            PlanDetail mPlanDetail = new PlanDetail();
            mPlanDetail.topicId = topic.topicId;
            mPlanDetail.topicName = topic.topicName;
            mPlanDetail.articleFromType = 101; //设置首页话题发布的文章from

            VideoMainActivity.launch(getActivity(), mPlanDetail);
        } else {
            PlanDetail mPlanDetail = new PlanDetail();
            mPlanDetail.topicId = topic.topicId;
            mPlanDetail.topicName = topic.topicName;
            mPlanDetail.articleFromType = 101; //设置首页话题发布的文章from

            start(EditArticleFragment.newInstance(-1, mPlanDetail));
        }
        dialog.dismiss();
    }

    /**
     * White status bar with dark icons, applied each time initView runs.
     */
    public final void initStatusBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();  //初始化沉浸式
    }

    /**
     * Builds the view and popup on first use. The popup is focusable and outside-touchable with a
     * transparent background, so a tap elsewhere closes it.
     */
    public final void showClickTips(View view, int tipsType) {
        if (clickTipsView == null) {
            clickTipsView = new ClickTipsView(getContext());
        }

        if (clickTipsPopup == null) {
            clickTipsPopup = new PopupWindow(clickTipsView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
            clickTipsPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            clickTipsPopup.setFocusable(true);
            clickTipsPopup.setOutsideTouchable(true);
        }

        // Tip content is switched before the showing check. A tap while the popup is open
        // therefore changes its text but does not move it.
        clickTipsView.updateTipVisibility(tipsType);
        if (clickTipsPopup.isShowing()) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int contentW = clickTipsView.getWidth();
        int contentH = clickTipsView.getHeight();
        // Before its first layout the tip view reports zero size. It is then measured with
        // UNSPECIFIED specs to get its natural width, which is all the horizontal math below
        // needs.
        if (contentW == 0 || contentH == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
            // 2.) 再测量
            clickTipsView.measure(w, h);
            // 3.) 再取宽高
            contentW = clickTipsView.getMeasuredWidth();
        }

        int x = 0, y;
        // Type 1 centres the popup under the anchor. Types 2 and 3 keep one edge 16 dp plus 12 px
        // from the anchor's centre, and RTL swaps these two. Example in LTR with anchor x 100,
        // width 200, popup width 120 and dpToPx(16) of 48: type 1 gives 100+100-60=140, type 2
        // gives 200-48-12=140, and type 3 gives 200+48+12-120=140.
        if (!AppUtils.isRtlLayout()) {
            if (tipsType == 1) {
                x = location[0] + (view.getWidth() / 2) - (contentW / 2);
            } else if (tipsType == 2) {
                x = location[0] + (view.getWidth() / 2) - DensityUtils.dpToPx(16) - 12;
            } else {
                x = location[0] + (view.getWidth() / 2) + DensityUtils.dpToPx(16) + 12 - contentW;
            }
        } else {
            if (tipsType == 1) {
                x = location[0] + (view.getWidth() / 2) - (contentW / 2);
            } else if (tipsType == 2) {
                x = location[0] + (view.getWidth() / 2) + DensityUtils.dpToPx(16) + 12 - contentW;
            } else {
                x = location[0] + (view.getWidth() / 2) - DensityUtils.dpToPx(16) - 12;
            }
        }

        // The popup's top sits on the anchor's bottom edge, in screen coordinates, since
        // NO_GRAVITY places it at the given absolute x and y.
        y = location[1] + view.getHeight();
        clickTipsPopup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Null check covers an unread count that arrives when the navigation bar is not bound.
     */
    private void updateNoticeCount(Integer count) {
        if (navigationBar != null) {
            navigationBar.setNoticeCount(count);
        }
    }

    /**
     * Called from onResume and whenever the fragment is shown again. It starts all six loads, and
     * their results come back through the observers set in initViewModel. A home_view event is
     * reported on every call, so it counts each resume and each return to this tab.
     */
    public final void refreshData() {
        viewModel.loadBanners();
        viewModel.loadDeskTask();
        viewModel.loadChannel();
        viewModel.loadLatestPost();
        viewModel.loadUnreadCount();
        viewModel.loadFeed();

        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder event = new StatsManager.Event.EventBuilder();
        event.setName("home_view");
        event.addParam("network_type", NetworkUtil.getNetworkType());
        manager.report(event.build());
    }

}
