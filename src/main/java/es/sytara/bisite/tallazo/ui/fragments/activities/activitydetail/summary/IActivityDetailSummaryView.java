/*
 * Contract between the summary presenter, its view state and the screen. Setters show individual
 * route values, the getData variants ask the screen to start loading, setData receives a loaded
 * route, and showError takes a string resource id.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.summary;

import com.tallazo.ebm_persistence.entity.Route;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IActivityDetailSummaryView extends MvpView {
  void setDate(String date);

  void setRouteType(Integer routeType);

  void setRouteId(Long idRoute);

  void setRouteName(String routeName);

  void setDistance(Integer distance);

  void setTotalTime(Integer totalTime);

  void getData();

  void getData(long idRoute);

  void setData(Route route);

  void setCalories(Float calories);

  void setAverageSpeed(Float averageSpeed);

  void setDifficulty(Integer difficulty);

  void showError(int stringResource);

  void setIsEverythingLoaded(boolean isEverythingLoaded);

  void setConsumptionPercentage(Float consumptionPercentage);

  void setConsumption(Float consumption);
}
