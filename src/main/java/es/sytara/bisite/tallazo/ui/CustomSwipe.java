package es.sytara.bisite.tallazo.ui;

import android.view.MotionEvent;

import com.jakewharton.rxrelay.PublishRelay;

import rx.Observable;

/**
 * Swipe detector fed with the touch events of a screen. While the finger moves it emits the
 * SWIPING_* event of the dominant direction; when it is lifted after travelling at least
 * SWIPE_THRESHOLD pixels it emits the SWIPED_* event. A gesture with two or more fingers ends in
 * SWIPED_MULTI_TOUCH.
 */
public class CustomSwipe {

    private static final float SWIPE_THRESHOLD = 100f;

    private final PublishRelay<CustomSwipeEvent> events = PublishRelay.create();
    private float downX;
    private float downY;
    private boolean multiTouch;

    public Observable<CustomSwipeEvent> observe() {
        return events;
    }

    public void dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!multiTouch) {
                    CustomSwipeEvent swiping = direction(event, false);
                    if (swiping != null) {
                        events.call(swiping);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (multiTouch) {
                    events.call(CustomSwipeEvent.SWIPED_MULTI_TOUCH);
                } else {
                    CustomSwipeEvent swiped = direction(event, true);
                    if (swiped != null) {
                        events.call(swiped);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Direction of the travel since ACTION_DOWN; a finished swipe must reach the threshold.
     */
    private CustomSwipeEvent direction(MotionEvent event, boolean finished) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (dx == 0 || (finished && Math.abs(dx) < SWIPE_THRESHOLD)) {
                return null;
            }
            if (dx > 0) {
                return finished ? CustomSwipeEvent.SWIPED_RIGHT : CustomSwipeEvent.SWIPING_RIGHT;
            }
            return finished ? CustomSwipeEvent.SWIPED_LEFT : CustomSwipeEvent.SWIPING_LEFT;
        }
        if (finished && Math.abs(dy) < SWIPE_THRESHOLD) {
            return null;
        }
        if (dy > 0) {
            return finished ? CustomSwipeEvent.SWIPED_DOWN : CustomSwipeEvent.SWIPING_DOWN;
        }
        return finished ? CustomSwipeEvent.SWIPED_UP : CustomSwipeEvent.SWIPING_UP;
    }
}
