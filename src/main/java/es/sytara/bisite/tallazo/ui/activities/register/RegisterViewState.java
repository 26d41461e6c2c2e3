/*
 * Mosby view state for the register screen that holds nothing: saving writes no data, restoring
 * returns null and apply changes nothing on the view.
 */
package es.sytara.bisite.tallazo.ui.activities.register;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class RegisterViewState implements RestorableViewState<IRegisterView> {
    @Override
    public void saveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public RestorableViewState<IRegisterView> restoreInstanceState(Bundle in) {
        return null;
    }

    @Override
    public void apply(IRegisterView view, boolean retained) {

    }
}
