/*
 * Renders the colouring board into a bitmap supplied by the caller. createCanvas must run before
 * present, because it binds the pole, the drawable size and the bitmap. present either draws the
 * pole's preview bitmap through the view matrix or, with drawMask on, draws each visible pole
 * pixel as a cell with its number and lays a grid over the whole area. setAlpha and setPaintColor
 * change how numbers, lines and alpha cells look on later calls.
 */
package com.talmelin.pixelart.lib.ux_color;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class ColorSurfaceGraph {

    private Canvas canvas;
    private Paint paint;
    private Paint paintLine;
    private Paint paintText;
    private Pole pole;
    private float _width;
    private float _height;
    private Rect rect;
    private Matrix mMatrix;
    private boolean drawMask;
    private int alpha;
    private int paintColor;

    public ColorSurfaceGraph() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setColor(Color.BLACK);
        paintLine.setStrokeWidth(1);

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setColor(Color.BLACK);
        paintText.setTextAlign(Paint.Align.CENTER);

        rect = new Rect();
        mMatrix = new Matrix();

        // -1 means no paint colour has been chosen, so numbers are drawn black.
        paintColor = -1;

    }

    public void createCanvas(Pole pole, float width, float height, Bitmap bitmap) {
        this.pole = pole;
        this._width = width;
        this._height = height;
        canvas = new Canvas(bitmap);
    }

    public void setDrawMask(boolean drawMask) {
        this.drawMask = drawMask;
    }

    public boolean isDrawMask() {
        return drawMask;
    }

    public void setAlpha(int alpha) {
        paintLine.setAlpha(alpha);
        paintText.setAlpha(alpha);
        // Stored so that alpha cells can be drawn at 255 minus this value; for example, 200 leaves
        // them at 55.
        this.alpha = alpha;
    }

    public boolean present(Matrix matrix, float scale) {
        canvas.drawColor(Color.WHITE);

        // Отрисовка изображения -----------------
        if (drawMask) {
            mMatrix.set(matrix);
            float dstx[] = new float[4];
            dstx[0] = 0;
            dstx[1] = 0;
            dstx[2] = pole.width;
            dstx[3] = pole.height;
            // Maps the pole's top-left corner and its far corner to screen points; each span
            // divided by the pole size gives the cell size, so a 32-wide pole mapped from x = 10
            // to 330 yields w = 10.
            mMatrix.mapPoints(dstx);
            float w = (dstx[2] - dstx[0]) / pole.width;      // ширина пикселя
            float h = (dstx[3] - dstx[1]) / pole.height;     // высота пикселя

            // цвет цифр
            if (paintColor == -1) {
                paintText.setColor(Color.BLACK);
                paintText.setAlpha(alpha);
            }

            for (int y = 0; y < pole.height; y++) {
                for (int x = 0; x < pole.width; x++) {
                    int _x = (int) (x * w + dstx[0]);                     // позиция пикселся
                    int _y = (int) (y * h + dstx[1]);
                    // One pixel is added on the right and bottom so that neighbouring cells
                    // overlap instead of leaving rounding gaps.
                    int right = (int) (_x + w) + 1;
                    int bottom = (int) (_y + h) + 1;

                    // Cells lying wholly off the canvas are skipped, so a zoomed-in frame draws
                    // only the visible part of the pole.
                    if (isOutsideCanvas(_x, _y, right, bottom)) {
                        continue;
                    }
                    rect.set(_x, _y, right, bottom);
                    PPixel pp = pole.pixels[pole.width * y + x];
                    paint.setColor(pp.getColor());
                    // setColor also resets the paint's alpha from the colour, so each cell starts from
                    // its own alpha before the isAlpha override.
                    if (pp.isAlpha()) {
                        paint.setAlpha(255 - alpha);
                    }
                    canvas.drawRect(rect, paint);

                    // Cells numbered 0 get no label; labels are h/2 tall, centred horizontally,
                    // with the baseline three quarters of the way down the cell.
                    if (pp.getNum() != 0) {
                        paintText.setTextSize(h / 2);
                        // With a paint colour set, each cell takes its text colour from that
                        // colour, and the alpha is applied again because setColor replaces it.
                        if (paintColor != -1) {
                            paintText.setColor(pp.getTextColor(paintColor));
                            paintText.setAlpha(alpha);
                        }
                        canvas.drawText(Integer.toString(pp.num), _x + (int) (w / 2), _y + (int) (h / 4 + h / 2), paintText);
                    }
                }
            }

            // Grid lines start at the board's offset modulo one cell and run across the whole
            // canvas, not just the board. Example: w = 10, dstx[0] = 23 and a width of 105 give
            // o_x = 3 and count_x = 11, so vertical lines fall at 3, 13, and so on up to 113.
            float o_x = dstx[0] % w;
            float o_y = dstx[1] % h;

            int count_x = (int) (_width / w) + 1;
            int count_y = (int) (_height / h) + 1;

            for (int x = 0; x <= count_x; x++) {
                canvas.drawLine((int) (o_x + (x * w)), 0, (int) (o_x + (x * w)), _height, paintLine);
            }
            for (int y = 0; y <= count_y; y++) {
                canvas.drawLine(0, (int) (o_y + (y * h)), _width, (int) (o_y + (y * h)), paintLine);
            }
        } else {
            // Without the mask, the preview bitmap is drawn with the same matrix.
            canvas.drawBitmap(pole.preview, matrix, new Paint());
        }
        return true;
    }

    private boolean isOutsideCanvas(final int _l, final int _t, final int _r, final int _b) {
        // A cell that only touches an edge still counts as inside.
        if (_r < 0 || _b < 0 || _l > _width || _t > _height) {
            return true;
        }
        return false;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }
}
