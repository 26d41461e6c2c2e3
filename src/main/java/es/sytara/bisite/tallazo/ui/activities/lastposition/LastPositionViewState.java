package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * ViewState for LastPositionActivity
 */
public class LastPositionViewState implements RestorableViewState<ILastPositionView> {

  /**
   * No state of the LastPositionActivity is saved.
   */
  @Override
  public void saveInstanceState(@NonNull Bundle out) {
  }

  /**
   * No state of LastPositionActivity is restored; always returns null.
   */
  @Override
  public RestorableViewState<ILastPositionView> restoreInstanceState(Bundle in) {
    // Returning null tells Mosby that no state was restored, so a fresh view state is used.
    return null;
  }

  /**
   * There is nothing to reapply, because no state is kept.
   */
  @Override
  public void apply(ILastPositionView view, boolean retained) {
  }
}
