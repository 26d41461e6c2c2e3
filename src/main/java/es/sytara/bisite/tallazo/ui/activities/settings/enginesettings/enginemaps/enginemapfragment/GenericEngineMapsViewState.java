/*
 * Keeps no state: nothing is saved or applied, so after restoration the fragment rebuilds its
 * chart from the model in onViewCreated.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps.enginemapfragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class GenericEngineMapsViewState implements RestorableViewState<IGenericEngineMapsView> {

  @Override public void saveInstanceState(@NonNull Bundle out) {

  }

  @Override public RestorableViewState<IGenericEngineMapsView> restoreInstanceState(Bundle in) {
    // A null bundle yields null instead of this instance.
    if (in == null) {
      return null;
    }
    return this;
  }

  @Override public void apply(IGenericEngineMapsView view, boolean retained) {

  }
}
