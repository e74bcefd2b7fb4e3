/*
 * Shows a vertical revenue list under a navigation bar whose left button calls pop. The view model
 * is obtained and its result observed first; the list is then wired to an adapter over the view
 * model's list, and start asks the view model to load. A result code of 0 redraws the list, while
 * -1 shows the result message as a toast.
 */
package com.velvirio.pgceditor.revenue;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

import common.bridge.arch.viewmodel.FragmentHelper;
import common.helper.android.ui.toast.AppToaster;
import common.mvvm.core.base.fragment.BaseFragment;
import common.mvvm.core.revenue.RevenueListAdapter;
import common.mvvm.core.revenue.RevenueViewModel;

public class RevenueListFragment extends BaseFragment {

    @BindView(R.id.navigation_bar)
    public NavigationBar navigationBar;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public LinearLayoutManager layoutManager;
    public RevenueListAdapter adapter;
    public RevenueViewModel viewModel;


    @Override
    public int useLayoutId() {
        return R.layout.fragment_revenue_list;
    }

    @Override
    public void initView() {
        navigationBar.setOnLeftClickListener(v->{
            pop();
        });
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter wraps the list object returned here, so viewModel must already be set by
        // initViewModel, and a redraw on code 0 shows new rows as long as the view model fills
        // that same list object.
        adapter = new RevenueListAdapter(viewModel.getRevenueList());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initViewModel() {
        viewModel = FragmentHelper.obtainViewModel(this,RevenueViewModel.class);
        viewModel.getResult().observe(this,res->{
            // Code 0 redraws every row, -1 shows the message, and any other code is ignored.
            switch(res.code){
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
                case -1:
                    AppToaster.showToast(getActivity(),res.message);
                default:
            }
        });
    }

    @Override
    public void start() {
        viewModel.loadRevenueList();
    }
}
