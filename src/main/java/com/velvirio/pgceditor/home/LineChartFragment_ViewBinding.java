/*
 * Binds LineChartFragment's view fields and its three click handlers to the views of its layout,
 * and releases them in unbind. Three ids serve both as a field and as a click target, so each is
 * looked up once, cast for the field, and kept in its own member so unbind can detach the
 * listener. unbind clears every field and listener it set, and a second call throws.
 */
package com.velvirio.pgceditor.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

import lecho.lib.hellocharts.view.LineChartView;

public class LineChartFragment_ViewBinding implements Unbinder {
    public LineChartFragment fragment;
    /**
     * These views hold the click listeners. Each is the same object assigned to the matching
     * fragment field and is kept here so unbind can clear its listener after those fields are
     * nulled.
     */
    public View revenueClickView;
    public View selectArticleView;
    public View selectArticleCloseView;

    @UiThread
    public LineChartFragment_ViewBinding(final LineChartFragment fragment, View view) {
        this.fragment = fragment;

        fragment.navigationBar = Utils.findRequiredViewAsType(view, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
        fragment.tvSubscriber = Utils.findRequiredViewAsType(view, R.id.tv_dashboard_subscriber, "field 'tvSubscriber'", TextView.class);
        fragment.tvClick = Utils.findRequiredViewAsType(view, R.id.tv_dashboard_click, "field 'tvClick'", TextView.class);
        fragment.tvRevenue = Utils.findRequiredViewAsType(view, R.id.tv_dashboard_revenue, "field 'tvRevenue'", TextView.class);
        fragment.chartClicks = Utils.findRequiredViewAsType(view, R.id.chart_clicks, "field 'chartClicks'", LineChartView.class);
        fragment.chartReactions = Utils.findRequiredViewAsType(view, R.id.chart_reactions, "field 'chartReactions'", LineChartView.class);
        // Looked up untyped first and then type-checked by castView, so a missing id and a wrong
        // view class fail at different steps with different messages.
        View revenueViewResult = Utils.findRequiredView(view, R.id.cl_dashboard_revenue, "field 'revenueCl' and method 'goRevenueListFragment'");
        fragment.revenueCl = Utils.castView(revenueViewResult, R.id.cl_dashboard_revenue, "field 'revenueCl'", ConstraintLayout.class);
        revenueClickView = revenueViewResult;
        // Debounced, so a second rapid tap before the first is handled does not start
        // RevenueFragment twice.
        revenueClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.goRevenueListFragment();
            }
        });
        // The picker row and its close row follow the same find, cast and listen pattern as the
        // revenue block.
        View selectArticleViewResult = Utils.findRequiredView(view, R.id.home_select_article_relative, "field 'mSelectArticleLayout' and method 'clickSelectArticle'");
        fragment.mSelectArticleLayout = Utils.castView(selectArticleViewResult, R.id.home_select_article_relative, "field 'mSelectArticleLayout'", RelativeLayout.class);
        selectArticleView = selectArticleViewResult;
        selectArticleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.clickSelectArticle();
            }
        });
        View selectArticleCloseViewResult = Utils.findRequiredView(view, R.id.home_select_article_relative_close, "field 'mSelectArticleCloseLayout' and method 'clickSelectArticleClose'");
        fragment.mSelectArticleCloseLayout = Utils.castView(selectArticleCloseViewResult, R.id.home_select_article_relative_close, "field 'mSelectArticleCloseLayout'", RelativeLayout.class);
        selectArticleCloseView = selectArticleCloseViewResult;
        selectArticleCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.clickSelectArticleClose();
            }
        });
        // The title has no click handler, so a single typed lookup is enough.
        fragment.mSelectArticleCloseTitle = Utils.findRequiredViewAsType(view, R.id.home_select_article_relative_close_title, "field 'mSelectArticleCloseTitle'", TextView.class);
    }

    /**
     * The fragment reference is taken and cleared before its fields are nulled. Listeners are
     * detached through the stored views rather than through fragment fields, which are already
     * null at that point.
     */
    @Override
    @CallSuper
    public void unbind() {
        LineChartFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        fragment.navigationBar = null;
        fragment.tvSubscriber = null;
        fragment.tvClick = null;
        fragment.tvRevenue = null;
        fragment.chartClicks = null;
        fragment.chartReactions = null;
        fragment.revenueCl = null;
        fragment.mSelectArticleLayout = null;
        fragment.mSelectArticleCloseLayout = null;
        fragment.mSelectArticleCloseTitle = null;

        revenueClickView.setOnClickListener(null);
        revenueClickView = null;
        selectArticleView.setOnClickListener(null);
        selectArticleView = null;
        selectArticleCloseView.setOnClickListener(null);
        selectArticleCloseView = null;
    }
}
