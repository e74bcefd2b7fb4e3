/*
 * Tests, with Robolectric, the channel chart screen that the home screen's channel-data panel
 * opens, against a backend started for each test. Setup signs in a writer, starts MainActivity,
 * waits for the current channel, taps the panel and keeps the LineChartFragment. The tests read
 * chart points once the animation has run and check the summary texts. They also narrow the chart
 * by searching and picking an article, and check that an open article picker is gone after the
 * activity is recreated.
 */
package com.velvirio.pgceditor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article.select.SelectArticleFragment;
import app.ui.click.SafeClickListener;

import backend.BackendServer;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import support.Backend;
import support.Poll;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class LineChartFragmentTest {

    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private LineChartFragment chart;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        server = Backend.start();
        SignedIn.writer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The panel is tapped only once the home view model has a current channel, so the chart
        // opens on loaded channel data.
        Poll.until(() -> activity.findFragment(HomeFragment.class).viewModel.getCurrentChannel() != null);
        activity.findViewById(R.id.home_channel_data_parent_layout).performClick();
        Poll.until(() -> activity.findFragment(LineChartFragment.class) != null);
        chart = activity.findFragment(LineChartFragment.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The points the chart shows once its animation has run. */
    private static List<String> points(LineChartView view) {
        // Advances the main looper two seconds so the chart animation ends and the y values read
        // are the final ones.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<String> out = new ArrayList<>();
        List<AxisValue> labels = view.getLineChartData().getAxisXBottom().getValues();
        List<PointValue> values = view.getLineChartData().getLines().get(0).getValues();
        for (int i = 0; i < values.size(); i++) {
            // Pairs each bottom-axis label with the point at the same index in the first line,
            // giving entries such as 05-01=310.0. The label list must be at least as long as the
            // point list.
            out.add(new String(labels.get(i).getLabelAsChars()) + "=" + values.get(i).getY());
        }
        return out;
    }

    @Test
    public void channelDataAndItsClickAndReadingTimeCharts() {
        // The summary texts and charts are read only after the view model's items arrive.
        Poll.until(() -> chart.viewModel.getItems().getValue() != null);

        assertEquals("842", chart.tvSubscriber.getText().toString());
        // Clicks are shortened with K to two decimals, and revenue gets a dollar sign and two
        // decimals.
        assertEquals("15.22K", chart.tvClick.getText().toString());
        assertEquals("$126.40", chart.tvRevenue.getText().toString());
        List<String> clicks = points(chart.chartClicks);
        assertEquals(7, clicks.size());
        assertEquals("05-01=310.0", clicks.get(0));
        assertEquals("05-07=610.0", clicks.get(6));
        // The reactions chart is checked at its fourth point, 05-04.
        assertEquals("05-04=2.4", points(chart.chartReactions).get(3));
    }

    @Test
    public void searchingAnArticleByTitleShowsThatArticlesChart() throws InterruptedException {
        chart.mSelectArticleLayout.performClick();
        Poll.until(() -> activity.getSupportFragmentManager().findFragmentByTag("SelectArticleFragment") != null);
        SelectArticleFragment select = (SelectArticleFragment)
                activity.getSupportFragmentManager().findFragmentByTag("SelectArticleFragment");

        // A title with no match shows the empty layout instead of the list.
        select.binding.searchEdit.setText("no such title");
        select.binding.searchButton.performClick();
        Poll.until(() -> select.binding.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, select.binding.emptyLayout.getVisibility());

        Thread.sleep(SafeClickListener.MIN_CLICK_DELAY_TIME + 50); // a second tap sooner is taken for a double tap
        select.binding.searchEdit.setText("budget");
        select.binding.searchButton.performClick();
        RecyclerView list = select.binding.articleRecycler;
        // budget matches two articles. Measuring and laying out the list at 480x800 makes it
        // create view holders that can be clicked.
        Poll.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Picking the second result narrows the chart to that article's two days and shows its
        // title with the close layout.
        Poll.until(() -> chart.viewModel.getItems().getValue().size() == 2);
        assertEquals("Unboxing a budget phone", chart.mSelectArticleCloseTitle.getText().toString());
        assertEquals(View.VISIBLE, chart.mSelectArticleCloseLayout.getVisibility());
        List<String> clicks = points(chart.chartClicks);
        assertEquals("[05-05=400.0, 05-06=240.0]", clicks.toString());
    }

    @Test
    public void aPickerOpenWhenTheScreenIsRecreatedClosesRatherThanStayWithoutItsListener() {
        chart.mSelectArticleLayout.performClick();
        Poll.until(() -> activity.getSupportFragmentManager().findFragmentByTag("SelectArticleFragment") != null);

        // The recreated activity is read again from the controller, since the old reference points
        // at the destroyed one.
        controller.recreate();
        activity = controller.get();
        Poll.until(() -> true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SelectArticleFragment"));
    }
}
