/*
 * Operations the presenter and the view state call to share a route, report errors, manage the
 * route calculation dialog, open the monitor map and select a fragment.
 */
package es.sytara.bisite.tallazo.ui.activities.activities.activitydetail;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IActivityDetailView extends MvpView {
  void shareActivity(String url);

  void showError(int stringResourceId);

  void showMonitorMap();

  void showCalculateRouteLoadingDialog();

  void closeCalculateRouteLoadingDialog();

  void setCurrentFragment(Integer currentFragment);
}
