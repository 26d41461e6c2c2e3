package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.map;

import com.tallazo.ebm_persistence.entity.Location;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

/**
 * Map view
 */
public interface IMapView  extends MvpView{

    /**
     * Get route data
     */
    void getData();

    /**
     * Load map
     * @param idRoute id of the local route
     */
    void getData(long idRoute);

    /**
     * Set id route
     * @param idRoute id of the local route
     */
    void setIdRoute(final Long idRoute);

    /**
     * Set location data to the map
     * @param locationList list of coordinates
     */
    void setData(List<Location> locationList);

    /**
     * Show error
     * @param message resource
     */
    void showError(int message);
}
