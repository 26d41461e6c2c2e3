/*
 * Keeps no login screen state: saving writes nothing to the bundle, restoring returns null and
 * applying leaves the view unchanged.
 */
package es.sytara.bisite.tallazo.ui.activities.login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class LoginViewState implements RestorableViewState<ILoginFragmentView> {

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
    }

    @Override
    public RestorableViewState<ILoginFragmentView> restoreInstanceState(Bundle in) {
        return null;
    }

    @Override
    public void apply(ILoginFragmentView view, boolean retained) {
    }
}
