package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.charts;

import com.tallazo.ebm_persistence.entity.Location;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

/**
 * MVP VIEW
 */

public interface IActivityChartsView extends MvpView{


  /**
   * get the activity object ID
   */
  void getData();


  /**
   * get the activity object by ID
   * @param idRoute
   */
  void getData(Long idRoute);

  /**
   * Set the route id in the state
   */
  void setRouteId(Long idRoute);

  /**
   * Draw the speed chart
   * @param routePoints
   */
  void loadSpeedChart(List<Location> routePoints);

  /**
   * Draw the altitude chart
   * @param routePoints
   */
  void loadAltitudeChart(List<Location> routePoints);

  /**
   * Draw the heart rate chart
   * @param routePoints
   */
  void loadHeartRateChart(List<Location> routePoints);

  /**
   * Draw the eBike chart
   * @param routePoints
   */
  void loadEBikeChart(List<Location> routePoints);

  /**
   * Resize the text weight of the chart selectors
   */
  void resizeTextWeight();

  /**
   * Set the current chart expanded
   * @param currentChart
   */
  void setCurrentChart(Integer currentChart);

  /** Show an error message, optionally finishing the activity */
  void showError(int stringId, boolean finishActivity);

}
