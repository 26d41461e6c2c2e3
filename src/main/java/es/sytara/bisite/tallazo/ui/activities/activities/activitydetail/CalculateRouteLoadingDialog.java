package es.sytara.bisite.tallazo.ui.activities.activities.activitydetail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Keeps the progress dialog shown while the route to follow is calculated (compare
 * ConnectBikeDialog).
 */
public class CalculateRouteLoadingDialog extends DialogFragment {

    private MaterialDialog materialDialog;

    public static CalculateRouteLoadingDialog newInstance(MaterialDialog dialog) {
        CalculateRouteLoadingDialog d = new CalculateRouteLoadingDialog();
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
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
