/*
 * Compound view that inflates a tips layout into itself and shows at most one of three tip panels,
 * chosen by an integer state.
 */
package com.velvirio.pgceditor.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;

public class ClickTipsView extends LinearLayout {
    public View rootView;
    public ConstraintLayout centerLayout;
    public ConstraintLayout startLayout;
    public ConstraintLayout endLayout;

    public ClickTipsView(Context context) {
        super(context);
        // Every constructor ends here, so the three panel fields are set before
        // updateTipVisibility can use them.
        initViews();
    }

    public ClickTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ClickTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Passing this as root attaches the inflated children to this LinearLayout and returns it,
        // so rootView is this view itself.
        rootView = inflate(getContext(), R.layout.click_update_tips_layout, this);
        centerLayout = rootView.findViewById(R.id.click_update_center_layout);
        startLayout = rootView.findViewById(R.id.click_update_start_layout);
        endLayout = rootView.findViewById(R.id.click_update_end_layout);
    }

    public void updateTipVisibility(int state) {
        // State 1 shows the center panel, 2 the start panel and 3 the end panel; any other value,
        // such as 0, hides all three.
        centerLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        startLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        endLayout.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }

}
