/*
 * Declares one callback per swipe case, matching the nine values of CustomSwipeEvent: two for each
 * of the four directions, plus multi-touch. Each callback receives the MotionEvent involved, and
 * an implementer must provide all nine.
 */
package es.sytara.bisite.tallazo.ui;

import android.view.MotionEvent;

/**
 * The event listener for notifying the corresponding swipe event.
 */
public interface CustomSwipeListener {
    void onSwipingLeft(MotionEvent event);

    void onSwipedLeft(MotionEvent event);

    void onSwipingRight(MotionEvent event);

    void onSwipedRight(MotionEvent event);

    void onSwipingUp(MotionEvent event);

    void onSwipedUp(MotionEvent event);

    void onSwipingDown(MotionEvent event);

    void onSwipedDown(MotionEvent event);

    void onSwipedMultiTouch(MotionEvent event);
}
