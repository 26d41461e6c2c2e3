package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.myactivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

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
        // The owner is set only once the dialog has been shown in an activity, so a dialog from
        // a destroyed activity (after a rotation) is built again for this one. One re-created by
        // the system after its process ended has nothing to show.
        if (materialDialog == null) {
            setShowsDialog(false);
        } else if (materialDialog.getOwnerActivity() != null && materialDialog.getOwnerActivity() != getActivity()) {
            materialDialog = rebuildDialog(materialDialog, getActivity());
        }
        return materialDialog;
    }

    public static MaterialDialog rebuildDialog(MaterialDialog old, Activity activity) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .progress(old.isIndeterminateProgress(), old.getMaxProgress());
        if (old.getTitleView() != null && !TextUtils.isEmpty(old.getTitleView().getText())) {
            builder.title(old.getTitleView().getText());
        }
        if (old.getContentView() != null && !TextUtils.isEmpty(old.getContentView().getText())) {
            builder.content(old.getContentView().getText());
        }
        return builder.build();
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
