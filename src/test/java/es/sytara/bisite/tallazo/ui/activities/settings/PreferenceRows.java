package es.sytara.bisite.tallazo.ui.activities.settings;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;

import java.lang.reflect.Field;

/**
 * Test support: works the rows of a preference screen as the rider does.
 */
public final class PreferenceRows {

    private PreferenceRows() {
    }

    /**
     * PreferencesManager over this test's preference file. Robolectric gives each test new
     * preferences, while the singleton made in an earlier test still holds that test's file; the
     * rows of a screen store into the new one.
     */
    public static PreferencesManager freshPreferences() throws ReflectiveOperationException {
        Field instance = PreferencesManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        return PreferencesManager.getInstance(BaseApplication.getInstance());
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

    /** Opens the number dialog of a row, sets the number and presses OK. */
    public static void pick(PreferenceFragmentCompat fragment, String key, int value) {
        fragment.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fragment.getFragmentManager()
                .findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((NumberPicker) alert.findViewById(R.id.number_picker)).setValue(value);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
