/*
 * Shows the revenue list, grouped by month, with a sticky month bar on top that follows scrolling.
 * initViewModel obtains RevenueViewModel and observes its uiState, and start() asks it to load. A
 * pageNo of 0 refreshes the adapter, which wraps the view model's own items list, and -1 shows a
 * toast. The scroll listener records the first visible position and the last header seen at the
 * top. refreshStickyBar uses these, with the view model's headerPositions, to choose which header
 * fills revenueTopCl. initView reads viewModel, so initViewModel has to run first.
 */
package app.revenue;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;

import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.base.BaseLoadingFragment;
import app.comment.params.CommentPage;
import app.income.bean.ApiResult;
import app.income.bean.MonthlyIncomeBean;
import app.ui.binding.RevenueListBinding;
import app.util.date.DateFormatter;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;

import java.util.Locale;

/**
 * @description Revenue house finances view
 *
 */
public class RevenueFragment extends BaseLoadingFragment {

    public RevenueViewModel viewModel;
    public RevenueListAdapter adapter;

    public RevenueListBinding binding;

    /**
     * Position of the last header row that was the first visible item. It starts at 0, the first
     * header.
     */
    public int headerIndex = 0;
    /**
     * Last first-visible position above 0. refreshStickyBar compares it with headerIndex to tell
     * whether the user has scrolled back above that header.
     */
    public int scrollIndex = 0;


    public static RevenueFragment newInstance() {
        return new RevenueFragment();
    }

    @Override
    public View useLayoutView() {
        binding = RevenueListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }


    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(RevenueViewModel.class);
        viewModel.getUiState().observe(this, this::onStateChanged);

    }

    /**
     * The view model posts pageNo 0 after a successful load and -1 after a failure. Any other
     * value is ignored.
     */
    private void onStateChanged(CommentPage state) {
        if (state.pageNo == 0) {
            adapter.notifyDataSetChanged();
        } else if (state.pageNo == -1) {
            ToastUtil.show(getActivity(), state.content);
        }
    }

    private void onBackClicked(View view) {
        pop();
    }


    @Override
    public void initView() {
        binding.navigationBar.setOnLeftClickListener(this::onBackClicked);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public void measureChildWithMargins(@NonNull View child, int widthUsed, int heightUsed) {
                super.measureChildWithMargins(child, widthUsed, heightUsed);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the view model's list itself, not a copy, so rows rebuilt in onSuccess
        // appear once notifyDataSetChanged runs.
        adapter = new RevenueListAdapter(viewModel.getItems());
        binding.recyclerView.setAdapter(adapter);
        // On scroll monitoring
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = findFirstVisiblePosition(recyclerView);
                // Position 0 means the list's own first header is on screen, so the bar is hidden.
                // The same happens for -1, which comes from an empty list or a missing
                // RecyclerView.
                if (firstVisibleItem > 0) {
                    ApiResult apiResult = adapter.getItem(firstVisibleItem);
                    if (apiResult.isHeader()) {
                        headerIndex = firstVisibleItem;
                    }
                    scrollIndex = firstVisibleItem;
                    refreshStickyBar();
                } else {
                    hideStickyBar();
                }
            }
        });
    }


    /**
     * Returns -1 for a null view and 0 for any layout manager other than LinearLayoutManager. The
     * scroll listener treats both cases as being at the top.
     */
    public int findFirstVisiblePosition(RecyclerView rv) {
        if (rv == null) {
            return -1;
        }
        RecyclerView.LayoutManager m = rv.getLayoutManager();
        if (m instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) m).findFirstVisibleItemPosition();
        } else {
            return 0;
        }
    }


    /**
     * Example with headers at [0, 5, 12]: scrolling down to 12 sets headerIndex to 12. Scrolling
     * back to 8 makes scrollIndex smaller than headerIndex, indexOf(12) returns 2, and the header
     * at position 5 is shown. A lookup result of 0 or -1 means there is no earlier header, so the
     * bar is hidden.
     */
    public final void refreshStickyBar() {
        if (scrollIndex >= headerIndex) {
            showStickyBar(headerIndex);
        } else {
            int index = viewModel.getHeaderPositions().indexOf(headerIndex);
            if (index > 0) {
                int i = viewModel.getHeaderPositions().get(index - 1);
                showStickyBar(i);
            } else {
                hideStickyBar();
            }
        }
    }


    public final void hideStickyBar() {
        binding.revenueTopCl.setVisibility(View.GONE);
    }

    /**
     * position must point at a header row, because its data is cast to MonthlyIncomeBean. This
     * uses the same formatting as RevenueListAdapter.convertHeader.
     */
    public final void showStickyBar(int position) {
        binding.revenueTopCl.setVisibility(View.VISIBLE);
        ApiResult apiResult = adapter.getItem(position);
        MonthlyIncomeBean bean = (MonthlyIncomeBean) apiResult.getData();
        // Month and year are set only for a 7-character month value, with the year taken from its
        // first four characters. Otherwise those views keep their earlier text, while the total is
        // still updated.
        if (bean.month.length() == 7) {
            binding.tvMonth.setText(DateFormatter.getFullMonthName(bean.month));
            try {
                binding.tvYear.setText(String.format(Locale.getDefault(), "%d", Integer.parseInt(bean.month.substring(0, 4))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String income = DensityUtils.dealIncome(String.valueOf(bean.monthIncome));
        binding.tvTotalRevenue.setText(income);
    }


    @Override
    public void start() {
        // Only starts the request. The rows and the list refresh arrive later through uiState.
        viewModel.loadRevenue();
    }
}
