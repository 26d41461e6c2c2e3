/*
 * Contract a presenter drives to show the last saved position: address and end date, last and
 * current locations on a map, and a map snapshot request.
 */
package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.location.Location;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.Date;

/**
 * Contract for PositionPresenter
 */
public interface IPositionView extends MvpView {

  void setAddressAndDate(String address, Date connectionEnds);


  void setLastLocationAndCurrentInMap(Location location, Location location1);

  void showNoLastPositionDialog();

  void requestMapPhoto();
}
