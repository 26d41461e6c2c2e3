package es.sytara.bisite.tallazo.ui.activities.settings;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ui.UserTap;

import java.lang.reflect.Field;

/**
 * Test support: works the rows of a preference screen as the rider does.
 */
public final class PreferenceRows {

    private PreferenceRows() {
    }

    /**
     * The app's PreferencesManager, reading and writing this test's preference file as the screens
     * do. Robolectric gives each test new preferences, while the singleton made by an earlier test
     * (and held by other singletons) still holds that test's file.
     */
    public static PreferencesManager preferencesOfThisTest() throws ReflectiveOperationException {
        BaseApplication app = BaseApplication.getInstance();
        PreferencesManager preferences = PreferencesManager.getInstance(app);
        Field file = PreferencesManager.class.getDeclaredField("mPref");
        file.setAccessible(true);
        file.set(preferences, PreferenceManager.getDefaultSharedPreferences(app));
        return preferences;
    }

    /** The view of a row, scrolled into the list. */
    public static View row(PreferenceFragmentCompat fragment, String key) {
        RecyclerView list = fragment.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Selects the index-th choice in the drop-down of a row. */
    public static void choose(PreferenceFragmentCompat fragment, String key, int index) {
        ((Spinner) row(fragment, key).findViewById(R.id.spinner)).setSelection(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the number dialog of a row, sets the number and presses OK; gives the number it opened at. */
    public static int pick(PreferenceFragmentCompat fragment, String key, int value) {
        fragment.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fragment.getFragmentManager()
                .findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        NumberPicker picker = alert.findViewById(R.id.number_picker);
        int opened = picker.getValue();
        picker.setValue(value);
        UserTap.tap(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        return opened;
    }
}
