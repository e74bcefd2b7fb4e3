/*
 * Drives a screen for editing an article's metadata: the plan or topic label, the local or global
 * area, the category and the hash tags. All of it is stored on the shared ArticleEditViewModel in
 * editInfo, which setEditInfo must supply before initViewModel and initView run, because both
 * dereference it. initView fills the widgets from the model, and the click handlers open the
 * category, hash-tag or topic pickers. Picker results come back through setCategory, setHashTags
 * and onTopicSelected, which write both the model and its article and then call refreshArticle so
 * EditArticleFragment can re-enable its save button.
 */
package com.velvirio.pgceditor.edit.editinfo;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvirio.core.util.Check;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.data.article.bean.HashTagBean;
import com.velvirio.pgceditor.data.article.bean.UserTopicBean;
import com.velvirio.pgceditor.edit.editarticle.EditArticleFragment;
import com.velvirio.pgceditor.edit.edithashtag.EditHashTagFragment;
import com.velvirio.pgceditor.edit.edittopic.EditChoiceTopicFragment;
import com.velvirio.pgceditor.stats.StatsManager;
import com.velvirio.pgceditor.task.TaskDetailKeywordViewGroup;

import common.json.util.JsonUtil;
import com.velvirio.core.app.AppContext;
import app.base.BaseFragment;
import app.article.bean.CategoryBean;
import edit.category.CategorySelectFragment;
import app.plan.model.PlanDetail;
import app.video.publish.ArticleEditViewModel;
import app.ui.click.SafeClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseEditInfoFragment extends BaseFragment {
    /**
     * Shared edit model; it is injected through setEditInfo and never created here.
     */
    public ArticleEditViewModel editInfo;

    @BindView(R.id.navigation_bar)
    public NavigationBar navigationBar;
    @BindView(R.id.tv_article_type_name)
    public TextView mArticleType;
    @BindView(R.id.tv_task)
    public TextView mTaskTv;

    @BindView(R.id.tv_task_select_img)
    public ImageView mTaskSelectImg;

    @BindView(R.id.rg_area)
    public RadioGroup mAreaRg;
    @BindView(R.id.radio_local)
    public RadioButton mLocalRb;
    @BindView(R.id.radio_global)
    public RadioButton mGlobalRb;
    @BindView(R.id.tv_category)
    public TextView mCategoryTv;
    @BindView(R.id.ll_edit_info_category)
    public LinearLayout mCategoryLayout;

    @BindView(R.id.ll_edit_info_hashtag)
    public ConstraintLayout mEditHashTagLayout;
    @BindView(R.id.tv_hashtag_select)
    public TextView mhashTagSelectText;
    @BindView(R.id.tv_hashtag_selected_name_layout)
    public LinearLayout mhashTagSelectedNameLayout;
    @BindView(R.id.tv_hashtag_selected_name)
    public TaskDetailKeywordViewGroup mKeyWorkGroup;

    /**
     * Topic picker created lazily by selectTopic; it holds the instance built there and is not
     * updated when an existing tagged fragment is reused.
     */
    public EditChoiceTopicFragment topicFragment;

    /**
     * 按下返回
     */
    public abstract void backButtonPressed();

    /**
     * Invoked from the navigation bar's right button; subclasses decide how the edited data is
     * persisted.
     */
    public abstract void save();

    @Override
    public void initView() {
        navigationBar.setOnLeftClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                backButtonPressed();
            }
        });
        navigationBar.setOnRightClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                save();
            }
        });
        // The plan is parsed from arguments in initViewModel; when it is null, both labels keep
        // their layout defaults. For articleFromType 100 the plan name is shown and the picker
        // arrow hidden; for 101 the topic name is shown with the arrow; other values leave the
        // labels as they are.
        if (editInfo.getPlan() != null) {
            switch (editInfo.getPlan().articleFromType) {
                case 100:
                    mArticleType.setText(getResources().getString(R.string.edit_info_select_task));
                    mTaskTv.setText(editInfo.getPlan().planName);
                    mTaskSelectImg.setVisibility(View.GONE);
                    break;
                case 101: {
                    mArticleType.setText(getResources().getString(R.string.edit_info_select_topic));
                    mTaskTv.setText(editInfo.getPlan().topicName);
                    mTaskSelectImg.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        // The hash-tag row appears only once a category with a nonzero id exists, matching
        // selectHashTag's need for a category.
        mEditHashTagLayout.setVisibility(editInfo.getCategory() == null || editInfo.getCategory().id == 0 ? View.GONE : View.VISIBLE);

        // Runs after the switch, so publishType 5 hides the arrow even when case 101 showed it;
        // selectTopic ignores clicks in the same case.
        if (editInfo.publishType == 5) {
            mTaskSelectImg.setVisibility(View.GONE);
        }

        // The listener is attached before setChecked, so a check that changes state runs
        // onAreaChanged, which nulls the category. That is why the stored category is restored
        // only in the next block.
        mAreaRg.setOnCheckedChangeListener((group, checkedId) -> this.onAreaChanged(group, checkedId));
        if (editInfo.getCategoryType() == 1) {
            mLocalRb.setChecked(true);
        } else {
            mGlobalRb.setChecked(true);
        }

        // An empty id or "0" means no category. A non-numeric id makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(editInfo.getArticle().newCategoryId) && !"0".equals(editInfo.getArticle().newCategoryId)) {
            CategoryBean category = new CategoryBean();
            category.id = Integer.parseInt(editInfo.getArticle().newCategoryId);
            category.name = editInfo.getArticle().newCategoryName;

            // false keeps the article's own hash-tag list. setCategory still clears the model's
            // tags, so the restore of the tags below must come after this call.
            setCategory(category, false);
        }

        if (editInfo.getArticle() != null && Check.hasData(editInfo.getArticle().hashTagList)) {
            setHashTags(editInfo.getArticle().hashTagList);
        }
    }

    @Override
    public void initViewModel() {
        if (getArguments() != null) {
            // The "viewpoint" argument is JSON parsed into a PlanDetail; the "unloadparseurls"
            // string is stored unchanged as extra params.
            editInfo.setPlan(JsonUtil.parseObject(getArguments().getString("viewpoint"), PlanDetail.class));
            editInfo.setExtraParams(getArguments().getString("unloadparseurls"));
        }
    }

    @OnClick(R.id.ll_edit_info_category)
    public void selectCategory() {
        // The click event, with the current network type, is logged before the picker is pushed.
        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder eventBuilder = new StatsManager.Event.EventBuilder();
        eventBuilder.setName("category_select_click");
        eventBuilder.addParam("network_type", NetworkUtil.getNetworkType());
        manager.logEvent(eventBuilder.build());

        // 打开分类选择页面
        start(CategorySelectFragment.newInstance(editInfo.getCategoryType(), editInfo.getCategory()));
    }

    @OnClick(R.id.ll_edit_info_hashtag)
    public void selectHashTag() {
        // 首先分类没有选择, 不允许添加hashTag
        if (editInfo.getCategory() == null) return;
        // category.id is read only after the null check above; the current tags and area type go
        // along so the picker starts from the present state.
        start(EditHashTagFragment.newInstance(editInfo.getHashTags(), editInfo.getCategory().id, editInfo.getCategoryType()));
    }

    @OnClick(R.id.ll_edit_info_task)
    public void selectTopic() {
        // With publishType 5 the click returns before logging, so no event is recorded.
        if (editInfo.publishType == 5) {
            return;
        }
        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder eventBuilder = new StatsManager.Event.EventBuilder();
        eventBuilder.setName("related_topic_click");
        eventBuilder.addParam("network_type", NetworkUtil.getNetworkType());
        manager.logEvent(eventBuilder.build());

        // The event is already logged at this point, even when the picker is then skipped for a
        // missing activity or plan, or a type other than 101.
        if (getActivity() == null || editInfo.getPlan() == null || editInfo.getPlan().articleFromType != 101) {
            return;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Looking the fragment up by tag avoids adding a second picker; the selection listener is
        // attached only when the fragment is first built.
        if (fm.findFragmentByTag("EditChoiceTopicFragment") == null) {
            EditChoiceTopicFragment.Builder builder = new EditChoiceTopicFragment.Builder();
            builder.setTopicId(editInfo.getPlan().topicId);
            builder.setType(1);
            builder.setOnTopicSelectListener((userTopic, dialog) -> this.onTopicSelected(userTopic, dialog));
            topicFragment = builder.build();
            transaction.add(topicFragment, "EditChoiceTopicFragment");
        } else {
            transaction.show(fm.findFragmentByTag("EditChoiceTopicFragment"));
        }
        transaction.commit();
    }

    /**
     * Finds EditArticleFragment through findFragment and re-enables its save button; does nothing
     * when that fragment is absent.
     */
    public void refreshArticle() {
        EditArticleFragment editArticleFragment = findFragment(EditArticleFragment.class);
        if (editArticleFragment != null) {
            editArticleFragment.enableRightSave();
        }
    }

    public void setEditInfo(ArticleEditViewModel editInfo) {
        this.editInfo = editInfo;
    }

    /**
     * Returns early when the id and name match the current category. For example, with {3,"Food"}
     * selected, picking {3,"Food"} changes nothing, while {4,"Travel"} updates the category and
     * resets the tags.
     */
    public void setCategory(CategoryBean categoryBean, boolean isResetHashTag) {
        if (editInfo.getCategory() != null && categoryBean.id == editInfo.getCategory().id && categoryBean.name.equals(editInfo.getCategory().name)) {
            return;
        }
        editInfo.setCategory(categoryBean);

        mCategoryTv.setText(categoryBean.name);
        editInfo.getArticle().newCategoryId = String.valueOf(categoryBean.id);
        editInfo.getArticle().newCategoryName = categoryBean.name;

        // Only a user-driven change (true) empties the article's stored list; the restore path in
        // initView passes false.
        if (isResetHashTag && Check.hasData(editInfo.getArticle().hashTagList)) {
            editInfo.getArticle().hashTagList.clear();
        }

        // The tag UI is always reset to the empty prompt here, and the model's tags are cleared
        // whatever the flag, so callers that want tags shown must call setHashTags afterwards.
        mEditHashTagLayout.setVisibility(View.VISIBLE);
        mhashTagSelectText.setVisibility(View.VISIBLE);
        mhashTagSelectedNameLayout.setVisibility(View.GONE);
        mKeyWorkGroup.removeAllViews();

        if (Check.hasData(editInfo.getHashTags())) {
            editInfo.getHashTags().clear();
        }

        refreshArticle();
    }

    /**
     * The model stores the given list. A non-empty list becomes the article's list too, as the
     * same reference, and its names are joined with commas and split back into labels. For
     * example, ["a","b"] gives "a,b" and then two labels, but a name "x,y" would show as two
     * labels.
     */
    public void setHashTags(List<HashTagBean> hashTagBeans) {
        editInfo.setHashTags(hashTagBeans);
        if (Check.hasData(hashTagBeans)) {
            mhashTagSelectText.setVisibility(View.GONE);
            mhashTagSelectedNameLayout.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            int size = hashTagBeans.size();
            for (int i = 0; i < size; i++) {
                builder.append((hashTagBeans.get(i).name));
                if (i < size - 1) {
                    builder.append(",");
                }
            }

            editInfo.getArticle().hashTagList = hashTagBeans;

            List<String> labels = new ArrayList<>();
            Collections.addAll(labels, builder.toString().split(","));
            mKeyWorkGroup.setLabels(labels);
        } else {
            // A null or empty list clears the article's stored tags and brings back the selection
            // prompt.
            if (Check.hasData(editInfo.getArticle().hashTagList)) {
                editInfo.getArticle().hashTagList.clear();
            }
            mhashTagSelectText.setVisibility(View.VISIBLE);
            mhashTagSelectedNameLayout.setVisibility(View.GONE);
        }

        refreshArticle();
    }

    /**
     * radio_local maps to category type 1 and radio_global to 2; any other id leaves the type
     * unchanged. The category is always cleared and its label reset, but the hash-tag row and the
     * tags are not touched here.
     */
    private void onAreaChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_local:
                editInfo.setCategoryType(1);
                break;
            case R.id.radio_global:
                editInfo.setCategoryType(2);
                break;
        }
        editInfo.setCategory(null);
        mCategoryTv.setText(AppContext.getContext().getString(R.string.edit_info_select_category_default));
    }

    private void onTopicSelected(UserTopicBean topicBean, Dialog dialog) {
        // mTaskTv is null after unbind, so the label and the plan's topic are updated only while
        // views are bound. The plan itself is non-null here because selectTopic opens the picker
        // only when a plan exists.
        if (mTaskTv != null) {
            mTaskTv.setText(topicBean.topicName);
            editInfo.getPlan().topicId = topicBean.topicId;
            editInfo.getPlan().topicName = topicBean.topicName;
        }
        // Refresh and dismissal run even when the views are gone, so the dialog still closes.
        refreshArticle();
        dialog.dismiss();
    }
}
