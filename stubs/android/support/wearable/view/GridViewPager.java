// Stand-in for the Wear support library's GridViewPager: shows the adapter's current fragment; swipes move one page;
// it can scroll horizontally while its row has a column that way.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {
    private FragmentGridPagerAdapter adapter;
    private int row, column;
    DotsPageIndicator indicator;
    private final GestureDetector swipes = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            if (Math.abs(vx) > Math.abs(vy)) setCurrentItem(row, column + (vx < 0 ? 1 : -1));
            else setCurrentItem(row + (vy < 0 ? 1 : -1), column);
            return true;
        }
    });

    public GridViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdapter(FragmentGridPagerAdapter adapter) {
        this.adapter = adapter;
        row = column = -1;
        setCurrentItem(0, 0);
    }

    /** Shows the fragment at (row, column); a cell outside the grid is ignored. */
    public void setCurrentItem(int row, int column) {
        if (adapter == null || row < 0 || row >= adapter.getRowCount() || column < 0
                || column >= adapter.getColumnCount(row) || (row == this.row && column == this.column)) return;
        this.row = row;
        this.column = column;
        // Only the current cell's fragment is attached, swapped in without a scroll animation; the
        // library's pager also lays out neighbouring pages and scrolls between them.
        adapter.fragmentManager.beginTransaction().replace(getId(), adapter.getFragment(row, column))
                .commitAllowingStateLoss();
        if (indicator != null) indicator.invalidate();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction < 0 ? column > 0 : column + 1 < getColumnCount();
    }

    int getColumnCount() { return adapter == null ? 0 : adapter.getColumnCount(row); }
    int getColumn() { return column; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) { return swipes.onTouchEvent(event); }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        swipes.onTouchEvent(event);
        return true;
    }
}
