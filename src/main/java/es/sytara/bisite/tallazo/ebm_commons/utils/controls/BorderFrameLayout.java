/*
 * Makes a FrameLayout keep a BorderDrawable as its background, so it can paint a border on each
 * side. Any other background drawable is stored inside that BorderDrawable instead of on the view.
 * The XML constructor reads a width and color for each side, then installs the drawable through
 * the override below.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import es.sytara.bisite.tallazo.ebm_commons.R;

public class BorderFrameLayout extends FrameLayout {
    private BorderDrawable mBorderDrawable;

    public BorderFrameLayout(Context context) {
        this(context, null);
    }

    public BorderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The superclass constructor can create this drawable first, by calling the overridden
        // setBackgroundDrawable for an XML background. The field has no initializer, so that
        // instance survives here.
        if (mBorderDrawable == null)
            mBorderDrawable = new BorderDrawable();

        if (attrs != null) {
            TypedArray a = getResources().obtainAttributes(attrs, R.styleable.BorderFrameLayout);

            // Dimensions are read in pixels and truncated to int. An unset side gets width 0 and
            // black.
            int value = (int) a.getDimension(R.styleable.BorderFrameLayout_leftBorderWidth, 0);
            int color = a.getColor(R.styleable.BorderFrameLayout_leftBorderColor, Color.BLACK);
            mBorderDrawable.setLeftBorder(value, color);

            value = (int) a.getDimension(R.styleable.BorderFrameLayout_topBorderWidth, 0);
            color = a.getColor(R.styleable.BorderFrameLayout_topBorderColor, Color.BLACK);
            mBorderDrawable.setTopBorder(value, color);

            value = (int) a.getDimension(R.styleable.BorderFrameLayout_rightBorderWidth, 0);
            color = a.getColor(R.styleable.BorderFrameLayout_rightBorderColor, Color.BLACK);
            mBorderDrawable.setRightBorder(value, color);

            value = (int) a.getDimension(R.styleable.BorderFrameLayout_bottomBorderWidth, 0);
            color = a.getColor(R.styleable.BorderFrameLayout_bottomBorderColor, Color.BLACK);
            mBorderDrawable.setBottomBorder(value, color);

            a.recycle();
        }

        if (getBackground() != null)
            mBorderDrawable.setBackground(mBorderDrawable);


        // Passing the border drawable itself takes the first branch of the override, so it becomes
        // the view's real background.
        this.setBackgroundDrawable(mBorderDrawable);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        // Any other drawable becomes the border drawable's inner background, while the view keeps
        // the border drawable.
        if (d == mBorderDrawable)
            super.setBackgroundDrawable(d);
        else {
            if (mBorderDrawable == null)
                mBorderDrawable = new BorderDrawable();

            mBorderDrawable.setBackground(d);
        }
    }
}
