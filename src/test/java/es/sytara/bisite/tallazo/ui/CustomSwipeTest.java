/*
 * Each test feeds a CustomSwipe one synthetic down, move and up gesture, records every event its
 * observable emits, and checks the first or last of them.
 */
package es.sytara.bisite.tallazo.ui;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The monitor screen changes modules on a swipe down and goes to the map on a swipe left.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSwipeTest {

    private final CustomSwipe swipe = new CustomSwipe();
    private final List<CustomSwipeEvent> events = new ArrayList<>();

    /**
     * The subscription comes before the touches so no event is missed. Down is at event time 0,
     * and one move and the up both land on the end point at 10 and 20 ms.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        swipe.observe().subscribe(events::add);
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void longDragDown_isASwipeDown() {
        // 400 px down with 10 px of sideways drift.
        drag(300, 100, 310, 500);

        assertEquals(CustomSwipeEvent.SWIPING_DOWN, events.get(0));
        assertEquals(CustomSwipeEvent.SWIPED_DOWN, events.get(events.size() - 1));
    }

    @Test
    public void longDragLeft_isASwipeLeft() {
        // 500 px to the left with 20 px of downward drift.
        drag(600, 300, 100, 320);

        assertEquals(CustomSwipeEvent.SWIPED_LEFT, events.get(events.size() - 1));
    }

    @Test
    public void shortDrag_endsInNoSwipe() {
        // A 50 px drag down emits the in-progress event only, and no completed swipe follows.
        drag(300, 300, 300, 350);

        assertEquals(1, events.size());
        assertEquals(CustomSwipeEvent.SWIPING_DOWN, events.get(0));
    }
}
