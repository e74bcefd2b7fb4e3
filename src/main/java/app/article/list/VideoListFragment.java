/*
 * Lists local video drafts. Videos reload on every resume and on pull-to-refresh, and each posted
 * response ends the refresh or load-more, shows an empty view when nothing is loaded, refreshes
 * rows or toasts an error. Tapping a row sets the video's articleStatus to -2 and opens
 * VideoMainActivity with it, with taps closer than 800 ms ignored.
 */
package app.article.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvirio.pgceditor.base.manager.WrapContentLinearLayoutManager;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshFooter;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshHeader;
import com.velvirio.pgceditor.post.view.EagleTabLayout.TabListener;
import com.velvirio.pgceditor.video.VideoMainActivity;

import app.base.BaseLoadingFragment;
import app.comment.params.CommentPage;
import app.ui.binding.BlankListBinding;
import app.ui.binding.FragmentVideoDraftBinding;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;

public class VideoListFragment extends BaseLoadingFragment implements TabListener {
    public FragmentVideoDraftBinding binding;
    public VideoListViewModel viewModel;
    public VideoDraftAdapter adapter;
    public long lastClickTime = 0;
    public BlankListBinding emptyBinding;

    @Override
    public View useLayoutView() {
        binding = FragmentVideoDraftBinding.inflate(LayoutInflater.from(getContext()));
        return binding.getRoot();
    }

    @Override
    public void initView() {
        binding.refreshLayout.setRefreshHeader(new SmartRefreshHeader(getContext()));
        binding.refreshLayout.setRefreshFooter(new SmartRefreshFooter(getContext()));
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.videoDraftList.setLayoutManager(layoutManager);
        // The adapter shares the view model's list itself, so in-place reloads appear after
        // notifyDataSetChanged. viewModel must already be set by initViewModel at this point.
        adapter = new VideoDraftAdapter(viewModel.getVideos());
        binding.videoDraftList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(VideoListViewModel.class);
        viewModel.getResponseChange().observe(this, this::handleResponse);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the editor.
        viewModel.loadVideos();
    }

    @Override
    public void start() {

    }

    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (viewModel != null) {
            // Load-more is re-enabled because a previous response with state 1 turns it off.
            binding.refreshLayout.setEnableLoadMore(true);
            viewModel.loadVideos();
        }
    }

    private void handleResponse(CommentPage response) {
        // Command 1 ends a pull-to-refresh and 2 ends a load-more. The shown view model always
        // posts 1.
        switch (response.commentId) {
            case 1:
                binding.refreshLayout.finishRefresh();
                break;
            case 2:
                binding.refreshLayout.finishLoadMore();
                break;
        }

        // A new empty view is inflated each time a response arrives with no videos.
        if (viewModel.getVideos().size() == 0) {
            emptyBinding = BlankListBinding.inflate(LayoutInflater.from(getContext()));
            adapter.setEmptyView(emptyBinding.getRoot());
        }

        switch (response.pageNo) {
            case 0:
            case 1:
                adapter.notifyDataSetChanged();
                // States 0 and 1 both redraw the rows, and state 1 also turns off load-more.
                if (response.pageNo == 1) {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                break;
            case -1:
                ToastUtil.show(getActivity(), response.content);
                break;
            default:
                break;
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long currentTimeMillis = System.currentTimeMillis();
        // A tap at 1000 ms followed by one at 1500 ms opens only once, because the second tap
        // falls inside the 800 ms window.
        if (currentTimeMillis - lastClickTime > 800) {
            lastClickTime = currentTimeMillis;
            // The status is set on the shared bean in the list, so the change persists there after
            // launch.
            viewModel.getVideos().get(position).articleStatus = -2;
            VideoMainActivity.launch(getActivity(), viewModel.getVideos().get(position));
        }
    }

    @Override
    public void onTabSelected(int tabPosition) {
    }

    @Override
    public void onTabReselected() {

    }

}
