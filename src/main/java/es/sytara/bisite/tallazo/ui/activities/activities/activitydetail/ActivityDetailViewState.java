/*
 * Saves which fragment the activity detail view shows into an Android Bundle, restores it from
 * one, and hands it back to the view on apply.
 */
package es.sytara.bisite.tallazo.ui.activities.activities.activitydetail;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class ActivityDetailViewState implements RestorableViewState<IActivityDetailView> {
  private String KEY_CURRENT_FRAGMENT = ActivityDetailViewState.class.getSimpleName() + "currentFragment";
  private Integer currentFragment;

  @Override public void saveInstanceState(@NonNull Bundle out) {
    if(currentFragment != null){
      out.putInt(KEY_CURRENT_FRAGMENT, currentFragment);
    }
  }

  @Override public RestorableViewState<IActivityDetailView> restoreInstanceState(Bundle in) {
    if(in == null){
      return null;
    }
    // A bundle without the key restores -1, so apply then passes -1 rather than null; a null
    // bundle returns null and restores nothing.
    currentFragment = in.getInt(KEY_CURRENT_FRAGMENT, -1);
    return this;
  }

  @Override public void apply(IActivityDetailView view, boolean retained) {
    view.setCurrentFragment(currentFragment);
  }

  public void setCurrentFragment(Integer currentFragment) {
    this.currentFragment = currentFragment;
  }
}
