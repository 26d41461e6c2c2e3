package es.sytara.bisite.tallazo.ui;

/**
 * The available collection of swipe cases.
 */
public enum CustomSwipeEvent {
    /**
     * Each constant pairs with the CustomSwipeListener method of the matching name.
     */
    SWIPING_LEFT,
    SWIPED_LEFT,
    SWIPING_RIGHT,
    SWIPED_RIGHT,
    SWIPING_UP,
    SWIPED_UP,
    SWIPING_DOWN,
    SWIPED_DOWN,
    SWIPED_MULTI_TOUCH,
}
