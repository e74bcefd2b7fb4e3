/*
 * Builds a horizontal row of color swatches, one CustomImageView for each entry of colorArray,
 * paired by index with colorStroke, and tracks which swatch is selected. A click stores the new
 * index in mCurrentPosition, redraws the selection through refreshViewState and reports the fill
 * color resource and index to the listener. isTouch gates clicks, while setDefaultClick changes
 * the selection without notifying anyone.
 */
package com.velvirio.pgceditor.video.record.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.ui.click.SafeClickListener;

public class RadiusTextColorView extends LinearLayout {

    /**
     * colorArray and colorStroke are read at the same index, so both arrays must keep equal
     * length.
     */
    public int[] colorArray = new int[]{R.color.editor_text_color_white, R.color.editor_text_color_black, R.color.editor_text_color_green,
            R.color.editor_text_color_red, R.color.editor_text_color_orange, R.color.editor_text_color_blue, R.color.editor_text_color_yellow,
            R.color.editor_text_color_skyblue, R.color.editor_text_color_cyan, R.color.editor_text_color_darkblue};

    public int[] colorStroke = new int[]{R.color.editor_text_color_white_stroke, R.color.editor_text_color_black_stroke,
            R.color.editor_text_color_green_stroke, R.color.editor_text_color_red_stroke,
            R.color.editor_text_color_orange_stroke, R.color.editor_text_color_blue_stroke,
            R.color.editor_text_color_yellow_stroke, R.color.editor_text_color_skyblue_stroke,
            R.color.editor_text_color_cyan_stroke, R.color.editor_text_color_darkblue_stroke};

    /**
     * Index into colorArray of the highlighted swatch; it starts on the first entry, white.
     */
    public int mCurrentPosition = 0;//当前位置
    public OnTextColorChangeListener mOnTextColorChangeListener;
    public boolean isTouch = true;
    /**
     * Keys run 0..n-1 in colorArray order, so get(i) in refreshViewState lines up with
     * mCurrentPosition.
     */
    public SparseArray<CustomImageView> mCustomImageViewArray = new SparseArray<>();

    public RadiusTextColorView(Context context) {
        this(context, null);
    }

    public RadiusTextColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusTextColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        mCustomImageViewArray.clear();
        //动态添加
        for (int i = 0; i < colorArray.length; i++) {
            final CustomImageView customImageView = new CustomImageView(context);
            customImageView.setInitView(colorArray[i], colorStroke[i]);
            final int position = i;
            customImageView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (isTouch) {
                        // Clicking the already selected swatch does nothing, so the listener hears
                        // only real changes.
                        if (mCurrentPosition != position) {
                            mCurrentPosition = position;
                            refreshViewState();
                            // The listener must be registered before the first effective click,
                            // since it is called directly here.
                            mOnTextColorChangeListener.onChange(colorArray[mCurrentPosition], mCurrentPosition);
                        }
                    }
                }
            });
            // Width 0 with weight 1 gives every swatch an equal share of the row; every swatch
            // gets a 12dp left margin and the last also a right one, so both edges are padded.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = DensityUtils.dp2px(12.0f);
            if (i == colorArray.length - 1) {
                layoutParams.rightMargin = DensityUtils.dp2px(12.0f);
            }
            addView(customImageView, layoutParams);
            mCustomImageViewArray.append(i, customImageView);
        }
        // Highlights the swatch at the initial position 0.
        refreshViewState();
    }


    /**
     * Marks only the swatch at mCurrentPosition as selected; with mCurrentPosition 3, only the red
     * swatch is highlighted.
     */
    public void refreshViewState() {
        for (int i = 0; i < mCustomImageViewArray.size(); i++) {
            CustomImageView v = mCustomImageViewArray.get(i);
            if (i == mCurrentPosition) {
                v.setCurrentPosition(true);
            } else {
                v.setCurrentPosition(false);
            }
        }
    }

    /**
     * 设置能否点击
     */
    public void setCanTouch(boolean isTouch) {
        this.isTouch = isTouch;
    }

    /**
     * 默认点击下标
     */
    public void setDefaultClick(int position) {
        // Unlike a click, this never calls the listener; a position outside 0..9 leaves every
        // swatch unselected.
        mCurrentPosition = position;
        refreshViewState();
    }

    /**
     * 文字颜色变化监听器回调
     */
    public interface OnTextColorChangeListener {
        /**
         * resId is the color resource id taken from colorArray, not a resolved color value.
         */
        void onChange(int resId, int position);
    }

    public void setOnTextColorChangeListener(OnTextColorChangeListener listener) {
        this.mOnTextColorChangeListener = listener;
    }
}
