/*
 * Presents a full-size, bottom-anchored dialog where the user types a keyword, searches articles
 * and picks one. The search button shows a loading dialog and asks SelectArticleViewModel to
 * search. The view model first publishes the list, which is copied into ArticleListAdapter, and
 * then a state that chooses between the list and the empty layout and hides the loading dialog.
 * Picking a row hands the article to the ArticleSelectListener set through Builder and calls
 * goBack. Lifecycle order matters: binding is set in onCreateView, the window is sized in onStart,
 * and views and observers are wired in onResume.
 */
package app.article.select;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.lifecycle.ViewModelProvider;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.analytics.bean.SearchArticleBean;

import app.base.BasePageFragment;
import app.base.loading.LoadingDialogUtils;
import app.comment.params.CommentPage;
import app.ui.binding.SelectArticleBinding;
import app.ui.click.SafeClickListener;

import java.util.List;

public class SelectArticleFragment extends BasePageFragment implements ArticleListAdapter.OnItemSelectListener {

    /**
     * Set only through the Builder constructor. With the no-argument constructor it stays null,
     * and item clicks then do nothing.
     */
    public ArticleSelectListener selectListener;

    /**
     * Dismisses only if a loading dialog was actually shown, but always clears the flag.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingShown) {
            LoadingDialogUtils.dismiss(loadingDialog);
        }
        loadingShown = false;
    }

    /**
     * Creates the loading dialog once, lazily. Returns false while the fragment has no activity,
     * and showLoading then does nothing.
     */
    public final boolean initLoadingStatusViewIfNeed() {
        if (getActivity() == null) return false;
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.create(getActivity());
        }
        return true;
    }

    public void showLoading() {
        if (initLoadingStatusViewIfNeed()) {
            // A second call while the dialog is already shown only refreshes the message instead
            // of showing it again.
            if (!loadingShown) {
                LoadingDialogUtils.show(loadingDialog, getString(R.string.loading_default_message));
            } else {
                LoadingDialogUtils.updateMessage(loadingDialog, getString(R.string.loading_default_message));
            }
            loadingShown = true;
        }
    }

    /**
     * Leaves selectListener unset.
     */
    public SelectArticleFragment() {

    }

    public SelectArticleViewModel viewModel;
    public SelectArticleBinding binding;
    public ArticleListAdapter adapter;

    // a quick tap acts as a click on the line; a slower downward drag closes the dialog
    private boolean handleTouch(View view, MotionEvent event) {
        // The gap between the down and up events decides the case. Up to 100 ms counts as a tap
        // and fires articleLine's click listener, which dismisses the dialog. A longer press
        // dismisses only if the finger moved down more than 50 px: down at y 10 and up 300 ms
        // later at y 80 gives 70 and dismisses, while up at y 40 gives 30 and keeps the dialog
        // open.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                touchUpTime = System.currentTimeMillis();
                if (touchUpTime - touchDownTime > 100) {
                    touchUpY = event.getY();
                    if (touchUpY - touchDownY > 50 && getDialog() != null && getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                } else {
                    binding.articleLine.performClick();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownY = event.getY();
                break;
        }
        // Consuming every event stops the view's own click handling, so performClick above is the
        // only way its click listener fires.
        return true;
    }

    /**
     * Written by handleTouch on down and up, and used only to compare those two events.
     */
    public long touchDownTime;
    public long touchUpTime;
    public float touchDownY;
    public float touchUpY;

    @SuppressLint("ClickableViewAccessibility")
    public final void initView() {
        // Starts dimmed and disabled because the search box begins empty. The watcher keeps both
        // in step with the text: alpha 255 and enabled when any text is present, 100 and disabled
        // otherwise.
        binding.searchButton.getBackground().setAlpha(100);
        binding.searchButton.setEnabled(false);
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.searchButton.getBackground().setAlpha(s.length() > 0 ? 255 : 100);
                binding.searchButton.setEnabled(s.length() > 0);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
        binding.articleLine.setOnTouchListener((view, event) -> handleTouch(view, event));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.articleRecycler.setLayoutManager(mLayoutManager);
        // The adapter is created here, so renderArticles and handleState need initView to have run
        // first.
        adapter = new ArticleListAdapter();
        binding.articleRecycler.setAdapter(adapter);
        adapter.setItemListener(this);
        binding.searchButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showLoading();
                // The raw text is passed on, and the button is only enabled while that text is
                // non-empty.
                viewModel.searchArticles(binding.searchEdit.getText().toString());
            }
        });
        binding.articleLine.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(getDialog() != null && getDialog().isShowing())
                    getDialog().dismiss();
            }
        });
    }

    public final void observeViewModel(){
        // ViewModelProvider scoped to this fragment returns the same instance on each later
        // resume.
        viewModel = new ViewModelProvider(this).get(SelectArticleViewModel.class);
        // Articles are applied before the state arrives, so the adapter already holds the new list
        // when handleState calls notifyDataSetChanged.
        viewModel.getArticlesLiveData().observe(this, articles -> renderArticles(articles));
        viewModel.getStateLiveData().observe(this, pageState -> handleState(pageState));
    }

    /**
     * Only copies the data into the adapter, and the refresh happens in handleState.
     */
    private void renderArticles(List articles){
        adapter.replaceArticles(articles);
    }

    private void handleState(CommentPage commentPage) {
        // Only pageNo matters here. 0 shows and refreshes the list, and -1 shows the empty layout.
        // Any other value changes no views, but the loading dialog is still hidden.
        if(commentPage.pageNo == 0){
            binding.emptyLayout.setVisibility(View.GONE);
            binding.articleRecycler.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }else if(commentPage.pageNo == -1){
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.articleRecycler.setVisibility(View.GONE);
        }
        hideLoading();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getDialog() != null){
            // Applies the animation style to the dialog window once the dialog exists.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.selectArticleFragmentAnimation;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2, R.style.CustomDialog);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, when the dialog's window exists, so the full-size bottom layout is
        // applied each time the dialog starts.
        setupDialogWindow();
    }

    public final void setupDialogWindow() {
        // full-size, opaque window anchored to the bottom
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.alpha = 1f;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding is set here and used by every handler that initView wires up.
        binding = SelectArticleBinding.inflate(LayoutInflater.from(getContext()));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on each resume, after onCreateView has set binding.
        initView();
        observeViewModel();
    }

    /**
     * Copies the builder's listener into selectListener.
     */
    public SelectArticleFragment(Builder builder) {
        applyBuilder(builder);
    }

    public static class Builder {
        public ArticleSelectListener listener;

        public Builder setListener(ArticleSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public SelectArticleFragment build() {
            return new SelectArticleFragment(this);
        }
    }

    public final void applyBuilder(Builder builder) {
        selectListener = builder.listener;
    }

    public interface ArticleSelectListener{
        void onArticleSelected(SearchArticleBean article);
    }

    /**
     * position is already a list index, because the adapter subtracts the header row before
     * calling. Only when a listener is set is the picked article passed on and goBack called.
     */
    @Override
    public void onItemClick(int position) {
        if (selectListener != null) {
            selectListener.onArticleSelected(adapter.getArticles().get(position));
            goBack();
        }
    }

    /**
     * Shared by showLoading and hideLoading. loadingShown records whether the dialog is on screen,
     * so neither call shows or dismisses it twice.
     */
    public Dialog loadingDialog;
    public boolean loadingShown = false;

}
