/*
 * Image view that paints a small counter in its top-right corner over the image. The counter is
 * the stored pouring total, or an asterisk when the view is marked free, drawn in blue while
 * active and black otherwise. The starting total is read once from private preferences at
 * construction, with 50 when nothing is stored. The setters then update the fields that onDraw
 * reads.
 */
package com.talmelin.pixelart.lib.ux_color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class PouringView extends ImageView {

    private Paint mPaint = new Paint();
    private boolean isActive = false;
    private boolean isfree = false;
    private Context context;

    private int total;



    public PouringView(Context context) {
        super(context);
        init(context);
    }

    public PouringView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PouringView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        SharedPreferences prefs = context.getSharedPreferences("sp key", Context.MODE_PRIVATE);
        total = prefs.getInt("total pouring", 50);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        if (isActive)
            mPaint.setColor(Color.BLUE);
        else mPaint.setColor(Color.BLACK);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(24);



        // Text starts 30 px left of the right edge with its baseline 24 px down, so on a 200 px
        // wide view it begins at x 170.
        if (isfree) {
            canvas.drawText("*", w-30, 24, mPaint);
        }
        else canvas.drawText(Integer.toString(total), w-30, 24, mPaint);
    }

    public void setActive(boolean on) {
        this.isActive = on;
        invalidate();
    }

    public void setTotal(int total) {
        // Negative counts are clamped, so setTotal(-3) displays 0.
        if (total<0) total = 0;
        this.total = total;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsFree(boolean isFree) {
        this.isfree = isFree;
    }
}
