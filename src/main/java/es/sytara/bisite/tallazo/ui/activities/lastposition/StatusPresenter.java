/*
 * Feeds the status screen from the last-position model. init subscribes to the model's event bus
 * and, on each NEW_DATA event, re-reads all seven values from the model and pushes them to the
 * view on the main thread. It then pushes the current values once at once, first showing the
 * no-position dialog when the model holds no location. The GPS model is only read through
 * getCurrentLocation.
 */
package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.location.Location;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.LastPositionModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StatusPresenter extends BasePresenter<IStatusView> {

    private final LastPositionModel lastPositionModel;
    private final GPSDataModel gpsDataModel;

    public StatusPresenter(LastPositionModel lastPositionModel, GPSDataModel gpsDataModel) {
        this.lastPositionModel = lastPositionModel;
        this.gpsDataModel = gpsDataModel;
    }

    @Override
    public void init() {
        // The subscription is added to the shared subscriptions so the base presenter can dispose
        // of it together with the others.
        subscriptions.add(lastPositionModel.getLastPositionModelBus()
                .asObservable()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LastPositionModel.LastPositionModelEvents>() {
                    @Override
                    public void call(LastPositionModel.LastPositionModelEvents lastPositionModelEvents) {
                        // Other bus events are ignored; the event carries no data, so the values
                        // always come from the model at the moment it is handled.
                        if (lastPositionModelEvents.equals(LastPositionModel.LastPositionModelEvents.NEW_DATA)) {
                            // The view may detach between emission and delivery, so this is
                            // checked on every event.
                            if (isViewAttached()) {
                                getView().setLastPositionData(lastPositionModel.getAddress(),
                                                              lastPositionModel.getConnectionStarts(),
                                                              lastPositionModel.getConnectionEnds(),
                                                              lastPositionModel.getStatus(),
                                                              lastPositionModel.getDistanceTraveled(),
                                                              lastPositionModel.getPercentageBatteryConsumed(),
                                                              lastPositionModel.getPercentageBatteryOnDisconnection()
                                                              );
                            }
                        }
                    }
                },onError));

        // This immediate push covers data stored before the subscription began, which the bus
        // alone may not deliver.
        if (isViewAttached()) {
            // The dialog is shown but the data is still pushed afterwards, so the fields fill with
            // n/a values behind it.
            if (lastPositionModel.getLocation() == null) {
                getView().showNoLastPositionDialog();
            }

            getView().setLastPositionData(lastPositionModel.getAddress(),
                                          lastPositionModel.getConnectionStarts(),
                                          lastPositionModel.getConnectionEnds(),lastPositionModel.getStatus(),
                                          lastPositionModel.getDistanceTraveled(),
                                          lastPositionModel.getPercentageBatteryConsumed(),
                                          lastPositionModel.getPercentageBatteryOnDisconnection());
        }

    }

    public Location getCurrentLocation() {
        return gpsDataModel.getCurrentLocation();
    }

    public Location getLastPosition() {
        return lastPositionModel.getLocation();
    }
}
