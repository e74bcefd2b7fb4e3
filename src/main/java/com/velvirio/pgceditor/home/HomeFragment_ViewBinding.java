/*
 * Connects HomeFragment's view fields to the views of its inflated layout and wires one click
 * handler, then undoes both on unbind. The constructor finds each id inside the given root view,
 * casts it to the field's type and assigns it straight into the fragment, so those fields are only
 * usable after this object is built. The single click target is kept in createArticleButton so
 * unbind can detach its listener. unbind clears every field it set and may run only once per
 * binding.
 */
package com.velvirio.pgceditor.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.image.ShapedImageView;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.home.banner.view.BannerIndicator;
import com.velvirio.pgceditor.home.banner.view.BannerViewPager;
import com.velvirio.pgceditor.home.view.DrawableCenterTextView;

/**
 * Implements ButterKnife's Unbinder: the owner keeps this object and calls unbind when its view is
 * torn down, and a null fragment field marks that unbinding already happened.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment fragment;
    /**
     * Kept only so unbind can remove the click listener from the same view it was added to,
     * because no fragment field holds this view.
     */
    public View createArticleButton;

    /**
     * Must run on the main thread with the fragment's inflated root. Each lookup throws, naming
     * the quoted field, if the id is absent from that root or the view is not of the requested
     * class. A layout change that drops or retypes one of these views therefore fails here rather
     * than later as a null field.
     */
    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment fragment, View view) {
        // Stored first so unbind can later find the fragment whose fields it has to clear.
        this.fragment = fragment;

        // Each id must exist in the layout the fragment inflates, and the quoted string is used
        // only in the error message when it does not.
        fragment.navigationBar = Utils.findRequiredViewAsType(view, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
        fragment.mViewPager = Utils.findRequiredViewAsType(view, R.id.home_banner_recycle, "field 'mViewPager'", BannerViewPager.class);
        fragment.mBannerLoadLayout = Utils.findRequiredViewAsType(view, R.id.home_banner_loading_rl, "field 'mBannerLoadLayout'", RelativeLayout.class);
        fragment.mHomeTaskCl = Utils.findRequiredViewAsType(view, R.id.home_task_cl, "field 'mHomeTaskCl'", ConstraintLayout.class);
        fragment.mTaskTotalNumber = Utils.findRequiredViewAsType(view, R.id.home_task_total_number_text, "field 'mTaskTotalNumber'", TextView.class);
        fragment.mItemTaskll = Utils.findRequiredViewAsType(view, R.id.item_task_ll, "field 'mItemTaskll'", LinearLayout.class);
        fragment.mItemTaskDeadLine = Utils.findRequiredViewAsType(view, R.id.tv_plan_deadline, "field 'mItemTaskDeadLine'", TextView.class);
        fragment.mItemTaskArticleTotalNum = Utils.findRequiredViewAsType(view, R.id.tv_plan_article_total_num, "field 'mItemTaskArticleTotalNum'", TextView.class);
        fragment.mItemTaksArticleNum = Utils.findRequiredViewAsType(view, R.id.tv_plan_article_num, "field 'mItemTaksArticleNum'", TextView.class);
        fragment.mPlanTitle = Utils.findRequiredViewAsType(view, R.id.tv_plan_title, "field 'mPlanTitle'", TextView.class);
        fragment.mPlanNumber = Utils.findRequiredViewAsType(view, R.id.tv_plan_number, "field 'mPlanNumber'", TextView.class);
        fragment.mPlanFee = Utils.findRequiredViewAsType(view, R.id.tv_plan_fee, "field 'mPlanFee'", TextView.class);
        fragment.mItemTaskNodata = Utils.findRequiredViewAsType(view, R.id.home_item_task_nodata, "field 'mItemTaskNodata'", TextView.class);
        fragment.mItemTaskLoading = Utils.findRequiredViewAsType(view, R.id.home_item_task_loading, "field 'mItemTaskLoading'", TextView.class);
        fragment.mChannelDataParent = Utils.findRequiredViewAsType(view, R.id.home_channel_data_parent_layout, "field 'mChannelDataParent'", ConstraintLayout.class);
        fragment.mSubscriberText = Utils.findRequiredViewAsType(view, R.id.home_dashboard_subscriber, "field 'mSubscriberText'", TextView.class);
        fragment.mClickText = Utils.findRequiredViewAsType(view, R.id.home_click_subscriber, "field 'mClickText'", TextView.class);
        fragment.mRevenueText = Utils.findRequiredViewAsType(view, R.id.home_revenue_subscriber, "field 'mRevenueText'", TextView.class);
        fragment.mRevenueParentLayout = Utils.findRequiredViewAsType(view, R.id.home_revenue_parent_layout, "field 'mRevenueParentLayout'", ConstraintLayout.class);
        fragment.mHomePostParentLayout = Utils.findRequiredViewAsType(view, R.id.home_post_parent_layout, "field 'mHomePostParentLayout'", ConstraintLayout.class);
        fragment.mPostTotalNum = Utils.findRequiredViewAsType(view, R.id.home_post_total_num, "field 'mPostTotalNum'", TextView.class);
        fragment.mHomePostItemParentLayout = Utils.findRequiredViewAsType(view, R.id.home_post_item_parent_layout, "field 'mHomePostItemParentLayout'", ConstraintLayout.class);
        fragment.mPostItemTitle = Utils.findRequiredViewAsType(view, R.id.home_post_item_title, "field 'mPostItemTitle'", TextView.class);
        // These fields take the custom classes ShapedImageView and DrawableCenterTextView, so the
        // layout must use those classes or subclasses for these ids, not a plain ImageView or
        // TextView.
        fragment.mPostItemThumb = Utils.findRequiredViewAsType(view, R.id.home_post_item_thumbnail, "field 'mPostItemThumb'", ShapedImageView.class);
        fragment.mPostItemPublishTime = Utils.findRequiredViewAsType(view, R.id.home_post_item_publish_time, "field 'mPostItemPublishTime'", TextView.class);
        fragment.mPostItemClicks = Utils.findRequiredViewAsType(view, R.id.home_post_item_clicks_text, "field 'mPostItemClicks'", DrawableCenterTextView.class);
        fragment.mPostItemShares = Utils.findRequiredViewAsType(view, R.id.home_post_item_shares_text, "field 'mPostItemShares'", DrawableCenterTextView.class);
        fragment.mPostItemComments = Utils.findRequiredViewAsType(view, R.id.home_post_item_comments_text, "field 'mPostItemComments'", DrawableCenterTextView.class);
        fragment.mPostItemLikes = Utils.findRequiredViewAsType(view, R.id.home_post_item_like_text, "field 'mPostItemLikes'", DrawableCenterTextView.class);
        fragment.mPostItemReadTime = Utils.findRequiredViewAsType(view, R.id.home_post_item_reading_time_text, "field 'mPostItemReadTime'", DrawableCenterTextView.class);
        fragment.mPostLoading = Utils.findRequiredViewAsType(view, R.id.home_post_loading, "field 'mPostLoading'", ImageView.class);
        fragment.mPostNodata = Utils.findRequiredViewAsType(view, R.id.home_post_nodata, "field 'mPostNodata'", TextView.class);
        fragment.mBannerIndicator = Utils.findRequiredViewAsType(view, R.id.home_banner_indicator, "field 'mBannerIndicator'", BannerIndicator.class);
        fragment.mPostVideoDuration = Utils.findRequiredViewAsType(view, R.id.home_post_item_duration, "field 'mPostVideoDuration'", TextView.class);
        fragment.mChannelDataClickUpdateLayout = Utils.findRequiredViewAsType(view, R.id.home_channel_data_click_update_tips_layout, "field 'mChannelDataClickUpdateLayout'", LinearLayout.class);
        fragment.mHomePostItemClicksLayout = Utils.findRequiredViewAsType(view, R.id.home_post_item_clicks_layout, "field 'mHomePostItemClicksLayout'", LinearLayout.class);
        fragment.mHomePostItemReadTimeLayout = Utils.findRequiredViewAsType(view, R.id.home_post_item_reading_time_layout, "field 'mHomePostItemReadTimeLayout'", LinearLayout.class);
        // Untyped lookup, because this view only serves as a click target and no fragment field
        // receives it.
        View button = Utils.findRequiredView(view, R.id.home_create_article_bytopic, "method 'createArticleBytopic'");
        createArticleButton = button;
        // DebouncingOnClickListener drops a click that arrives while the previous one is still
        // pending, so a quick double tap calls createArticleBytopic once.
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.createArticleBytopic();
            }
        });
    }

    /**
     * Call this when the fragment's view is destroyed so the fragment stops holding views of a
     * dead hierarchy. A subclass overriding it must call super, as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeFragment fragment = this.fragment;
        // A second call throws instead of silently doing nothing, because the first call nulls
        // this.fragment just below.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding drops its reference to the fragment while the
        // local copy finishes the work.
        this.fragment = null;

        // Every field assigned in the constructor is nulled here. A binding added above without a
        // matching line here leaves that view referenced after unbind.
        fragment.navigationBar = null;
        fragment.mViewPager = null;
        fragment.mBannerLoadLayout = null;
        fragment.mHomeTaskCl = null;
        fragment.mTaskTotalNumber = null;
        fragment.mItemTaskll = null;
        fragment.mItemTaskDeadLine = null;
        fragment.mItemTaskArticleTotalNum = null;
        fragment.mItemTaksArticleNum = null;
        fragment.mPlanTitle = null;
        fragment.mPlanNumber = null;
        fragment.mPlanFee = null;
        fragment.mItemTaskNodata = null;
        fragment.mItemTaskLoading = null;
        fragment.mChannelDataParent = null;
        fragment.mSubscriberText = null;
        fragment.mClickText = null;
        fragment.mRevenueText = null;
        fragment.mRevenueParentLayout = null;
        fragment.mHomePostParentLayout = null;
        fragment.mPostTotalNum = null;
        fragment.mHomePostItemParentLayout = null;
        fragment.mPostItemTitle = null;
        fragment.mPostItemThumb = null;
        fragment.mPostItemPublishTime = null;
        fragment.mPostItemClicks = null;
        fragment.mPostItemShares = null;
        fragment.mPostItemComments = null;
        fragment.mPostItemLikes = null;
        fragment.mPostItemReadTime = null;
        fragment.mPostLoading = null;
        fragment.mPostNodata = null;
        fragment.mBannerIndicator = null;
        fragment.mPostVideoDuration = null;
        fragment.mChannelDataClickUpdateLayout = null;
        fragment.mHomePostItemClicksLayout = null;
        fragment.mHomePostItemReadTimeLayout = null;

        // The listener is an anonymous class that captures fragment, so it is removed from the
        // view before the reference is dropped. Otherwise a view that is still alive would keep
        // calling into the fragment.
        createArticleButton.setOnClickListener(null);
        createArticleButton = null;
    }
}
