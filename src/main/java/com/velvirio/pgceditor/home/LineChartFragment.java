/*
 * Shows a dashboard with the channel's subscriber, click and revenue figures, two line charts, and
 * a control that narrows the charts to one chosen article. Data arrives either as fastjson strings
 * in the arguments built by newInstanceWithData or through fetches by ChartViewModel. The LiveData
 * observers registered in initViewModel then update the text views and redraw the charts. Picking
 * an article through SelectArticleFragment reloads chart items for its newsId, and closing the
 * selection reloads the unfiltered items. Tapping the revenue block opens RevenueFragment and
 * records a tracking event.
 */
package com.velvirio.pgceditor.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import lecho.lib.hellocharts.renderer.LineChartRenderer;
import app.article.select.SelectArticleFragment;
import app.income.bean.DailyIncomeBean;
import app.revenue.RevenueFragment;
import app.ui.click.StringUtils;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.view.LineChartView;

public class LineChartFragment extends BaseFragment {

    /**
     * Created in initViewModel and read by initView and by every click handler, so none of those
     * may run before it is set.
     */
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
    /**
     * The last picker built by clickSelectArticle. It is compared with the instance the
     * FragmentManager holds under the same tag to choose between showing that picker and building
     * a new one.
     */
    public SelectArticleFragment selectArticleFragment;

    /**
     * Leaves the arguments empty, so initView fetches both the channel and the chart items.
     */
    public static LineChartFragment newInstance() {
        LineChartFragment mineFragment = new LineChartFragment();
        return mineFragment;
    }

    /**
     * Both values are stored as JSON strings under the keys initView reads back, so the key
     * strings must match in both places.
     */
    public static LineChartFragment newInstanceWithData(ChannelData channelData, List<DailyIncomeBean> analyticsOverDays) {
        LineChartFragment mineFragment = new LineChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_data_info", JSON.toJSONString(channelData));
        bundle.putString("analyticsOver_data_info", JSON.toJSONString(analyticsOverDays));
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    /**
     * Navigation starts before the event is sent, and the event carries only the current network
     * type.
     */
    @OnClick(R.id.cl_dashboard_revenue)
    public void goRevenueListFragment() {
        start(RevenueFragment.newInstance());
        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
        builder.setEventName("history_revenue_click");
        builder.addParam("network_type", NetworkUtil.getNetworkType());
        manager.track(builder.build());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_line_chart;
    }

    /**
     * The observers are tied to this fragment's lifecycle. Each channel value rewrites the three
     * figures, and each items value redraws both charts.
     */
    @Override
    public void initViewModel() {
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(ChartViewModel.class);
        viewModel.getChannel().observe(this, this::showChannelData);
        viewModel.getItems().observe(this, this::onAnalyticsLoaded);
    }

    @Override
    public void initView() {
        initStatusBar();
        navigationBar.setOnLeftClickListener(this::onBackClicked);

        // Zoom is turned off and point selection turned on for both charts before any data is
        // attached.
        chartClicks.setZoomEnabled(false);
        chartClicks.setValueSelectionEnabled(true);
        chartReactions.setZoomEnabled(false);
        chartReactions.setValueSelectionEnabled(true);

        // With arguments, each value falls back to a fetch on its own. A missing channel triggers
        // loadChannel even when chart items are present, and missing items trigger loadItems even
        // when the channel is present.
        if (getArguments() != null) {
            ChannelData data = JSON.parseObject(getArguments().getString("channel_data_info"), ChannelData.class);
            // Fills the same three figures as showChannelData: counts go through
            // StringUtils.formatCount, and revenue is printed as-is in the English locale.
            if (data != null) {
                tvSubscriber.setText(StringUtils.formatCount(data.follow, Locale.ENGLISH));
                tvClick.setText(StringUtils.formatCount(data.click, Locale.ENGLISH));
                tvRevenue.setText(String.format(Locale.ENGLISH, "%s", data.revenue));
            } else {
                viewModel.loadChannel();
            }

            // init chartData
            List<DailyIncomeBean> analyticsOverDays = JSON.parseArray(getArguments().getString("analyticsOver_data_info"), DailyIncomeBean.class);
            // The items are pushed into the view model because refreshCharts reads only from the
            // view model, which lets the charts draw at once.
            if (Check.hasData(analyticsOverDays)) {
                viewModel.setItems(analyticsOverDays);
                this.refreshCharts();
            } else {
                viewModel.loadItems();
            }
        } else {
            viewModel.loadChannel();
            viewModel.loadItems();
        }

        // Starts in the no-article state: the picker row is shown, and the close row with its
        // title is hidden.
        mSelectArticleLayout.setVisibility(View.VISIBLE);
        mSelectArticleCloseLayout.setVisibility(View.GONE);
    }

    private void onBackClicked(View ignore) {
        pop();
    }

    /**
     * Runs for every channel value the view model posts, including the one produced after
     * loadChannel.
     */
    private void showChannelData(ChannelData data) {
        tvSubscriber.setText(StringUtils.formatCount(data.follow, Locale.ENGLISH));
        tvClick.setText(StringUtils.formatCount(data.click, Locale.ENGLISH));
        tvRevenue.setText(String.format(Locale.ENGLISH, "%s", data.revenue));
    }

    @Override
    public void start() {
        // Do Nothing
    }

    /**
     * The delivered list is ignored, because refreshCharts rereads the current value from the view
     * model.
     */
    private void onAnalyticsLoaded(List<DailyIncomeBean> lastMonthAnalyticsOverDays) {
        refreshCharts();
    }

    /**
     * A new LineChartRenderer is installed only when the view model holds items that pass
     * Check.hasData, but the chart data is set and animated either way. For each chart the data is
     * built and attached, then updateChart runs with the same argument, then the animation starts.
     * Argument 2 feeds chartClicks and 4 feeds chartReactions.
     */
    public final void refreshCharts() {
        if (viewModel != null) {
            if (viewModel.getItems() != null && viewModel.getItems().getValue() != null && Check.hasData(viewModel.getItems().getValue())) {
                chartClicks.setChartRenderer(new LineChartRenderer(getActivity(), chartClicks, chartClicks));
                chartReactions.setChartRenderer(new LineChartRenderer(getActivity(), chartReactions, chartReactions));
            }

            chartClicks.setLineChartData(viewModel.buildChart(2));
            chartReactions.setLineChartData(viewModel.buildChart(4));

            viewModel.updateChart(2);
            chartClicks.startDataAnimation();

            viewModel.updateChart(4);
            chartReactions.startDataAnimation();
        }
    }

    public final void initStatusBar() {
        ImmersionBar barConfig = ImmersionBar.with(this);
        barConfig.statusBarColor(R.color.white);
        barConfig.statusBarDarkFont(true);
        barConfig.init();
    }

    @OnClick(R.id.home_select_article_relative)
    public void clickSelectArticle() {
        // Does nothing once the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment existing = fm.findFragmentByTag("SelectArticleFragment");
        // A new picker is built when none exists yet, or when the tagged fragment is a different
        // instance, such as one the system restored after recreation. The stale one is removed in
        // the same transaction so only one fragment carries the tag.
        if (selectArticleFragment == null || existing != selectArticleFragment) {
            if (existing != null) {
                ft.remove(existing);
            }
            SelectArticleFragment.Builder builder = new SelectArticleFragment.Builder();
            builder.setListener(this::onArticleSelected);
            selectArticleFragment = builder.build();
            ft.add(selectArticleFragment, "SelectArticleFragment");
        } else {
            // The same instance is still attached, so it is only shown again and keeps its
            // listener.
            ft.show(selectArticleFragment);
        }
        ft.commit();
    }

    /**
     * 点击select close按钮
     */
    @OnClick(R.id.home_select_article_relative_close)
    public void clickSelectArticleClose() {
        // Reloads the unfiltered items, which reach the charts through the observer, then switches
        // back to the picker row.
        viewModel.loadItems();
        mSelectArticleLayout.setVisibility(View.VISIBLE);
        mSelectArticleCloseLayout.setVisibility(View.GONE);
    }

    /**
     * 当选中了新的文章
     */
    private void onArticleSelected(SearchArticleBean article) {
        // Hides the picker, shows the chosen title with its close row, and reloads items filtered
        // by the article's newsId.
        mSelectArticleLayout.setVisibility(View.GONE);
        mSelectArticleCloseLayout.setVisibility(View.VISIBLE);
        mSelectArticleCloseTitle.setText(article.title);
        viewModel.loadItemsByType(article.newsId);
    }
}
