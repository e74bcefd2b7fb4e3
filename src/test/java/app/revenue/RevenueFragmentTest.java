/*
 * Runs the revenue screen under Robolectric. Setup resets sign-in, starts the backend and signs a
 * writer in. The test opens the screen from the home revenue card, waits for the adapter to fill,
 * flattens each visible row to text, then scrolls until the April header leaves the top and checks
 * that the pinned bar repeats that month.
 */
package app.revenue;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Backend;
import support.Poll;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class RevenueFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        server = Backend.start();
        SignedIn.writer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Joins, with single spaces, the texts of whichever of the six listed views the row holds, in
     * array order. A month header gives "May 2024 $48.20" and an article row gives title, date and
     * revenue. Absent views are skipped, so no stray spaces appear.
     */
    private static String row(View row) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[] {R.id.tv_month, R.id.tv_year, R.id.tv_total_revenue, R.id.tv_title, R.id.tv_date, R.id.tv_article_revenue}) {
            TextView text = row.findViewById(id);
            if (text != null) {
                out.append(out.length() == 0 ? "" : " ").append(text.getText());
            }
        }
        return out.toString();
    }

    @Test
    public void revenueByMonthWithTheMonthOfTheTopRowStuckAbove() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.home_revenue_parent_layout).performClick();
        // The list fills asynchronously, so the children are read only once the fragment exists
        // and its adapter has items.
        Poll.until(() -> activity.findFragment(RevenueFragment.class) != null
                && activity.findFragment(RevenueFragment.class).adapter.getItemCount() > 0);
        RevenueFragment revenue = activity.findFragment(RevenueFragment.class);
        RecyclerView list = revenue.binding.recyclerView;

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(row(list.getChildAt(i)));
        }
        // Articles sit under their month's header: May at index 0, its articles next, and April's
        // header at index 3. While a header is itself the top row, the pinned bar stays hidden.
        assertEquals("May 2024 $48.20", rows.get(0));
        assertEquals("Five apps that save mobile data May 2 $30.50", rows.get(1));
        assertEquals("April 2024 $78.20", rows.get(3));
        assertEquals(View.GONE, revenue.binding.revenueTopCl.getVisibility());

        // Scrolls in 20-pixel steps until the first visible position reaches 4, meaning the April
        // header at 3 has gone off the top. The loop also stops at the list's end, so it cannot
        // run forever.
        while (revenue.findFirstVisiblePosition(list) < 4 && list.canScrollVertically(1)) {
            list.scrollBy(0, 20); // the user's finger: the April header passes the top
        }
        // The pinned bar now shows the top row's month, April, with its $78.20 total.
        assertEquals(View.VISIBLE, revenue.binding.revenueTopCl.getVisibility());
        assertEquals("April", revenue.binding.tvMonth.getText().toString());
        assertEquals("$78.20", revenue.binding.tvTotalRevenue.getText().toString());
    }
}
