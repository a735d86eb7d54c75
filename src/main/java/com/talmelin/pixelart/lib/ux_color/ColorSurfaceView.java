/*
 * Draws a Pole through a Matrix and turns touches into paint, pour, pan and zoom. onDraw creates
 * the buffer lazily through graph.createCanvas and then presents it through the matrix.
 * onTouchEvent first passes every event to the scale detector, then handles taps, pen strokes and
 * one-finger pans. touchCell inverts the matrix to find a cell index, calls the Pole's paint or
 * pour, and reports the result through ITouchPoint. setPole and size changes drop the buffer and
 * recompute the zoom bounds.
 */
package com.talmelin.pixelart.lib.ux_color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The colouring surface. The matrix maps cells (one unit each) to view pixels; ColorSurfaceGraph
 * draws the Pole through it into a buffer. A tap paints the cell with the selected colour or, in
 * pouring mode, pours its region; with the pen a drag paints; otherwise a drag pans and a pinch
 * zooms from the whole picture up to cells of MAX_DP (at least twice the whole picture). Cells
 * of MASK_DP and more show the numbers and grid, fully at twice MASK_DP.
 */
public class ColorSurfaceView extends View implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Both sizes are in dp and are multiplied by density to give pixels per cell.
     */
    private static final float MAX_DP = 48;
    private static final float MASK_DP = 16;

    public interface ITouchPoint {
        /** A cell of this colour was painted. */
        void touchPoint(int color);

        /** Asks to spend one pour; false forbids it. */
        boolean touchPour();
    }

    private final ColorSurfaceGraph graph = new ColorSurfaceGraph();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private int touchSlop;
    private Bitmap buffer;
    private Pole pole;
    private ITouchPoint iTouchPoint;
    private MyScaleListener scaleListener;
    private int color = -1;
    private boolean pen;
    private boolean pouring;
    /**
     * Pixels per cell. scaleCentered and onScale keep it equal to the matrix's scale.
     */
    private float scale = 1;
    private float minScale = 1;
    private float maxScale = 1;
    private float density;
    private float downX, downY, lastX, lastY, focusX, focusY;
    /**
     * Stays true until the finger moves past touchSlop or a second finger lands; it decides
     * whether lifting the finger paints or ends a pan.
     */
    private boolean tap;

    public ColorSurfaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, this);
        scaleDetector.setQuickScaleEnabled(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setPole(Pole pole) {
        this.pole = pole;
        buffer = null;
        scaleToMin();
    }

    public void setiTouchPoint(ITouchPoint iTouchPoint) {
        this.iTouchPoint = iTouchPoint;
    }

    public void setScaleListener(MyScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    /**
     * -1 means no colour: taps then paint nothing.
     */
    public void setColor(int color) {
        this.color = color;
        graph.setPaintColor(color);
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setPen(boolean pen) {
        this.pen = pen;
    }

    public void setPouring(boolean pouring) {
        this.pouring = pouring;
    }

    /**
     * The 1% margin keeps float drift at the minimum from counting as zoomed.
     */
    public boolean isScaled() {
        return scale > minScale * 1.01f;
    }

    public void scaleToMin() {
        // scaleCentered clamps 0 up to minScale, and Float.MAX_VALUE down to maxScale in
        // scaleToMax.
        scaleCentered(0);
    }

    public void scaleToMax() {
        scaleCentered(Float.MAX_VALUE);
    }

    /** Frees the buffer while the screen is away; onDraw makes it again. */
    public void onPause() {
        buffer = null;
    }

    public void onResume() {
        invalidate();
    }

    /** Zooms to the given cell size, kept within bounds, with the picture centred. */
    private void scaleCentered(float to) {
        // Before layout the width is 0 and nothing happens; onSizeChanged calls this again once
        // the view has a size.
        if (pole == null || getWidth() == 0) return;
        // Fits the whole picture: a 1080x1920 view with a 40x60 picture gives min(27, 32) = 27 px
        // per cell.
        minScale = Math.min((float) getWidth() / pole.width, (float) getHeight() / pole.height);
        // At density 3, MAX_DP gives 144 px, and 2 × 27 = 54 is smaller, so the maximum is 144.
        maxScale = Math.max(minScale * 2, MAX_DP * density);
        scale = Math.max(minScale, Math.min(maxScale, to));
        matrix.setScale(scale, scale);
        // Centres the picture: with 27 px cells, x is (1080 − 1080) / 2 = 0 and y is (1920 − 1620)
        // / 2 = 150.
        matrix.postTranslate((getWidth() - pole.width * scale) / 2, (getHeight() - pole.height * scale) / 2);
        scaled();
    }

    private void scaled() {
        float mask = MASK_DP * density;
        graph.setDrawMask(scale >= mask);
        // At density 3 the mask size is 48 px, so a scale of 48 gives alpha 0, 72 gives 127 and 96
        // or more gives 255.
        graph.setAlpha(Math.max(0, Math.min(255, (int) ((scale - mask) / mask * 255))));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buffer = null;
        // Keeps the current zoom if the user has zoomed, otherwise refits to the new size; either
        // way the picture is recentred.
        scaleCentered(isScaled() ? scale : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pole == null || getWidth() == 0) return;
        // Rebuilt after setPole, onPause or a size change, each of which sets the buffer to null.
        if (buffer == null) {
            buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            graph.createCanvas(pole, getWidth(), getHeight(), buffer);
        }
        graph.present(matrix, scale);
        canvas.drawBitmap(buffer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pole == null) return false;
        // The detector sees every event, including ones the switch below ignores.
        scaleDetector.onTouchEvent(e);
        float x = e.getX(), y = e.getY();
        // Pen strokes paint on down and move; in pouring mode only taps act, even with the pen on.
        boolean draw = pen && !pouring;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tap = true;
                downX = lastX = x;
                downY = lastY = y;
                if (draw) touchCell(x, y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tap = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the last point moves to the other finger so the
                // next one-finger move does not jump.
                int k = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(k);
                lastY = e.getY(k);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with several fingers are left to the scale detector.
                if (e.getPointerCount() > 1) break;
                if (Math.hypot(x - downX, y - downY) > touchSlop) tap = false;
                if (draw) {
                    touchCell(x, y);
                } else if (!tap) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // A tap in pen mode has already painted on ACTION_DOWN, so only non-pen taps act
                // here.
                if (tap && !draw) {
                    performClick();
                    touchCell(x, y);
                }
                break;
        }
        return true;
    }

    private void touchCell(float x, float y) {
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        // floor rather than a cast, so a point at −0.5 maps to cell −1 and is rejected instead of
        // landing on cell 0.
        int cx = (int) Math.floor(p[0]), cy = (int) Math.floor(p[1]);
        if (cx < 0 || cy < 0 || cx >= pole.width || cy >= pole.height) return;
        // Row-major index: cell (3, 2) in a picture 40 cells wide is 2 × 40 + 3 = 83.
        int i = cy * pole.width + cx;
        if (pouring) {
            // canPour is checked first, so a pour is spent only where one is possible; touchPoint
            // receives the colour that pour returns.
            if (pole.canPour(i) && iTouchPoint.touchPour()) iTouchPoint.touchPoint(pole.pour(i));
        } else if (pole.paint(i, color)) {
            iTouchPoint.touchPoint(color);
        }
        // Redraws even when nothing was painted.
        invalidate();
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector d) {
        focusX = d.getFocusX();
        focusY = d.getFocusY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector d) {
        // Clamps the factor so scale stays within its bounds: at scale 100, max 144 and a pinch
        // factor of 2, f = 144 / 100 = 1.44.
        float f = Math.max(minScale, Math.min(maxScale, scale * d.getScaleFactor())) / scale;
        matrix.postScale(f, f, d.getFocusX(), d.getFocusY());
        // Follows the movement of the focus point, so a two-finger drag pans while it zooms.
        matrix.postTranslate(d.getFocusX() - focusX, d.getFocusY() - focusY);
        focusX = d.getFocusX();
        focusY = d.getFocusY();
        scale *= f;
        scaled();
        if (scaleListener != null) scaleListener.onScale();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector d) {
    }
}
