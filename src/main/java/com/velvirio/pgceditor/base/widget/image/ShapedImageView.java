/*
 * Clips the normal ImageView drawing to a path that onDraw rebuilds from the view's current size
 * every time. Mode 2 gives a centred circle whose diameter is the shorter side. Any other mode
 * gives a rectangle with corners of shapedRadius; that radius defaults to 0, which is a plain
 * rectangle.
 */
package com.velvirio.pgceditor.base.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velvirio.pgceditor.R;

/**
 * An ImageView drawn inside a circle or a rounded rectangle (attrs shapedMode, shapedRadius).
 */
public class ShapedImageView extends AppCompatImageView {

    public static final int SHAPE_ROUND_RECT = 1;
    public static final int SHAPE_CIRCLE = 2;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final int shapeMode;
    private final float radius;

    public ShapedImageView(Context context) {
        this(context, null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
        // Falls back to the rounded rectangle when the attribute is absent.
        shapeMode = a.getInt(R.styleable.ShapedImageView_shapedMode, SHAPE_ROUND_RECT);
        radius = a.getDimension(R.styleable.ShapedImageView_shapedRadius, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset on every draw, so a change in size is picked up without any resize handling.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        if (shapeMode == SHAPE_CIRCLE) {
            // For example, 200x120 px gives a radius of 60 centred at (100, 60), so the sides of
            // the wider image are cut off.
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        // save and restore confine the clip to this view's own drawing, so it does not affect what
        // the canvas draws afterwards.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
