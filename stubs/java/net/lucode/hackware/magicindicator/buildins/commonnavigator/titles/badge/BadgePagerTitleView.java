// Stands in for MagicIndicator (net.lucode.hackware.magicindicator, not served by the registry); written from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Wraps a title view and shows a badge view next to it, placed by the x and y badge rules.
 */
public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private boolean mAutoCancelBadge = true;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        if (mAutoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!(mInnerPagerTitleView instanceof View) || mBadgeView == null) {
            return;
        }
        View inner = (View) mInnerPagerTitleView;
        int[] position = new int[]{inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom(),
                inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom()};
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) mInnerPagerTitleView;
            position[4] = measurable.getContentLeft();
            position[5] = measurable.getContentTop();
            position[6] = measurable.getContentRight();
            position[7] = measurable.getContentBottom();
        }
        int width = mBadgeView.getMeasuredWidth();
        int height = mBadgeView.getMeasuredHeight();
        int x = mBadgeView.getLeft();
        int y = mBadgeView.getTop();
        if (mXBadgeRule != null) {
            x = anchorValue(mXBadgeRule.getAnchor(), position, getWidth(), getHeight()) + mXBadgeRule.getOffset();
        }
        if (mYBadgeRule != null) {
            y = anchorValue(mYBadgeRule.getAnchor(), position, getWidth(), getHeight()) + mYBadgeRule.getOffset();
        }
        mBadgeView.layout(x, y, x + width, y + height);
    }

    /**
     * This stub knows only ten anchors and takes CENTER_X and CENTER_Y from this view's own size,
     * while the library also has edge-centre anchors and takes the centre from the inner title's
     * size.
     */
    private static int anchorValue(BadgeAnchor anchor, int[] position, int width, int height) {
        switch (anchor) {
            case LEFT:
                return position[0];
            case TOP:
                return position[1];
            case RIGHT:
                return position[2];
            case BOTTOM:
                return position[3];
            case CONTENT_LEFT:
                return position[4];
            case CONTENT_TOP:
                return position[5];
            case CONTENT_RIGHT:
                return position[6];
            case CONTENT_BOTTOM:
                return position[7];
            case CENTER_X:
                return width / 2;
            case CENTER_Y:
            default:
                return height / 2;
        }
    }

    @Override
    public int getContentLeft() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentLeft();
        }
        return getLeft();
    }

    @Override
    public int getContentTop() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentTop();
        }
        return getTop();
    }

    @Override
    public int getContentRight() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentRight();
        }
        return getRight();
    }

    @Override
    public int getContentBottom() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentBottom();
        }
        return getBottom();
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        mInnerPagerTitleView = innerPagerTitleView;
        removeAllViews();
        if (mInnerPagerTitleView instanceof View) {
            addView((View) mInnerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mBadgeView != null) {
            addView(mBadgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView == badgeView) {
            return;
        }
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (mBadgeView != null) {
            addView(mBadgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule badgeRule) {
        if (badgeRule != null && !isXAnchor(badgeRule.getAnchor())) {
            throw new IllegalArgumentException("x badge rule is wrong.");
        }
        mXBadgeRule = badgeRule;
    }

    public void setYBadgeRule(BadgeRule badgeRule) {
        if (badgeRule != null && isXAnchor(badgeRule.getAnchor())) {
            throw new IllegalArgumentException("y badge rule is wrong.");
        }
        mYBadgeRule = badgeRule;
    }

    private static boolean isXAnchor(BadgeAnchor anchor) {
        return anchor == BadgeAnchor.LEFT || anchor == BadgeAnchor.RIGHT || anchor == BadgeAnchor.CONTENT_LEFT
                || anchor == BadgeAnchor.CONTENT_RIGHT || anchor == BadgeAnchor.CENTER_X;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }
}
