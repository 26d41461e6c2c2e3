package es.sytara.bisite.tallazo.utils.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Wraps a MaterialDialog passed in through newInstance, so that it is shown and kept by the
 * fragment manager (compare ConnectBikeDialog).
 */
public class FragmentDialogWrapper extends DialogFragment {

    MaterialDialog materialDialog;

    public static FragmentDialogWrapper newInstance(MaterialDialog dialog) {
        FragmentDialogWrapper d = new FragmentDialogWrapper();
        d.setMaterialDialog(dialog);
        return d;
    }

    public void setMaterialDialog(MaterialDialog materialDialog) {
        this.materialDialog = materialDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Forma usual de dejar persistente el dialogo al rotar la pantalla
        setRetainInstance(true);
        // A wrapper re-created by the system after its process ended has no dialog to show.
        if (this.materialDialog == null) {
            setShowsDialog(false);
        }
        return this.materialDialog;
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
