/*
 * Keeps the route summary shown by the view so it can survive a Bundle round trip, and replays it
 * onto the view. Setters fill the boxed fields, and saveInstanceState writes only the non-null
 * ones. restoreInstanceState reads them back into this same object. apply then either pushes every
 * value to the view when isEverythingLoaded is true, or otherwise asks the view to reload by route
 * id.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.summary;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class ActivityDetailSummaryViewState implements RestorableViewState<IActivityDetailSummaryView> {

  private static final String KEY_ID_ROUTE =
      "ActivityDetailSummaryViewState_idRoute";
  private static final String KEY_ROUTE_TYPE =
      "ActivityDetailSummaryViewState_routeType";
  private static final String KEY_ROUTE_NAME =
      "ActivityDetailSummaryViewState_routeName";
  private static final String KEY_ROUTE_DATE =
      "ActivityDetailSummaryViewState_routeDate";
  private static final String KEY_ROUTE_DISTANCE =
      "ActivityDetailSummaryViewState_distance";
  private static final String KEY_TOTAL_TIME =
      "ActivityDetailSummaryViewState_totalTime";
  private static final String KEY_AVG_SPEED =
      "ActivityDetailSummaryViewState_averageSpeed";
  private static final String KEY_DIFFICULTY =
      "ActivityDetailSummaryViewState_difficulty";
  private static final String KEY_CALORIES =
      "ActivityDetailSummaryViewState_calories";
  private static final String KEY_IS_LOADED =
      "ActivityDetailSummaryViewState_isEverythingLoaded";
  private static final String KEY_CONSUMPTION_PERCENTAGE =
      "ActivityDetailSummaryViewState_consumptionPercentage";
  private static final String KEY_CONSUMPTION =
      "ActivityDetailSummaryViewState_consumption";

  /**
   * Boxed types let null mean "not known yet", and null fields are left out of the saved Bundle.
   */
  private Long idRoute;
  private Integer routeType;
  private String routeName;
  private String routeDate;
  private Integer distance;
  private Integer totalTime;
  private Float averageSpeed;
  private Integer difficulty;
  private Float calories;
  /**
   * Chooses the branch in apply(): true replays the stored values, while false triggers a reload.
   */
  private Boolean isEverythingLoaded;
  private Float consumptionPercentage;
  private Float consumption;

  @Override
  public void saveInstanceState(@NonNull Bundle out) {
    // Because nulls are skipped, a missing key on restore stands for an unset field.
    if (idRoute != null) {
      out.putLong(KEY_ID_ROUTE, idRoute);
    }
    if (routeType != null) {
      out.putInt(KEY_ROUTE_TYPE, routeType);
    }
    if (routeName != null) {
      out.putString(KEY_ROUTE_NAME, routeName);
    }
    if (routeDate != null) {
      out.putString(KEY_ROUTE_DATE, routeDate);
    }
    if (distance != null) {
      out.putInt(KEY_ROUTE_DISTANCE, distance);
    }
    if (totalTime != null) {
      out.putInt(KEY_TOTAL_TIME, totalTime);
    }
    if (calories != null) {
      out.putFloat(KEY_CALORIES, calories);
    }
    if (averageSpeed != null) {
      out.putFloat(KEY_AVG_SPEED, averageSpeed);
    }
    if (difficulty != null) {
      out.putInt(KEY_DIFFICULTY, difficulty);
    }
    if (isEverythingLoaded != null) {
      out.putBoolean(KEY_IS_LOADED, isEverythingLoaded);
    }
    if (consumptionPercentage != null) {
      out.putFloat(KEY_CONSUMPTION_PERCENTAGE, consumptionPercentage);
    }
    if (consumption != null) {
      out.putFloat(KEY_CONSUMPTION, consumption);
    }

  }

  @Override
  public RestorableViewState<IActivityDetailSummaryView> restoreInstanceState(
      Bundle in) {
    ActivityDetailSummaryViewState state = null;
    // A null Bundle returns null and leaves the fields untouched. Otherwise the values are loaded
    // into this instance, which is then returned.
    if (in != null) {

      // Missing keys read as -1, which is mapped back to null, so a stored value of exactly -1
      // also comes back as null. For example, a saved difficulty of 3 restores as 3, while an
      // absent difficulty reads -1 and becomes null.
      idRoute = in.getLong(KEY_ID_ROUTE, -1);
      if(idRoute == -1) idRoute = null;

      routeType = in.getInt(KEY_ROUTE_TYPE, -1);
      if(routeType == -1) routeType = null;

      // getString returns null for an absent key, so these strings need no marker.
      routeName = in.getString(KEY_ROUTE_NAME);
      routeDate = in.getString(KEY_ROUTE_DATE);
      // These two use no -1 marker, so an absent distance or total time restores as 0 rather than
      // null.
      distance = in.getInt(KEY_ROUTE_DISTANCE);
      totalTime = in.getInt(KEY_TOTAL_TIME);
      calories = in.getFloat(KEY_CALORIES, -1);
      if(calories == -1) calories = null;

      averageSpeed = in.getFloat(KEY_AVG_SPEED, -1);
      if(averageSpeed == -1) averageSpeed = null;

      difficulty = in.getInt(KEY_DIFFICULTY, -1);
      if(difficulty == -1) difficulty = null;

      // An absent flag reads false, so apply() takes the reload branch.
      isEverythingLoaded = in.getBoolean(KEY_IS_LOADED);

      consumptionPercentage = in.getFloat(KEY_CONSUMPTION_PERCENTAGE, -1);
      if(consumptionPercentage == -1) consumptionPercentage = null;

      consumption = in.getFloat(KEY_CONSUMPTION, -1);
      if(consumption == -1) consumption = null;


      state = this;
    }

    return state;
  }

  @Override
  public void apply(IActivityDetailSummaryView view, boolean retained) {
    // Loaded state: the view is rebuilt from the stored values alone, without querying the
    // repository.
    if (isEverythingLoaded) {
      view.setRouteId(idRoute);
      view.setRouteType(routeType);
      view.setRouteName(routeName);
      view.setDate(routeDate);
      view.setDistance(distance);
      view.setTotalTime(totalTime);
      view.setCalories(calories);
      view.setAverageSpeed(averageSpeed);
      view.setDifficulty(difficulty);
      view.setIsEverythingLoaded(isEverythingLoaded);
      view.setConsumption(consumption);
      view.setConsumptionPercentage(consumptionPercentage);
    }else {
      // Not loaded: with a known route id the view is asked to fetch it again; without one,
      // nothing is done.
      if(idRoute != null) {
        view.getData(idRoute);
      }
    }
  }

  /**
   * Sets the same field as setIdRoute.
   */
  public void setRoute(Long idRoute) {
    this.idRoute = idRoute;
  }

  public void setRouteType(Integer routeType) {
    this.routeType = routeType;
  }


  public void setRouteName(String routeName) {
    this.routeName = routeName;
  }

  public void setRouteDate(String routeDate) {
    this.routeDate = routeDate;
  }

  public void setDistance(Integer distance) {
    this.distance = distance;
  }

  public void setTotalTime(Integer totalTime) {
    this.totalTime = totalTime;
  }

  public void setIdRoute(Long idRoute) {
    this.idRoute = idRoute;
  }

  public void setCalories(Float calories) {
    this.calories = calories;
  }

  public void setAverageSpeed(Float averageSpeed) {
    this.averageSpeed = averageSpeed;
  }

  public void setDifficulty(Integer difficulty) {
    this.difficulty = difficulty;
  }

  /**
   * Must be set to true once every value has been filled in; otherwise apply() reloads instead of
   * replaying them.
   */
  public void setEverythingLoaded(Boolean everythingLoaded) {
    isEverythingLoaded = everythingLoaded;
  }

  public void setConsumptionPercentage(Float consumptionPercentage) {
    this.consumptionPercentage = consumptionPercentage;
  }

  public void setConsumption(Float consumption) {
    this.consumption = consumption;
  }
}
