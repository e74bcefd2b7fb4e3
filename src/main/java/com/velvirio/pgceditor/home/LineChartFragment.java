package com.velvirio.pgceditor.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.m.d.l_2;
import b.m.d.w;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvirio.core.util.Check;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.data.analytics.bean.SearchArticleBean;
import com.velvirio.pgceditor.home.bean.ChannelData;
import com.velvirio.pgceditor.stats.StatsManager;

import app.base.BaseFragment;
import app.dashboard.ChartViewModel;
import app.editor.core.dashboard.chart.LineChartRenderer;
import app.article.select.SelectArticleFragment;
import app.income.bean.DailyIncomeBean;
import app.revenue.RevenueFragment;
import app.ui.click.StringUtils;

import d.a.a.a_2;
import d.h.a.h_2;

import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.view.LineChartView;

public class LineChartFragment extends BaseFragment {

    public ChartViewModel viewModel;

    @BindView(R.id.navigation_bar)
    public NavigationBar navigationBar;
    @BindView(R.id.tv_dashboard_subscriber)
    public TextView tvSubscriber;
    @BindView(R.id.tv_dashboard_click)
    public TextView tvClick;
    @BindView(R.id.tv_dashboard_revenue)
    public TextView tvRevenue;
    @BindView(R.id.chart_clicks)
    public LineChartView chartClicks;
    @BindView(R.id.chart_reactions)
    public LineChartView chartReactions;
    @BindView(R.id.cl_dashboard_revenue)
    public ConstraintLayout revenueCl;

    @BindView(R.id.home_select_article_relative) //选择文章的Layout
    public RelativeLayout mSelectArticleLayout;
    @BindView(R.id.home_select_article_relative_close) //关闭所选文章的Layout
    public RelativeLayout mSelectArticleCloseLayout;
    @BindView(R.id.home_select_article_relative_close_title)
    public TextView mSelectArticleCloseTitle; //展示选择文章的标题
    public SelectArticleFragment selectArticleFragment;

    public static LineChartFragment newInstance() {
        LineChartFragment mineFragment = new LineChartFragment();
        return mineFragment;
    }

    public static LineChartFragment newInstanceWithData(ChannelData channelData, List<DailyIncomeBean> analyticsOverDays) {
        LineChartFragment mineFragment = new LineChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_data_info", a_2.C(channelData));
        bundle.putString("analyticsOver_data_info", a_2.C(analyticsOverDays));
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    @OnClick(R.id.cl_dashboard_revenue)
    public void goRevenueListFragment() {
        start(RevenueFragment.newInstance());
        StatsManager manager = StatsManager.getInstance();
        StatsManager.BaseEvent.Builder builder = new StatsManager.BaseEvent.Builder();
        builder.setEventName("history_revenue_click");
        builder.addParam("network_type", NetworkUtil.getNetworkType());
        manager.track(builder.build());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_line_chart;
    }

    @Override
    public void initViewModel() {
        viewModel = new b.o.w(this).a(ChartViewModel.class);
        viewModel.getChannel().h(this, this::showChannelData);
        viewModel.getItems().h(this, this::onAnalyticsLoaded);
    }

    @Override
    public void initView() {
        initStatusBar();
        navigationBar.setOnLeftClickListener(this::onBackClicked);

        chartClicks.setZoomEnabled(false);
        chartClicks.setValueSelectionEnabled(true);
        chartReactions.setZoomEnabled(false);
        chartReactions.setValueSelectionEnabled(true);

        if (getArguments() != null) {
            ChannelData data = a_2.r(getArguments().getString("channel_data_info"), ChannelData.class);
            if (data != null) {
                tvSubscriber.setText(StringUtils.formatCount(data.follow, Locale.ENGLISH));
                tvClick.setText(StringUtils.formatCount(data.click, Locale.ENGLISH));
                tvRevenue.setText(String.format(Locale.ENGLISH, "%s", data.revenue));
            } else {
                viewModel.loadChannel();
            }

            // init chartData
            List<DailyIncomeBean> analyticsOverDays = a_2.p(getArguments().getString("analyticsOver_data_info"), DailyIncomeBean.class);
            if (Check.hasData(analyticsOverDays)) {
                viewModel.setItems(analyticsOverDays);
                this.refreshCharts();
            } else {
                viewModel.loadItems();
            }
        }

        mSelectArticleLayout.setVisibility(View.VISIBLE);
        mSelectArticleCloseLayout.setVisibility(View.GONE);
    }

    private void onBackClicked(View ignore) {
        pop();
    }

    private void showChannelData(ChannelData data) {
        tvSubscriber.setText(StringUtils.formatCount(data.follow, Locale.ENGLISH));
        tvClick.setText(StringUtils.formatCount(data.click, Locale.ENGLISH));
        tvRevenue.setText(String.format(Locale.ENGLISH, "%s", data.revenue));
    }

    @Override
    public void start() {
        // Do Nothing
    }

    private void onAnalyticsLoaded(List<DailyIncomeBean> lastMonthAnalyticsOverDays) {
        refreshCharts();
    }

    public final void refreshCharts() {
        if (viewModel != null) {
            if (viewModel.getItems() != null && viewModel.getItems().f() != null && Check.hasData(viewModel.getItems().f())) {
                chartClicks.setChartRenderer(new LineChartRenderer(getActivity(), chartClicks, chartClicks));
                chartReactions.setChartRenderer(new LineChartRenderer(getActivity(), chartReactions, chartReactions));
            }

            chartClicks.setLineChartData(viewModel.buildChart(2));
            chartReactions.setLineChartData(viewModel.buildChart(4));

            viewModel.updateChart(2);
            chartClicks.g();

            viewModel.updateChart(4);
            chartReactions.g();
        }
    }

    public final void initStatusBar() {
        h_2 barConfig = h_2.g0(this);
        barConfig.Y(R.color.white);
        barConfig.a0(true);
        barConfig.B();
    }

    @OnClick(R.id.home_select_article_relative)
    public void clickSelectArticle() {
        if (getActivity() == null) {
            return;
        }

        l_2 fm = getActivity().getSupportFragmentManager();
        w ft = fm.m();
        if (fm.j0("SelectArticleFragment") == null) {
            SelectArticleFragment.Builder builder = new SelectArticleFragment.Builder();
            builder.setListener(this::onArticleSelected);
            selectArticleFragment = builder.build();
            ft.f(selectArticleFragment, "SelectArticleFragment");
        } else {
            ft.x(selectArticleFragment);
        }
        ft.l();
    }

    /**
     * 点击select close按钮
     */
    @OnClick(R.id.home_select_article_relative_close)
    public void clickSelectArticleClose() {
        viewModel.loadItems();
        mSelectArticleLayout.setVisibility(View.VISIBLE);
        mSelectArticleCloseLayout.setVisibility(View.GONE);
    }

    /**
     * 当选中了新的文章
     */
    private void onArticleSelected(SearchArticleBean article) {
        mSelectArticleLayout.setVisibility(View.GONE);
        mSelectArticleCloseLayout.setVisibility(View.VISIBLE);
        mSelectArticleCloseTitle.setText(article.title);
        viewModel.loadItemsByType(article.newsId);
    }
}
