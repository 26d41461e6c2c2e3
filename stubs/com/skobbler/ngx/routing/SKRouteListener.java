// Stand-in for the Skobbler/Telenav SKMaps SDK: route calculation callbacks.
package com.skobbler.ngx.routing;

public interface SKRouteListener {

    /**
     * Only one code exists here, where the SDK's enum lists several routing errors.
     */
    enum SKRoutingErrorCode {
        SAME_START_AND_DESTINATION;

        public int getValue() {
            return ordinal();
        }
    }

    void onRouteCalculationCompleted(SKRouteInfo routeInfo);

    void onRouteCalculationFailed(SKRoutingErrorCode errorCode);

    void onAllRoutesCompleted();

    void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer answer);

    void onOnlineRouteComputationHanging(int status);
}
