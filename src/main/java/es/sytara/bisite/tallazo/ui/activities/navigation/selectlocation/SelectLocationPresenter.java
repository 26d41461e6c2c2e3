/*
 * Feeds the location-selection screen from the navigation and GPS models and writes the chosen
 * current position back into the navigation model. init fills the view once it is attached. The
 * fragment calls setCurrentLocation on a tap, and it either updates the current via point or
 * creates a new one.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectlocation;

import android.location.Location;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;
import es.sytara.bisite.tallazo.utils.Utils;

public class SelectLocationPresenter extends BasePresenter<ISelectLocationView> {

    private final NavigationModel navigationModel;
    private final GPSDataModel gpsDataModel;
    private final BaseApplication baseApplication;

    public SelectLocationPresenter(NavigationModel navigationModel,
                                   GPSDataModel gpsDataModel,
                                   BaseApplication baseApplication) {
        this.navigationModel = navigationModel;
        this.gpsDataModel = gpsDataModel;
        this.baseApplication = baseApplication;
    }

    @Override public void init() {
        // With no view attached, nothing is pushed.
        if(isViewAttached()) {
            // The via point line is set only when a current via point exists; the menu is shown in
            // either case.
            if(navigationModel.getCurrentViaPoint() != null) {
                getView().setCurrentViaPointInfo(
                        navigationModel.getCurrentViaPoint().getIcon(),
                        navigationModel.getCurrentViaPoint().getTitle());
            }

            getView().showMenu(Utils.getMenuFromResources(this.baseApplication, R.array.select_location_menu_items));
        }
    }

    public void setCurrentLocation() throws NoCurrentLocationFound {
        Location currentLocation = gpsDataModel.getCurrentLocation();

        // No GPS fix yet; the fragment catches this and shows an error dialog instead of opening
        // the route screen.
        if (currentLocation == null) {
            throw new NoCurrentLocationFound();
        }

        ViaPoint viaPoint = navigationModel.getCurrentViaPoint();

        // An existing current via point keeps its id and only receives the new location. When
        // there is none, a fresh ViaPoint holding the location is added to the model.
        if (viaPoint != null) {
            navigationModel.setPointLocation(viaPoint.getId(), currentLocation);
        } else {
            viaPoint = new ViaPoint();
            viaPoint.setLocation(currentLocation);
            navigationModel.addPoint(viaPoint);
        }
    }
}
