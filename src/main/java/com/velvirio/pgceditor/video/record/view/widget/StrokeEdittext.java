/*
 * An EditText that can outline its text. setColor sets the text colour and picks the outline
 * colour from a fixed table by list position. While outlining is on, onDraw turns each laid-out
 * line into a glyph outline path and strokes it before the normal text is painted over it.
 */
package com.velvirio.pgceditor.video.record.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.velvirio.pgceditor.R;

/**
 * 输入框，文字可带描边（颜色与文字颜色列表一一对应）
 */
public class StrokeEdittext extends AppCompatEditText {
    /**
     * Indexed by position modulo its length, so position 12 picks index 2.
     */
    private static final int[] STROKE_COLORS = new int[]{R.color.editor_text_color_white_stroke,
            R.color.editor_text_color_black_stroke,
            R.color.editor_text_color_green_stroke,
            R.color.editor_text_color_red_stroke,
            R.color.editor_text_color_orange_stroke,
            R.color.editor_text_color_blue_stroke,
            R.color.editor_text_color_yellow_stroke,
            R.color.editor_text_color_skyblue_stroke,
            R.color.editor_text_color_cyan_stroke,
            R.color.editor_text_color_darkblue_stroke};

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isStroke;

    public StrokeEdittext(Context context) {
        this(context, null);
    }

    public StrokeEdittext(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public StrokeEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The 4 px stroke is centred on each glyph edge, so once super.onDraw fills the glyphs,
        // only the outer half, about 2 px, stays visible.
        borderPaint.setStrokeWidth(4);
    }

    /**
     * @param textColor 文字颜色资源
     * @param position  颜色在列表中的位置（决定描边颜色）
     * @param isStroke  是否描边
     */
    public void setColor(int textColor, int position, boolean isStroke) {
        setTextColor(ContextCompat.getColor(getContext(), textColor));
        borderPaint.setColor(ContextCompat.getColor(getContext(), STROKE_COLORS[position % STROKE_COLORS.length]));
        this.isStroke = isStroke;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // getLayout() is null before the first layout, and then nothing extra is drawn.
        if (isStroke && layout != null) {
            String text = getText() == null ? "" : getText().toString();
            borderPaint.setTypeface(getPaint().getTypeface());
            borderPaint.setTextSize(getPaint().getTextSize());
            for (int i = 0; i < getLineCount(); i++) {
                String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
                // Layout coordinates start inside the padding, so the padding is added to place
                // each line in view coordinates.
                float x = layout.getLineLeft(i) + getPaddingLeft();
                int y = layout.getLineBaseline(i) + getTotalPaddingTop();
                Path path = new Path();
                getPaint().getTextPath(line, 0, line.length(), x, y, path);
                canvas.drawPath(path, borderPaint);
            }
        }
        // Called last so the filled text covers the inner half of the stroke.
        super.onDraw(canvas);
    }
}
