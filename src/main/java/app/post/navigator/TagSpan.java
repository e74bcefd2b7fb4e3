/*
 * Draws a text range as a tag: a rounded colored background with the text in its own color, and
 * the span reports its own width through getSize.
 */
package app.post.navigator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.video.utils.DensityUtils;

public class TagSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;

    public TagSpan(int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The paint's color is saved here and restored at the end, so text drawn after the span
        // keeps its color.
        int color = paint.getColor();
        paint.setColor(backgroundColor);

        // The rectangle spans the text width plus 8dp and sits 2dp inside the line's top and
        // bottom. Text starts 4dp in, which leaves 4dp on each side.
        RectF rect= new RectF(x,
                top + DensityUtils.dpToPx(2),
                x +(int) paint.measureText(text,start,end) + DensityUtils.dpToPx(8),
                bottom - DensityUtils.dpToPx(2));
        canvas.drawRoundRect(rect, DensityUtils.dp2px(2), DensityUtils.dp2px(2), paint);
        paint.setColor(textColor);

        // The baseline is raised 3dp from the line's baseline.
        canvas.drawText(text, start, end, x + DensityUtils.dpToPx(4), y - DensityUtils.dp2px(3), paint);

        paint.setColor(color);

    }

    /**
     * fm is left untouched, so the span does not change the line height.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        //设置span的宽度为字体的宽度+DensityUtils.dpToPx(8)
        int width = ((int) paint.measureText(text, start, end) + DensityUtils.dpToPx(8));
        return width;
    }
}
