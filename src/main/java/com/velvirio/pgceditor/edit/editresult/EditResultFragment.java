/*
 * Shows a completion screen whose tip text depends on the "from" argument, and sends the user back
 * to the home fragment from both the done button and the back key.
 */
package com.velvirio.pgceditor.edit.editresult;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvirio.pgceditor.R;

import app.base.BaseFragment;

/**
 * 提交成功页: "PostFragment" 发布文章/视频后, "HomeFragment" 修改密码后; 完成后回到首页
 */
public class EditResultFragment extends BaseFragment {

    /**
     * Any "from" other than "PostFragment", including null, later selects the password tip.
     */
    public static EditResultFragment newInstance(String from) {
        EditResultFragment fragment = new EditResultFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_result;
    }

    @Override
    public void initView() {
        // Missing arguments give a null "from", which falls through to the password tip.
        String from = getArguments() == null ? null : getArguments().getString("from");
        TextView tips = rootView.findViewById(R.id.edit_result_tips);
        tips.setText("PostFragment".equals(from) ? R.string.edit_result_post_tips : R.string.edit_result_password_tips);
        rootView.findViewById(R.id.edit_result_done).setOnClickListener(v -> popToHomeFragment());
    }

    @Override
    public void initViewModel() {
    }

    @Override
    public void start() {
    }

    /**
     * Returning true marks the back press as handled, so back takes the same path as the done
     * button.
     */
    @Override
    public boolean onBackPressedSupport() {
        popToHomeFragment();
        return true;
    }
}
