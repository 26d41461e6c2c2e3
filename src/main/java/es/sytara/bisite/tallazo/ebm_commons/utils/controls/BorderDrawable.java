/*
 * Keeps each side's width and paint in two arrays indexed by the LEFT, TOP, RIGHT and BOTTOM
 * constants. Each setter stores into them and invalidates. draw() paints the background first,
 * then the four edge rectangles in the order left, top, right, bottom, so later edges cover
 * earlier ones at the corners. The optional background follows this drawable's bounds, both when
 * it is set and on every later bounds change.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.controls;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws an inner background and, over it, a border of its own width and color on each side.
 */
public class BorderDrawable extends Drawable {

    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    /**
     * Border width in pixels per side. The default 0 gives an empty rectangle, so a side never set
     * draws nothing.
     */
    private final int[] widths = new int[4];
    private final Paint[] paints = {new Paint(), new Paint(), new Paint(), new Paint()};
    private Drawable background;

    public void setLeftBorder(int width, int color) {
        setBorder(LEFT, width, color);
    }

    public void setTopBorder(int width, int color) {
        setBorder(TOP, width, color);
    }

    public void setRightBorder(int width, int color) {
        setBorder(RIGHT, width, color);
    }

    public void setBottomBorder(int width, int color) {
        setBorder(BOTTOM, width, color);
    }

    public void setBackground(Drawable background) {
        this.background = background;
        if (background != null) {
            // A background set after bounds were assigned gets the current bounds here, because
            // onBoundsChange runs only on later changes.
            background.setBounds(getBounds());
        }
        invalidateSelf();
    }

    private void setBorder(int side, int width, int color) {
        widths[side] = width;
        paints[side].setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (background != null) {
            background.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (background != null) {
            background.draw(canvas);
        }
        // Example: bounds 0,0-100,50 with left width 4 fills x 0..4 over the full height. The top
        // and bottom strips span the full width, so they paint over the corners of the side
        // strips.
        canvas.drawRect(b.left, b.top, b.left + widths[LEFT], b.bottom, paints[LEFT]);
        canvas.drawRect(b.left, b.top, b.right, b.top + widths[TOP], paints[TOP]);
        canvas.drawRect(b.right - widths[RIGHT], b.top, b.right, b.bottom, paints[RIGHT]);
        canvas.drawRect(b.left, b.bottom - widths[BOTTOM], b.right, b.bottom, paints[BOTTOM]);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter reach only the four border paints; the background drawable
        // keeps its own.
        for (Paint paint : paints) {
            paint.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Paint paint : paints) {
            paint.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
