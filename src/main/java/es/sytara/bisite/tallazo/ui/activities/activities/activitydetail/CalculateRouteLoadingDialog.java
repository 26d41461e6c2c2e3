package es.sytara.bisite.tallazo.ui.activities.activities.activitydetail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.myactivities.LoadingDialog;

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
        // A dialog re-created by the system after its process ended has nothing to show, and one
        // from a destroyed activity (after a rotation) is built again for this one.
        if (materialDialog == null) {
            setShowsDialog(false);
        } else if (materialDialog.getOwnerActivity() != null && materialDialog.getOwnerActivity() != getActivity()) {
            materialDialog = LoadingDialog.rebuildDialog(materialDialog, getActivity());
        }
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
