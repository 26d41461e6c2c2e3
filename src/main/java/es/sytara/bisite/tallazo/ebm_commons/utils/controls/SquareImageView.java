/*
 * Lets ImageView measure normally, then replaces the result with its measured width on both sides.
 * The height therefore follows the width, whatever the height spec asked for.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView as tall as it is wide.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured 120x80 becomes 120x120.
        int side = getMeasuredWidth();
        setMeasuredDimension(side, side);
    }
}
