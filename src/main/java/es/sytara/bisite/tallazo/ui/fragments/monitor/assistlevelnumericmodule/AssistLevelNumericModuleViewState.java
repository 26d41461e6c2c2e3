/*
 * Holds the last assist level shown, so Mosby can apply it again to a recreated view and keep it
 * in a Bundle.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.assistlevelnumericmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class AssistLevelNumericModuleViewState implements RestorableViewState<IAssistLevelNumericModuleView> {



    private final String KEY_DATA = "MapModuleViewState-speedValue";

    public Integer assistLevel;



    @Override public void saveInstanceState(Bundle out) {
        // Writes under the single KEY_DATA key, which restoreInstanceState reads back.
        out.putInt(KEY_DATA, assistLevel);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {

        if (in == null) {
            // Returning null for a missing bundle tells Mosby there is no restorable state.
            return null;
        }

        assistLevel = in.getInt(KEY_DATA);


        return this;
    }


    public AssistLevelNumericModuleViewState() {}


    public void setAssistLevel(Integer assistLevel) {
        this.assistLevel = assistLevel;
    }

    /**
     * Routes the stored level through the view's normal setter, and that setter writes it back
     * here.
     */
    @Override public void apply(IAssistLevelNumericModuleView view, boolean retained) {
        view.setAssistLevel(assistLevel);
    }

}
