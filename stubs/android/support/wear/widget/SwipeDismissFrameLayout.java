// Stand-in for the Wear support library's SwipeDismissFrameLayout: a swipe to the right over a third of its width dismisses it.
package android.support.wear.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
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

    /** Takes over a gesture that moves right more than it moves vertically. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return false;
        }
        float dx = event.getX() - downX;
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop && dx > Math.abs(event.getY() - downY);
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
