/*
 * Builds a MagicIndicator tab strip tied to a ViewPager, with tab titles derived from fixed
 * category keys and optional number badges. Callers set the context, indicator and view pager on
 * Builder and call build, which constructs the navigator and runs setup once. setTabs or
 * setTabsWithBadges then refill the shared TextCount list in place and ask the navigator to
 * redraw. The adapter reads that list on each getCount and getTitleView call, so the strip follows
 * the last refill. Tapping a title moves the ViewPager, and the bound indicator follows the pager.
 */
package app.post.navigator;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.post.view.CustomLinePagerIndicator;
import com.velvirio.pgceditor.post.view.MyColorTransitionPagerTitleView;

import app.comment.model2.TextCount;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class PostTabNavigator {
    /**
     * This is the list object the Builder created; readBuilder takes the reference, so the
     * navigator and Builder share it.
     */
    private List<TextCount>                 tabs;
    private Context                         context;
    private MagicIndicator                  indicator;
    private ViewPager                       viewPager;
    private CommonNavigator                 navigator;
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter adapter;
    /**
     * Passed to CommonNavigator; when true, the library spreads the titles evenly across the width
     * instead of letting them scroll.
     */
    private boolean                         adjustMode;

    PostTabNavigator(Builder builder) {
        this.readBuilder(builder);
    }
    /**
     * Order matters: the navigator and adapter must exist before they are linked, and the
     * indicator needs its navigator before ViewPagerHelper.bind routes page scrolls to it.
     */
    private void setup() {
        this.prepare();
        this.createNavigator();
        this.createAdapter();
        this.navigator.setAdjustMode(this.adjustMode);
        this.navigator.setAdapter(this.adapter);
        this.indicator.setNavigator(this.navigator);
        ViewPagerHelper.bind(this.indicator, this.viewPager);
    }

    /**
     * Maps category keys to localized titles. An empty or null key yields "", and any key not
     * among the seven listed throws IllegalStateException.
     */
    private String titleOf(String category) {
        if (TextUtils.isEmpty(category)) {
            return "";
        }
        String finalStr = "";
        switch (category){
            case "draftlocal_category":
                finalStr = context.getString(R.string.post_draft);
                break;
            case "under_review_category":
                finalStr = context.getString(R.string.post_tocheck);
                break;
            case "publish_category":
                finalStr = context.getString(R.string.post_published);
                break;
            case "notification":
                finalStr = context.getString(R.string.notice_message_indicator_notification_title);
                break;
            case "article_dynamic":
                finalStr = context.getString(R.string.notice_message_indicator_article_dyanmic_title);
                break;
            case "article_off_line":
                finalStr = context.getString(R.string.post_off_line);
                break;
            case "draftlocal_video":
                finalStr = context.getString(R.string.post_video_draft);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + category);
        }
        return finalStr;
    }

    private void createAdapter() {
        this.adapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Reads the live list, so a refill followed by notifyDataSetChanged changes the
                // tab count.
                return PostTabNavigator.this.tabs.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                // The line indicator is 2dp high and inset 8dp horizontally from each title.
                CustomLinePagerIndicator indicator = new CustomLinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2.0));
                indicator.setXOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 8.0));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // getTab returns null for an out-of-range position; the view then shows an empty
                // title and no badge.
                TextCount textCount = getTab(position);
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                MyColorTransitionPagerTitleView colorTransitionPagerTitleView = new MyColorTransitionPagerTitleView(context);
                //非选中NormalColor
                colorTransitionPagerTitleView.setNormalColor(androidx.core.content.ContextCompat.getColor(context, R.color.tab_normal_color));
                //选中SelectedColor
                colorTransitionPagerTitleView.setSelectedColor(androidx.core.content.ContextCompat.getColor(context, R.color.tab_selected_color));
                colorTransitionPagerTitleView.setAllCaps(false);
                String title = textCount != null && !TextUtils.isEmpty(textCount.text) ? textCount.text : "";
                colorTransitionPagerTitleView.setText(title);
                // The text appearance uses the navigator's stored context, not the one passed to
                // this method.
                colorTransitionPagerTitleView.setTextAppearance(PostTabNavigator.this.context, R.style.FontStyle_Black);
                colorTransitionPagerTitleView.setOnClickListener(v -> {
                    onTabClick(position, v);
                });
                // A badge is added only for positive counts, and counts above 99 are capped in the
                // text: 150 shows "99+", 42 shows "42".
                if (textCount != null && textCount.count > 0) {
                    TextView badgeView = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.indicator_notice_number_layout, null);
                    int number = textCount.count;
                    badgeView.setText(number > 99 ? "99+" : String.valueOf(number));
                    badgePagerTitleView.setBadgeView(badgeView);

                    // The badge sits 3dp from the right edge of the title content and 4dp from its
                    // top.
                    badgePagerTitleView.setXBadgeRule(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor.CONTENT_RIGHT, net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0)));
                    badgePagerTitleView.setYBadgeRule(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor.CONTENT_TOP, net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 4.0)));
                }
                // Keeps the badge visible after its tab is selected.
                badgePagerTitleView.setAutoCancelBadge(false);
                badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
                return badgePagerTitleView;


            }

            private void onTabClick(int position, View view) {
                // Only the pager is moved here; the indicator and title colors follow through the
                // binding made in setup.
                PostTabNavigator.this.viewPager.setCurrentItem(position);
            }
        };
    }

    private void createNavigator() {
        this.navigator = new CommonNavigator(this.context);
    }

    private boolean isValidIndex(int position) {
        // Returns false for a null list or for any index outside 0 to size-1.
        return null != this.tabs && position >= 0 && position < this.tabs.size();
    }

    private TextCount getTab(int position) {
        return isValidIndex(position) ? this.tabs.get(position) : null;
    }

    private void prepare() {

    }

    private void readBuilder(Builder builder) {
        this.indicator = builder.indicator;
        this.viewPager = builder.viewPager;
        this.tabs = builder.tabs;
        this.context = builder.context;
        this.adjustMode = builder.adjustMode;
    }

    /**
     * Replaces all tabs with badge-free titles for the given keys; null or empty keys leave no
     * tabs. It needs build to have run, since setup creates the navigator.
     */
    public void setTabs(final List<String> keys) {
        this.tabs.clear();
        if (Check.hasData(keys)) {
            for (String key : keys) {
                TextCount tc = new TextCount();
                tc.text = titleOf(key);
                this.tabs.add(tc);
            }
        }
        this.navigator.notifyDataSetChanged();
    }

    public void setTabsWithBadges(final List<String> keys, int notices, int dynamics) {
        this.tabs.clear();
        if (Check.hasData(keys)) {
            for (String key : keys) {
                TextCount tc = new TextCount();
                tc.text = titleOf(key);
                // Badges are matched by comparing the localized title, not the key. The
                // notification tab gets notices and the article dynamic tab gets dynamics, each
                // only when positive.
                if ((notices > 0) && (context.getString(R.string.notice_message_indicator_notification_title).equals(tc.text))){
                    tc.count = notices;
                } else if ((dynamics > 0) && (context.getString(R.string.notice_message_indicator_article_dyanmic_title).equals(tc.text))) {
                    tc.count = dynamics;
                }
                this.tabs.add(tc);
            }
        }
        this.navigator.notifyDataSetChanged();
    }

    /**
     * Collects the views and options for a navigator; context, indicator and view pager must be
     * set before build, because setup uses all three.
     */
    public static class Builder {
        MagicIndicator              indicator;
        ViewPager                   viewPager;
        /**
         * Always a fresh list, later handed to the navigator as its tab storage.
         */
        List<TextCount>             tabs;
        boolean                     adjustMode;
        private Context             context;

        public Builder() {
            this.tabs = new ArrayList<>();
        }

        /**
         * Constructs without setup; build is the entry point that also wires the views.
         */
        PostTabNavigator create() {
            return new PostTabNavigator(this);
        }

        public PostTabNavigator build() {
            PostTabNavigator building = this.create();
            building.setup();
            return building;
        }

        public Builder setIndicator(MagicIndicator indicator) {
            this.indicator = indicator;
            return this;
        }

        public Builder setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAdjustMode(boolean adjustMode) {
            this.adjustMode = adjustMode;
            return this;
        }
    }


}
