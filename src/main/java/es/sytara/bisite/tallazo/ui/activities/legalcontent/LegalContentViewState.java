/*
 * A view state that keeps and restores nothing: save writes no data, restore returns null, and
 * apply leaves the view unchanged, so the screen always rebuilds from its arguments.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class LegalContentViewState implements RestorableViewState<ILegalContentFragmentView> {
  @Override public void saveInstanceState(@NonNull Bundle out) {

  }

  @Override public RestorableViewState<ILegalContentFragmentView> restoreInstanceState(Bundle in) {
    return null;
  }

  @Override public void apply(ILegalContentFragmentView view, boolean retained) {

  }
}
