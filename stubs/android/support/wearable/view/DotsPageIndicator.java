// Stand-in for the Wear support library's DotsPageIndicator: one dot per column of the pager's row, the current one filled.
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotsPageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GridViewPager pager;

    public DotsPageIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPager(GridViewPager pager) {
        this.pager = pager;
        pager.indicator = this;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null) return;
        // Here the dot radius and spacing follow the view height; the library indicator takes them
        // from its own dot radius and spacing settings.
        float radius = getHeight() / 4f, step = radius * 3;
        int count = pager.getColumnCount();
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getColumn() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
