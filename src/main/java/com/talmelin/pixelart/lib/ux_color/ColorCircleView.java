/*
 * Draws one palette swatch: a grey square holding a filled circle of the colour, a black ring when
 * it is the active choice, and the colour's number, or an X once the colour is fixed. The activity
 * sets the number and colour with setVal and toggles the active and fixed state; each setter calls
 * invalidate so the next draw reflects the change.
 */
package com.talmelin.pixelart.lib.ux_color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircleView extends View {

    private boolean active;
    private Integer num;
    private int color;
    private Paint ringPaint;
    private Paint fillPaint;
    private Paint paintText;
    private boolean fix;
    private int textColor;

    public ColorCircleView(Context context) {
        super(context);
        init();
    }

    public ColorCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        active = false;
        num = 0;
        color = 0xffffff00;
        textColor = Color.BLACK;

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.BLACK);
        ringPaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setTextAlign(Paint.Align.CENTER);

        fix = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bg = Color.parseColor("#FFE0E0E0");
        canvas.drawColor(bg);

        float w = getWidth();
        float h = getHeight();
        float x = w / 2;
        float y = h / 2;
        // The circle radius is a third of the height, so a 90 px view gives r = 30; the active
        // ring is 4 px larger, and the text is r tall with its baseline r/3 below the centre.
        float r = h / 3;

        if (active) {
            canvas.drawCircle(x, y, r + 4, ringPaint);
        }

        fillPaint.setColor(color);
        paintText.setColor(textColor);
        canvas.drawCircle(x, y, r, fillPaint);

        paintText.setTextSize(r);
        // A null number or a fixed colour shows X instead of a number.
        if (num == null || fix) {
            canvas.drawText("X", x, y + r / 3, paintText);
        } else {
            canvas.drawText(Integer.toString(num), x, y + r / 3, paintText);
        }
    }

    public void setVal(Integer num, int color) {
        this.num = num;
        this.color = color;

        // Weighted luma with weights 77, 150 and 29, which sum to 256, so the shift yields 0 to
        // 255, and above 40 the text is black. Pure red gives 255*77>>>8 = 76, so black text; pure
        // blue gives 255*29>>>8 = 28, so white text.
        int l = ((color >> 16 & 0xff) * 77 + (color >> 8 & 0xff) * 150 + (color & 0xff) * 29) >>> 8;
        if (l > 40) {
            textColor = Color.BLACK;
        } else {
            textColor = Color.WHITE;
        }
        invalidate();
    }

    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    public Integer getNum() {
        return this.num;
    }

    public int getColor() {
        return color;
    }

    public void setFix(boolean fix) {
        this.fix = fix;
        invalidate();
    }

    public boolean isFix() {
        return fix;
    }
}
