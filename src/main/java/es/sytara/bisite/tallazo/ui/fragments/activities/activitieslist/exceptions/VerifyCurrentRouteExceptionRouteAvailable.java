/*
 * Carries a route's id, difficulty and bike type through an error path as a Throwable with an
 * underlying cause. The presenter's DisplayRouteSubscriber recognises it in onOtherException and
 * opens the route detail from these values instead of reporting a failure.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.exceptions;

public final class VerifyCurrentRouteExceptionRouteAvailable extends Throwable {

    private long idRoute;
    private int difficulty;
    private int bikeType;

    public VerifyCurrentRouteExceptionRouteAvailable(final Throwable cause,
                                                     long idRoute,
                                                     int difficulty,
                                                     int bikeType) {
        super(cause);
        this.idRoute = idRoute;
        this.difficulty = difficulty;
        this.bikeType = bikeType;
    }

    public long getIdRoute() {
        return idRoute;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int getBikeType() {
        return bikeType;
    }
}
