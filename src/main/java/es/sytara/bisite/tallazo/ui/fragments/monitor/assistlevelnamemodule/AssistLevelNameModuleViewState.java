/*
 * Keeps the last assist level so Mosby can replay it onto a recreated view and save it in a
 * bundle.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.assistlevelnamemodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class AssistLevelNameModuleViewState implements RestorableViewState<IAssistLevelNameModuleView> {

        private final String KEY_DATA = "JoystickModuleViewState-assistValue";
        public Integer assistLevel;

        @Override
        public void saveInstanceState(Bundle out) {
                // putInt unboxes the field, so a level must have been set through setAssistLevel
                // before a save.
                out.putInt(KEY_DATA, assistLevel);
        }

        @Override
        public RestorableViewState restoreInstanceState(Bundle in) {
                if (in == null)
                        return null;
                else {
                        // getInt yields 0 when the key is missing, so the restored level is never
                        // null.
                        assistLevel = in.getInt(KEY_DATA);
                        return this;
                }
        }

        public void setAssistLevel(Integer assistLevel) {
                this.assistLevel = assistLevel;
        }

        @Override
        public void apply(IAssistLevelNameModuleView view, boolean retained) {
                        // Replays the stored level unchanged, including null.
                        view.setAssistLevel(assistLevel);
        }
}
