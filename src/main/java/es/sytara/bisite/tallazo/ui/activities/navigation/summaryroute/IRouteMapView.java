/*
 * Contract for the route map screen: the addresses of both ends, the distance and time texts, and
 * a bounding box the map should fit.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.skobbler.ngx.map.SKBoundingBox;

public interface IRouteMapView extends MvpView {
    void setOriginAndDestination(String origin, String destination);
    void setDistance(String distance);
    void setTime(String time);
    void fitBoundingBox(final SKBoundingBox boundingBox);
}
