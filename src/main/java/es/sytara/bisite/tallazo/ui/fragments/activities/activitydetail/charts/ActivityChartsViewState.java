/*
 * Saves and restores which route and which chart the charts screen was showing. The fragment sets
 * both values through the setters, saveInstanceState() writes only the ones that are set, and
 * restoreInstanceState() reads them back with defaults. apply() then pushes the chart choice to
 * the view, reloads the route and resizes the selector text, in that order.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.charts;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class ActivityChartsViewState implements RestorableViewState<IActivityChartsView> {

  // region Constants

  /** The idRoute of the route */
  private static final String KEY_ID_ROUTE = "ActivityChartsViewState_idRoute";

  /** The current chart that was expanded */
  private static final String KEY_CURRENT_CHART = "ActivityChartsViewState_currentChart";

  // endregion Constants


  /** Current state of variable */
  private Long idRoute;
  private Integer currentChart;


  @Override
  public void saveInstanceState(@NonNull Bundle out) {
    if(idRoute != null) out.putLong(KEY_ID_ROUTE, idRoute);
    if(currentChart != null) out.putInt(KEY_CURRENT_CHART, currentChart);
  }

  @Override
  public RestorableViewState<IActivityChartsView> restoreInstanceState(Bundle in) {
    if (in == null) return null;
    // A missing id comes back as -1 and is turned into null, so a stored id of -1 also reads back
    // as null.
    idRoute = in.getLong(KEY_ID_ROUTE,-1);
    if (idRoute == -1) idRoute = null;
    // A missing chart defaults to 1, which the presenter maps to the altitude chart.
    currentChart = in.getInt(KEY_CURRENT_CHART,1);
    return this;
  }

  @Override
  public void apply(IActivityChartsView view, boolean retained) {
    // The chart is set before getData() so the reload draws the restored chart type.
    view.setCurrentChart(currentChart);
    view.getData(idRoute);
    view.resizeTextWeight();
  }


  // region SETTERS

  public void setIdRoute(Long idRoute) {
    this.idRoute = idRoute;
  }

  public void setCurrentChart(Integer currentChart) {
    this.currentChart = currentChart;
  }
  // endregion SETTERS



}
