/*
 * Draws its image, then a filled anti-aliased circle in the pen's colour near the bottom-right
 * corner; the colour is black until setColor is called, and setColor redraws the view at once.
 */
package com.talmelin.pixelart.lib.ux_color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The pen button: its image with a dot of the pen's colour in the bottom-right corner.
 */
@SuppressLint("AppCompatCustomView")
public class PenView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn after super.onDraw, so it sits on top of the image.
        super.onDraw(canvas);
        // r is a sixth of the shorter side, so a 120x90 view gets r = 15, and the centre sits 1.5r
        // = 22.5 px in from the right and bottom edges, leaving a 7.5 px margin.
        float r = Math.min(getWidth(), getHeight()) / 6f;
        canvas.drawCircle(getWidth() - r * 1.5f, getHeight() - r * 1.5f, r, paint);
    }
}
