package es.sytara.bisite.tallazo.ui.fragments.monitor.autonomycirclemodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * The ViewState for the {@link IAutonomyCircleModuleView} / {@link AutonomyCircleModuleFragment} to retain and persist data.
 */
public class AutonomyCircleModuleViewState implements RestorableViewState<IAutonomyCircleModuleView> {

  public Float remainingDistanceValue;
  public Integer remainingTimeValue;
  public Float remainingPercentageValue;

  // Keys for storing the ViewState
  private final String KEY_REMAINING_DISTANCE_VALUE = "AutonomyCircleModule-remaining-distance-data";
  private final String KEY_REMAINING_TIME_VALUE = "AutonomyCircleModule-remaining-time-data";
  private final String KEY_REMAINING_PERCENTAGE_VALUE = "AutonomyCircleModule-remaining-percentage-data";


  @Override public void saveInstanceState(Bundle out) {
    // Null values are not written, so their keys are absent from the bundle.
    if(remainingDistanceValue!=null) out.putFloat(KEY_REMAINING_DISTANCE_VALUE, remainingDistanceValue);
    if (remainingTimeValue!=null) out.putInt(KEY_REMAINING_TIME_VALUE, remainingTimeValue);
    if(remainingPercentageValue!=null) out.putFloat(KEY_REMAINING_PERCENTAGE_VALUE, remainingPercentageValue);
  }

  @Override public RestorableViewState restoreInstanceState(Bundle in) {
    // A null bundle returns null, which means nothing was restored.
    if(in == null)
      return null;

        // A missing key reads as -1, which maps back to null. A value actually stored as -1 is
        // also restored as null.
        remainingDistanceValue = in.getFloat(KEY_REMAINING_DISTANCE_VALUE, -1f);
        if(remainingDistanceValue == -1)
        {
            remainingDistanceValue = null;
        }
        remainingTimeValue = in.getInt(KEY_REMAINING_TIME_VALUE, -1);
        if(remainingTimeValue == -1)
        {
            remainingTimeValue = null;
        }
        remainingPercentageValue = in.getFloat(KEY_REMAINING_PERCENTAGE_VALUE, -1f);
        if(remainingPercentageValue == -1)
        {
            remainingPercentageValue = null;
        }

    return this;
  }

  /**
   * These values are the ones saveInstanceState writes and apply shows. Nulls are allowed and mean
   * not available.
   */
  public void setData(Float remainingDistanceValue, Integer remainingTimeValue, Float remainingPercentageValue){
      this.remainingDistanceValue = remainingDistanceValue;
      this.remainingTimeValue = remainingTimeValue;
      this.remainingPercentageValue = remainingPercentageValue;
  }

  /**
   * This is called with the MVP View and updates the View accordingly to the ViewState.
   *
   * ViewState逻辑的核心方法---如何把 Presenter 获取的 数据设置给View层呈现
   * @param view The MVP view
   * @param retained true, if the ViewState is retained because of a orientation change (retained fragment) and therefore
   * the activity or fragment was never killed.
   * false, if the ViewState was deserialized from disk because the Activity/Fragment was killed and recreated by Android.
   */
  @Override public void apply(IAutonomyCircleModuleView view, boolean retained) {
    // Each null field puts its view in the not-available state instead of showing a value.
    if(remainingDistanceValue != null) view.setRemainingDistance(remainingDistanceValue);
    else view.setRemainingDistanceNotAvailableState();
    if(remainingTimeValue != null) view.setRemainingTime(remainingTimeValue);
    else view.setRemainingTimeNotAvailableState();
    if(remainingPercentageValue != null) view.setRemainingPercentage(remainingPercentageValue);
    else view.setRemainingPercentageNotAvailableState();
  }
}
