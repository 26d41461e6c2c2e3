/*
 * Holds the last menu and via point icon and title that the fragment showed. It writes them to a
 * Bundle, reads them back, and replays them onto a view. The fragment's setters keep it current,
 * and apply redraws the menu first and then the via point line.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectlocation;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectLocationViewState implements RestorableViewState<ISelectLocationView> {

    private static final String VIAPOINT_ICON  = "viapoint_icon";
    private static final String VIAPOINT_TITLE = "viapoint_title";
    private static final String MENU_FIELD     = "menu";

    private Integer icon;
    private String title;
    private List<Map<String, Object>> menu;

    @Override public void saveInstanceState(@NonNull Bundle out) {
        // Only values that have been set are written to the bundle.
        if (icon != null) {
            out.putInt(VIAPOINT_ICON, icon);
        }
        if (title != null) {
            out.putString(VIAPOINT_TITLE, title);
        }
        if (menu != null) {
            // Copied into an ArrayList so that putSerializable receives a Serializable list
            // whatever List type was given.
            out.putSerializable(MENU_FIELD, new ArrayList<Map<String, Object>>(menu));
        }
    }

    @Override public RestorableViewState<ISelectLocationView> restoreInstanceState(Bundle in) {
        // A null bundle yields null, signalling that nothing could be restored.
        if (in == null) {
            return null;
        }

        icon = in.getInt(VIAPOINT_ICON);
        title = in.getString(VIAPOINT_TITLE);
        menu = (List<Map<String, Object>>) in.getSerializable(MENU_FIELD);

        return this;
    }

    @Override public void apply(ISelectLocationView view, boolean retained) {
        if (menu != null) {
            view.showMenu(menu);
        }

        // The via point line is replayed only when both of its parts are present.
        if (icon != null && title != null) {
            view.setCurrentViaPointInfo(icon, title);
        }
    }

    public void setMenu(List<Map<String, Object>> menu) {
        this.menu = menu;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
