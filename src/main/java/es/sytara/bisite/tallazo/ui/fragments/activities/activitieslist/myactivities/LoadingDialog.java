package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.myactivities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Progress dialog shown while a route is loaded. Cancelling it is reported to the target fragment,
 * which must implement LoadingDialogListener (compare ConnectBikeDialog).
 */
public class LoadingDialog extends DialogFragment {

    private MaterialDialog materialDialog;

    public interface LoadingDialogListener {

        //Metodo a implementar por el fragment padre para cancelar la carga
        void onCancelDialog();
    }

    public static LoadingDialog newInstance(MaterialDialog dialog) {
        LoadingDialog d = new LoadingDialog();
        d.setMaterialDialog(dialog);
        return d;
    }

    public MaterialDialog getMaterialDialog() {
        return materialDialog;
    }

    public void setMaterialDialog(MaterialDialog materialDialog) {
        this.materialDialog = materialDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Forma usual de dejar persistente el dialogo al rotar la pantalla
        setRetainInstance(true);
        return materialDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((LoadingDialogListener) getTargetFragment()).onCancelDialog();
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
