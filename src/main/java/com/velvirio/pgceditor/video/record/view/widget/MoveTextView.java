/*
 * A text view that draws an outline behind each line of its text and can be dragged inside a
 * FrameLayout. setColorType supplies the text colour, an outline colour index, whether to outline,
 * a font asset name and a width, then redraws. A touch-down records the start point and time. Each
 * move shifts the view by the finger's offset. On release the view is removed from
 * mContentRootView: a short, still touch reports a click, and otherwise the view is re-added at
 * the dragged position. onMeasure fixes a wrap_content width to the measured text width plus
 * padding and spacing, capped by the space available.
 */
package com.velvirio.pgceditor.video.record.view.widget;

import VideoHandle.EpText;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import java.lang.reflect.Field;

public class MoveTextView extends AppCompatTextView {
    public FrameLayout mContentRootView;
    public EditorTextListener mEditorTextListener;
    /**
     * In dp; initView converts it to pixels for mBorderPaint once, so changing it later has no
     * effect on the paint.
     */
    public int mStrokeWidth = 4;
    public Paint mBorderPaint;
    public int mBorderColor;
    public TextPaint strokePaint;
    public String colorType;
    /**
     * Measured once in initView from the text present during construction; getMaxWidth builds the
     * fixed width from it.
     */
    public int mTextWidth;
    /**
     * Starts unbounded and is replaced by the parent's size whenever the width spec is not
     * EXACTLY.
     */
    public int mMaxWidth = Integer.MAX_VALUE;
    public static final int EXTRA_SPACE = 10;
    public String ttfName;
    public long endTime;
    public long startTime;
    public int paintWidth;

    public EpText.Color getColor() {
        // Enum.valueOf throws when colorType is null or matches no constant name.
        return EpText.Color.valueOf(colorType);
    }

    public String getColorType() {
        return colorType;
    }

    public void setContentRootView(FrameLayout view) {
        this.mContentRootView = view;
    }

    public MoveTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MoveTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveTextView(Context context) {
        this(context, null);
    }

    /**
     * Ten entries, indexed by the strokeColor argument of setColorType, so that argument must be 0
     * to 9.
     */
    public int[] colorStroke = new int[]{R.color.editor_text_color_white_stroke,
            R.color.editor_text_color_black_stroke,
            R.color.editor_text_color_green_stroke,
            R.color.editor_text_color_red_stroke,
            R.color.editor_text_color_orange_stroke,
            R.color.editor_text_color_blue_stroke,
            R.color.editor_text_color_yellow_stroke,
            R.color.editor_text_color_skyblue_stroke,
            R.color.editor_text_color_cyan_stroke,
            R.color.editor_text_color_darkblue_stroke};

    @Override
    public void onDraw(Canvas canvas) {
        // Draw the outline first so the regular text is painted on top of it
        drawStrokeBorder(canvas);
        super.onDraw(canvas);
    }

    private void drawStrokeBorder(Canvas canvas) {
        Layout layout = getLayout();
        if (!TextUtils.isEmpty(ttfName)) {
            // The typeface is read from assets/fonts/<ttfName>.ttf on every draw while ttfName is
            // non-empty.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+ttfName+".ttf");
            mBorderPaint.setTypeface(typeface);
        }
        if (null != layout) {
            String text = getText().toString();
            int lineCount = getLineCount();
            int paddingTop = getTotalPaddingTop();
            for (int i = 0; i < lineCount; i++) {
                // Character offsets come from the layout, so each slice matches one wrapped line
                // as the text view draws it.
                String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
                // The line's left edge plus the left padding, and its baseline plus the total top
                // padding, place the path exactly where super.onDraw paints the glyphs.
                float x = layout.getLineLeft(i) + getPaddingLeft();
                int y = getBaseLine(i) + paddingTop;
                Path path = new Path();
                // The glyph path comes from the normal text paint and is stroked by mBorderPaint,
                // so the text drawn on top covers the inner half of the stroke and only the outer
                // ring stays visible.
                getPaint().getTextPath(line, 0, line.length(), x, y, path);
                if (isStroke) {
                    mBorderPaint.setColor(mBorderColor);
                    canvas.drawPath(path, mBorderPaint);
                }
            }
        }
    }

    private int getBaseLine(int lineNum) {
        // Baseline is the top of the next line minus this line's descent; for example, a next-line
        // top of 60 and a descent of 12 give a baseline of 48.
        return getLayout().getLineTop(lineNum + 1) - getLayout().getLineDescent(lineNum);
    }

    public float startx;
    public float starty;
    public int hor;
    public int ver;
    public int left;
    public int top;

    public float xInScreen;
    public float yInScreen;

    public float xDownInScreen;
    public float yDownInScreen;

    private boolean isOnClickEvent() {
        int slop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        // A touch counts as still only if both the horizontal and vertical travel are within the
        // system touch slop.
        return Math.abs(xDownInScreen - xInScreen) <= slop && Math.abs(yDownInScreen - yInScreen) <= slop;
    }

    public boolean isDownUp = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Paired with endTime on release to tell a tap from a drag.
                startTime = System.currentTimeMillis();
                isDownUp = false;
                if (isDownUp) {
                    break;
                }
                startx = event.getX();
                starty = event.getY();
                if (mEditorTextListener != null) {
                    mEditorTextListener.textDown();
                }
                xDownInScreen = event.getRawX();
                // Down and current points start equal, so a release with no move events passes the
                // slop check.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;

            case MotionEvent.ACTION_MOVE:
                float xr = event.getX();
                float yr = event.getY();

                left = getLeft();// 获取左边
                top = getTop();// 顶部
                int width = getRight();// 右边
                int height = getBottom();// 底部
                // The offset is taken from the down point in view-local coordinates; because the
                // view follows the finger, a down at x=30 and a move at x=42 shift it 12 px right,
                // and the next event is measured from the new position.
                hor = (int) (xr - startx);
                ver = (int) (yr - starty);

                // layout() moves the view without touching its layout params, so the position only
                // lasts until the next layout pass; the release path saves it as margins.
                if (hor != 0 || ver != 0) {
                    // 按照每次滑动的距离，移动view
                    layout(left + (hor), top + (ver),
                            width + (hor), height + (ver));
                }
                /**
                 * 更新坐标
                 */
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                if (mEditorTextListener != null) {
                    mEditorTextListener.textMove();
                }
                break;

            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                isDownUp = true;
                // Removed on every release; only the drag branch adds it back.
                mContentRootView.removeView(this);

                // Example: released after 150 ms with 3 px of travel, under the slop, is a tap.
                if (endTime - startTime < 200.0 && isOnClickEvent()) {
                    mEditorTextListener.textClick();
                } else {

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    //设置位置
                    params.leftMargin = left + hor;
                    params.topMargin = top + ver;
                    //设置宽度
                    params.width = paintWidth;

                    setLayoutParams(params);
                    mContentRootView.addView(this);
                    if (mEditorTextListener != null) {
                        mEditorTextListener.textUp();
                    }
                }
                break;
            default:
                break;
        }

        // Every event is consumed, so the parent never receives these touches.
        return true;
    }

    /**
     * textColor is a colour resource id, while strokeColor is an index into colorStroke, not a
     * colour.
     */
    public void setColorType(int textColor, String colorType, int strokeColor, boolean isStroke, String ttfName, int paintWidth) {
        setTextColor(getContext().getResources().getColor(textColor));
        this.colorType = colorType;
        mBorderColor = getContext().getResources().getColor(colorStroke[strokeColor]);
        this.isStroke = isStroke;
        this.ttfName = ttfName;
        this.paintWidth = paintWidth;
        invalidate();
    }

    public boolean isStroke;

    public void setEditorTextListener(EditorTextListener editorTextListener) {
        this.mEditorTextListener = editorTextListener;
    }

    public interface EditorTextListener {
        void textClick();

        void textDown();

        void textMove();

        void textUp();
    }

    public static int statusBarHeight;

    /**
     * android 获取 status_bar_height资源的简单方法
     */
    private int getStatusBarHeight() {
        // Cached in a static field for all instances; zero means not resolved, so a failed lookup
        // is retried on each call and yields 0.
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal status bar dimension id by reflection, then
                // resolves it to pixels.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // An EXACTLY width makes the text wrap inside a fixed box instead of growing with the
            // text.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMaxWidth(widthMeasureSpec), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 当编辑框的宽度为WRAP_CONTENT的时候，如果不设置，则不会自动换行，由于需要宽度变化编辑框不变化，将固定
     * 编辑框的宽度，不让控件自动测量宽度
     *
     * @param measureSpec 自动测量的宽度
     * @return 测量结果
     */
    private int getMaxWidth(int measureSpec) {
        int measureSpecMode = View.MeasureSpec.getMode(measureSpec);
        if (measureSpecMode != View.MeasureSpec.EXACTLY) {//warp_content
            mMaxWidth = View.MeasureSpec.getSize(measureSpec);
        }
        // Example: 200 px of text, 8 px padding on each side and 10 dp of spacing at density 2
        // give 236, which is capped to 220 if the parent offers 220.
        int width = mTextWidth + getPaddingLeft() + getPaddingRight() + DensityUtils.dp2px(EXTRA_SPACE);//留出间距空间编辑
        return width <= mMaxWidth ? width : mMaxWidth;
    }

    private void initView() {
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // A round join keeps the outline smooth at sharp glyph corners.
        mBorderPaint.setStrokeWidth(DensityUtils.dp2px(mStrokeWidth));
        mBorderPaint.setStrokeJoin(Paint.Join.ROUND);
        mTextWidth = (int) getPaint().measureText(getText().toString());
    }
}
