package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * ViewState for the PositionView implementations.
 */
public class PositionViewState implements RestorableViewState<IPositionView> {

  /**
   * No state of the IPositionView is saved.
   */
  @Override
  public void saveInstanceState(@NonNull Bundle out) {
  }

  /**
   * No state of IPositionView is restored; always returns null.
   */
  @Override
  public RestorableViewState<IPositionView> restoreInstanceState(Bundle in) {
    // Returning null tells Mosby that no state was restored, so a fresh view state is used.
    return null;
  }

  /**
   * There is nothing to reapply, because no state is kept.
   */
  @Override
  public void apply(IPositionView view, boolean retained) {
  }
}
