/*
 * Mutable snapshot of one navigation step: a text instruction, an image for it, the time to the
 * destination, and distances to the destination and to the next indication. It is built either
 * empty and filled by setters, or all at once through the five-argument constructor, and each
 * getter returns the stored value or reference unchanged.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.events.navigation;

import android.graphics.Bitmap;

/** Details about navigation state  */
public class UpdateNavigationStateEvent implements INavigationEvents {

    /** ATTRIBUTES ------------------------------------------------ */
    private String adviceInstruction;
    /**
     * The Bitmap is held by reference, so recycling or editing it elsewhere also changes what this
     * event returns.
     */
    private Bitmap visualAdviceImage;
    /**
     * The time is a double while both distances are ints, so the distances hold whole units only.
     */
    private double currentAdviceTimeToDestination;
    private int currentAdviceDistanceToDestination;
    private int currentAdviceDistanceToIndication;

    /** CONSTRUCTOR ----------------------------------------------- */
    public UpdateNavigationStateEvent() {
    }

    /**
     * Distance to destination comes before distance to indication, and both are int, so the
     * compiler will not catch them being swapped.
     */
    public UpdateNavigationStateEvent(String adviceInstruction, Bitmap visualAdviceImage,
            double currentAdviceTimeToDestination, int currentAdviceDistanceToDestination,
            int currentAdviceDistanceToIndication) {
        this.adviceInstruction = adviceInstruction;
        this.visualAdviceImage = visualAdviceImage;
        this.currentAdviceTimeToDestination = currentAdviceTimeToDestination;
        this.currentAdviceDistanceToDestination = currentAdviceDistanceToDestination;
        this.currentAdviceDistanceToIndication = currentAdviceDistanceToIndication;
    }

    /** GETTERS & SETTERS ----------------------------------------- */
    public String getAdviceInstruction() {
        return adviceInstruction;
    }

    public void setAdviceInstruction(String adviceInstruction) {
        this.adviceInstruction = adviceInstruction;
    }

    /**
     * Returns the same Bitmap instance, which is null when the empty constructor was used and no
     * setter has run.
     */
    public Bitmap getVisualAdviceImage() {
        return visualAdviceImage;
    }

    public void setVisualAdviceImage(Bitmap visualAdviceImage) {
        this.visualAdviceImage = visualAdviceImage;
    }

    public double getCurrentAdviceTimeToDestination() {
        return currentAdviceTimeToDestination;
    }

    public void setCurrentAdviceTimeToDestination(double currentAdviceTimeToDestination) {
        this.currentAdviceTimeToDestination = currentAdviceTimeToDestination;
    }

    public int getCurrentAdviceDistanceToDestination() {
        return currentAdviceDistanceToDestination;
    }

    public void setCurrentAdviceDistanceToDestination(int currentAdviceDistanceToDestination) {
        this.currentAdviceDistanceToDestination = currentAdviceDistanceToDestination;
    }

    public int getCurrentAdviceDistanceToIndication() {
        return currentAdviceDistanceToIndication;
    }

    public void setCurrentAdviceDistanceToIndication(int currentAdviceDistanceToIndication) {
        this.currentAdviceDistanceToIndication = currentAdviceDistanceToIndication;
    }
}
