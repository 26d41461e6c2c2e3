/*
 * Feeds the position view from the last-position and GPS models and stores a map snapshot for the
 * activity widget. init subscribes to the last-position event bus on an IO thread and delivers
 * events on the main thread. On NEW_DATA it pushes the address and date and both locations, then
 * requests a map photo. init also pushes the current values once right away. saveMapPhoto writes a
 * PNG into a "lastposition" folder under the storage path, records its path in the model and
 * updates the widget from the model's ride figures.
 */
package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.graphics.Bitmap;
import android.location.Location;

import com.tallazo.ebm_maps.StorageUtils;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.LastPositionModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.models.widget.ActivityWidgetInformation;
import es.sytara.bisite.tallazo.ui.BasePresenter;
import es.sytara.bisite.tallazo.ui.IntentStarter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * PositionPresenter
 */
public class PositionPresenter extends BasePresenter<IPositionView> {

  // Dependencies
  private LastPositionModel lastPositionModel;
  private GPSDataModel gpsDataModel;
  private PreferencesManager preferencesManager;
  private IntentStarter intentStarter;
  private BaseApplication baseApplication;

  // internal
  private static final String LAST_POSITION_SCREENSHOT_DIR = "lastposition";

  /**
   * Constructor
   *
   * @param lastPositionModel
   * @param gpsDataModel
   */
  public PositionPresenter(LastPositionModel lastPositionModel, GPSDataModel gpsDataModel,
                           PreferencesManager preferencesManager, IntentStarter intentStarter,
                           BaseApplication baseApplication) {
    this.lastPositionModel = lastPositionModel;
    this.gpsDataModel = gpsDataModel;
    this.preferencesManager = preferencesManager;
    this.intentStarter = intentStarter;
    this.baseApplication = baseApplication;
  }

  /**
   * Sets up the subscriptions and view attached callbacks.
   */
  @Override
  public void init() {
    // Added to the inherited subscriptions so it can be released together with the presenter's
    // other subscriptions.
    subscriptions.add(
        lastPositionModel.getLastPositionModelBus().asObservable()
            .subscribeOn(Schedulers.io())
            .onBackpressureLatest()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<LastPositionModel.LastPositionModelEvents>() {
              @Override
              public void call(LastPositionModel.LastPositionModelEvents lastPositionModelEvents) {
                // Other event types are ignored, and the attachment check matters because events
                // can arrive after the view has detached.
                if (lastPositionModelEvents.equals(LastPositionModel.LastPositionModelEvents.NEW_DATA) && isViewAttached()) {
                  getView().setAddressAndDate(lastPositionModel.getAddress(), lastPositionModel.getConnectionEnds());
                  getView().setLastLocationAndCurrentInMap(lastPositionModel.getLocation(), gpsDataModel.getCurrentLocation());
                  getView().requestMapPhoto();
                }
              }
            }, onError));

    // Initial push so the view shows stored data without waiting for the next NEW_DATA event.
    if (isViewAttached()) {
      getView().setAddressAndDate(lastPositionModel.getAddress(), lastPositionModel.getConnectionEnds());
      getView().setLastLocationAndCurrentInMap(lastPositionModel.getLocation(), gpsDataModel.getCurrentLocation());
      getView().requestMapPhoto();
    }
  }


  /**
   * Get current location
   *
   * @return
   */
  public Location getCurrentLocation() {
    return gpsDataModel.getCurrentLocation();
  }

  /**
   * Get last position
   *
   * @return
   */
  public Location getLastPosition() {
    return lastPositionModel.getLocation();
  }

  /**
   * Save photo to the application storage
   */
  public void saveMapPhoto(Bitmap bitmap) {

    // One file per user, with no extension, overwritten on each save; for example, active user
    // "user42" gives "user42_lastposition".
    String fileName = preferencesManager.getActiveUser() + "_lastposition";

    // Create 'photo dir'
    String photoStoragePath = StorageUtils.chooseStoragePath(baseApplication);
    String lastPositionDir = photoStoragePath + File.separator + LAST_POSITION_SCREENSHOT_DIR;
    File root = new File(lastPositionDir);
    // mkdirs also creates any missing parent folders of the path.
    if (!root.exists())
      root.mkdirs();

    File lastPositionImage = new File(root, fileName);
    try {
      FileOutputStream fOut;
      fOut = new FileOutputStream(lastPositionImage);
      // PNG is lossless, so Android ignores the quality value of 85 here.
      bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
      fOut.flush();
      fOut.close();

      // Reached only after the file has been written and closed; if writing throws, neither the
      // model nor the widget is updated.
      lastPositionModel.setMapPhoto(lastPositionImage.getAbsolutePath());

      // Create information for Activity Widget information
      ActivityWidgetInformation activityWidgetInformation = new ActivityWidgetInformation();
      activityWidgetInformation.setActiveUser(preferencesManager.getActiveUser());
      activityWidgetInformation.setConnectionTime(lastPositionModel.getConnectionTime());
      activityWidgetInformation.setDistanceTraveled(lastPositionModel.getDistanceTraveled());
      activityWidgetInformation.setMaxAssistTime(lastPositionModel.getMaxAssistTime());
      activityWidgetInformation.setPercentageBatteryOnDisconnection(lastPositionModel.getPercentageBatteryOnDisconnection());
      activityWidgetInformation.setTotalMeters(lastPositionModel.getTotalMeters());
      intentStarter.updateActivityWidget(baseApplication, activityWidgetInformation);

    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

}
