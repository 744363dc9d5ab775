/*
 * TextView that can fill a circle behind its text; the calendar sets the color per cell, and color
 * 0 turns the circle off.
 */
package com.cyvovik.jiangganappcore.ui.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * 文字下可画一个实心圆的TextView（日历中的今天和选中的日子）
 */
public class CircleTextView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleColor;

    public CircleTextView(Context context) {
        super(context);
    }

    /** 0 不画圆 */
    public void setCircleColor(int color) {
        circleColor = color;
        // invalidate() makes the cell redraw with the new color.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleColor != 0) {
            paint.setColor(circleColor);
            // Drawn before super.onDraw so the text lies on top. The radius is half the shorter
            // side less 2 px; for example, a 40 by 30 px cell gets a radius of 13 px.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - 2, paint);
        }
        super.onDraw(canvas);
    }
}
