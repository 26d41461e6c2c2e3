// Stand-in for the Wear support library's SwipeDismissFrameLayout: a swipe to the right over a third of its width dismisses it,
// unless a child can still scroll that way (then the swipe is the child's).
package android.support.wear.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeDismissFrameLayout extends FrameLayout {
    private final List<Callback> callbacks = new ArrayList<>();
    private final int touchSlop;
    private float downX, downY;

    public abstract static class Callback {
        public void onDismissed(SwipeDismissFrameLayout layout) {}
    }

    public SwipeDismissFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addCallback(Callback callback) { callbacks.add(callback); }

    public void removeCallback(Callback callback) { callbacks.remove(callback); }

    /** Takes over a gesture that moves right more than it moves vertically, when no child can scroll back. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return false;
        }
        float dx = event.getX() - downX;
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop && dx > Math.abs(event.getY() - downY)
                && !canScroll(this, -1);
    }

    /** Whether a shown view, this one's descendants included, can still scroll in the direction. */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollHorizontally(direction)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (canScroll(((ViewGroup) view).getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() - downX > getWidth() / 3f) {
            for (Callback callback : new ArrayList<>(callbacks)) callback.onDismissed(this);
        }
        return true;
    }
}
