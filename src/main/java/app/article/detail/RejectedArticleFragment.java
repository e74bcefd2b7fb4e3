/*
 * Shows one article read-only. newInstance stores the post id in the arguments, and initView reads
 * it back. initViewModel subscribes handleState to the view model's article state, and start
 * either shows the empty view or starts the load. On state 0, showArticle renders the title and
 * the HTML body in an Aztec editor with typing disabled, so the text can be selected but not
 * edited. The toolbar listener methods are required by the Aztec setup and do nothing here.
 */
package app.article.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;

import app.base.BaseLoadingFragment;
import app.comment.params.CommentRequest;
import app.ui.binding.DetailRejectBinding;
import app.ui.click.SafeClickListener;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import com.velvirio.core.app.AppContext;

import org.wordpress.aztec.toolbar.IAztecToolbarClickListener;
import org.wordpress.aztec.ITextFormat;

import org.jetbrains.annotations.NotNull;

public class RejectedArticleFragment extends BaseLoadingFragment implements IAztecToolbarClickListener {
    public DetailRejectBinding binding;
    public ArticleDetailViewModel viewModel;
    public String articlePostId;

    /**
     * The int post id is stored as a string because initView reads it with getString, so 42
     * becomes "42".
     */
    public static RejectedArticleFragment newInstance(int articleStatus, int articlePostId) {
        RejectedArticleFragment fragment = new RejectedArticleFragment();
        Bundle args = new Bundle();
        args.putInt("article_status", articleStatus);
        args.putString("article_post_id", String.valueOf(articlePostId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View useLayoutView() {
        binding = DetailRejectBinding.inflate(LayoutInflater.from(getContext()));
        return binding.getRoot();
    }

    @Override
    public void initView() {
        // Without arguments articlePostId stays null, and start then shows the empty view instead
        // of loading.
        if (getArguments() != null) {
            articlePostId = getArguments().getString("article_post_id");
            this.getArguments().getInt("article_status");

        }
        // The navigation bar's left button pops this fragment.
        binding.navigationBar.setOnLeftClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pop();
            }
        });
    }

    @Override
    public void initViewModel() {
        // The model is scoped to this fragment, and start calls viewModel, so this must run before
        // start.
        viewModel = new ViewModelProvider(this).get(ArticleDetailViewModel.class);
        viewModel.getArticleState().observe(this, this::handleState);
    }

    @Override
    public void start() {
        if (TextUtils.isEmpty(articlePostId)) {
            binding.scrollView.setVisibility(View.GONE);
            binding.emptyBlank.setVisibility(View.VISIBLE);
        } else {
            viewModel.loadArticle(articlePostId);
        }
    }

    /**
     * -2 shows loading; 0 and -1 hide it. 0 renders the article, and -1 toasts the request's
     * content. The shown view model never posts 1, which would only hide loading.
     */
    private void handleState(CommentRequest request) {
        switch (request.newsId) {
            case 0:
                hideLoading();
                showArticle();
                break;
            case -1:
                hideLoading();
                ToastUtil.show(getActivity(), request.content);
                break;
            case -2:
                showLoading();
                break;
            case 1:
                hideLoading();
                break;
            default:
                break;
        }
    }

    public final void showArticle() {
        ArticleDetailBean articleDetailBean = viewModel.getArticle();
        // A missing bean or empty HTML body shows the empty view, even when a title exists.
        if (articleDetailBean != null && !TextUtils.isEmpty(articleDetailBean.content)) {
            binding.scrollView.setVisibility(View.VISIBLE);
            binding.articleTitle.setTextIsSelectable(true);
            binding.emptyBlank.setVisibility(View.GONE);
            binding.aztec.setCalypsoMode(false);
            binding.sourceView.setCalypsoMode(false);
            // A null key listener combined with setTextIsSelectable lets text be selected and
            // copied but not typed.
            binding.aztec.setKeyListener(null);
            binding.aztec.setTextIsSelectable(true);
            binding.sourceView.setKeyListener(null);
            binding.sourceView.setTextIsSelectable(true);
            // Binds the editor, the source view and the toolbar, with this fragment as the toolbar
            // click listener.
            org.wordpress.aztec.Aztec aztecHelper = org.wordpress.aztec.Aztec.with(binding.aztec, binding.sourceView, binding.formattingToolbar,
                    this);

            aztecHelper.setImageGetter(new org.wordpress.aztec.glideloader.GlideImageLoader(
                    AppContext.getContext()));
            aztecHelper.setVideoThumbnailGetter(new org.wordpress.aztec.glideloader.GlideVideoThumbnailLoader(
                    AppContext.getContext()));
            binding.articleTitle.setText(viewModel.getArticle().title);

            // Content is already known to be non-empty here, so the body is filled only when the
            // network is available; otherwise only the title is shown.
            if (!TextUtils.isEmpty(viewModel.getArticle().content) && NetworkUtil.isNetworkAvailable()) {
                binding.aztec.fromHtml(viewModel.getArticle().content, true);
                binding.sourceView.setText(viewModel.getArticle().content);
            }
        } else {
            binding.scrollView.setVisibility(View.GONE);
            binding.emptyBlank.setVisibility(View.VISIBLE);
        }

    }

    /**
     * These toolbar callbacks exist to satisfy IAztecToolbarClickListener and take no action on
     * this read-only screen.
     */
    @Override
    public void onToolbarGalleryButtonClicked() {
    }

    @Override
    public void onToolbarCameraButtonClicked() {
    }

    @Override
    public void onToolbarRedoButtonClicked() {
    }

    @Override
    public void onToolbarCollapseButtonClicked() {
    }

    @Override
    public void onToolbarCloseButtonClicked() {
    }

    @Override
    public void onToolbarUndoButtonClicked() {
    }

    @Override
    public void onToolbarVideoButtonClicked() {
    }

    @Override
    public void onToolbarLinkButtonClicked() {
    }

    @Override
    public void onToolbarExpandButtonClicked() {
    }

    @Override
    public void onToolbarFormatButtonClicked(@NotNull ITextFormat alignment, boolean onlyOnParagraph) {
    }
}
