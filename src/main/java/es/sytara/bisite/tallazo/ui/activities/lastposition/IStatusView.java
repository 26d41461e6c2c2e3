/*
 * Contract for a screen summarising the last ride, filled with its address, connection start and
 * end, EBM status, battery percentage and distances, or showing a no-position dialog.
 */
package es.sytara.bisite.tallazo.ui.activities.lastposition;

import com.hannesdorfmann.mosby.mvp.MvpView;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;

import java.util.Date;

/**
 * Contract for the last ride status view
 */
public interface IStatusView extends MvpView {
  void setLastPositionData(String address, Date connectionStarts, Date connectionEnds,
                           TallazoProtocol.EBMStatus status, Integer percentageBattery, Float distanceTraveled, Float totalMeters);

  void showNoLastPositionDialog();
}
