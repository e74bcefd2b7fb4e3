/*
 * Onboarding pager: it inflates four guide pages, builds one square indicator dot per page,
 * recolors the dots as the pager scrolls, and on the login button records that the guide was seen
 * before opening the login fragment. initView runs initPages before initIndicators, because the
 * number of dots comes from pageViews.
 */
package com.velvirio.pgceditor.login.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.login.login.LoginFragment;

import app.base.BaseFragment;
import app.ui.click.SafeClickListener;
import app.ui.pager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    public ViewPager mViewPager;

    @BindView(R.id.ll_indicator)
    public LinearLayout llIndicator;

    @BindView(R.id.bt_login)
    public Button mLoginBtn;

    public List<View> pageViews;
    /**
     * Page order in the pager; the indicator code treats index 3 as the last page.
     */
    public static final int[] GUIDE_LAYOUTS = new int[]{
            R.layout.fragment_guide_one,
            R.layout.fragment_guide_two,
            R.layout.fragment_guide_three,
            R.layout.fragment_guide_four};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    public void initViewModel() {

    }

    public final void initPages() {
        pageViews = new ArrayList<>();
        for (int layout : GUIDE_LAYOUTS) {
            // Inflated with a null parent so the pager adapter can attach each page; layout params
            // on a page's root are therefore not applied.
            View loadedView = LayoutInflater.from(getContext()).inflate(layout, null);
            pageViews.add(loadedView);
        }
    }


    public final void initIndicators() {
        // 6dp in pixels; at density 2.0 this is 12, so dots are 12px squares with 24px gaps.
        int indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < pageViews.size(); i++) {
            View indicator = new View(getActivity());
            indicator.setId(i);
            // The first dot starts in the primary color and the rest in gray, matching page 0
            // being shown first.
            indicator.setBackgroundColor(i == 0 ? getResources().getColor(R.color.colorPrimary) : Color.parseColor("#9B9B9B"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            // Index 3 is the last of the four pages, so it gets no trailing gap.
            if (i == 3) {
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.rightMargin = indicatorSize * 2;
            }
            indicator.setLayoutParams(layoutParams);
            // Adding at index i keeps child order equal to page order, which onPageScrolled relies
            // on through getChildAt.
            llIndicator.addView(indicator, i);
        }
    }

    @Override
    public void initView() {
        initPages();
        initIndicators();
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // During a drag, position is the leftmost visible page, so moving from page 1 to 2
                // keeps dot 1 lit until page 2 has fully settled.
                for (int i = 0; i < getPageViews(GuideFragment.this).size(); i++) {
                    llIndicator.getChildAt(i).setBackgroundColor(
                            position == i ? getResources().getColor(R.color.colorPrimary) : Color.parseColor("#9B9B9B"));
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mLoginBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (getActivity() != null) {
                    // Only when attached to an activity is isFirstIn set to false in this private
                    // file; apply writes in the background, and the fragment is started either
                    // way.
                    SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("pgceditor_SharedPreferences_file", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mSharedPreferences.edit();// 获取编辑器
                    editor.putBoolean("isFirstIn", false);
                    editor.apply();
                }
                start(LoginFragment.newInstance());
            }
        });
    }

    @Override
    public void start() {

    }

    /**
     * Static accessor that the anonymous page listener uses to read pageViews.
     */
    public static List getPageViews(GuideFragment guideFragment) {
        return guideFragment.pageViews;
    }
}
