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
import app.util.toast.ToastUtil;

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
        binding.refreshLayout.R(new SmartRefreshHeader(getContext()));
        binding.refreshLayout.P(new SmartRefreshFooter(getContext()));
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.videoDraftList.setLayoutManager(layoutManager);
        adapter = new VideoDraftAdapter(viewModel.getVideos());
        binding.videoDraftList.setAdapter(adapter);
        adapter.U(this::onItemClick);
        binding.refreshLayout.O(this::onRefresh);
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(VideoListViewModel.class);
        viewModel.getResponseChange().h(this, this::handleResponse);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadVideos();
    }

    @Override
    public void start() {

    }

    private void onRefresh(d.l.a.a.e.j_2 refreshLayout) {
        if (viewModel != null) {
            binding.refreshLayout.K(true);
            viewModel.loadVideos();
        }
    }

    private void handleResponse(CommentPage response) {
        switch (response.commentId) {
            case 1:
                binding.refreshLayout.z();
                break;
            case 2:
                binding.refreshLayout.u();
                break;
        }

        if (viewModel.getVideos().size() == 0) {
            emptyBinding = BlankListBinding.inflate(LayoutInflater.from(getContext()));
            adapter.K(emptyBinding.getRoot());
        }

        switch (response.pageNo) {
            case 0:
            case 1:
                adapter.notifyDataSetChanged();
                if (response.pageNo == 1) {
                    binding.refreshLayout.K(false);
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
        if (currentTimeMillis - lastClickTime > 800) {
            lastClickTime = currentTimeMillis;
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
