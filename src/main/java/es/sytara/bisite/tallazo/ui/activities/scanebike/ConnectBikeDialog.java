package es.sytara.bisite.tallazo.ui.activities.scanebike;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Wraps a MaterialDialog passed in through newInstance. Results and cancellation go to the target
 * fragment, which must implement ConnectBikeDialogListener.
 */
public class ConnectBikeDialog extends DialogFragment{

    MaterialDialog materialDialog;

    public interface ConnectBikeDialogListener {

        //Metodo a implementar por el fragment padre para cancelar el escaneo
        void onCancelDialog();

        //Enviar resultado dialogo al fragment ScanBike
        void sendDataToFragment(String data);

    }

    /**
     * Sends the fixed string "data" to the target fragment, then dismisses the dialog.
     */
    public void sendBackResult() {
        // Notificar fragTarget a traves de su interfaz
        ConnectBikeDialogListener listener = (ConnectBikeDialogListener) getTargetFragment();
        listener.sendDataToFragment("data");
        dismiss();
    }

    /**
     * The dialog is kept in a field rather than in arguments; setRetainInstance keeps this
     * instance, and the field, across rotation.
     */
    public static ConnectBikeDialog newInstance(MaterialDialog dialog){
        ConnectBikeDialog d = new ConnectBikeDialog();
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
        // A dialog re-created by the system after its process ended has nothing to show.
        if (this.materialDialog == null) {
            setShowsDialog(false);
        }

        return this.materialDialog;
    }

    public void setDialogContent(String content){
        MaterialDialog materialDialog = getMaterialDialog();
        if(materialDialog != null) {
            materialDialog.setContent(content);
        }
    }

    @Override
    public void onCancel(DialogInterface d) {
        super.onCancel(d);
        //Notificación a través del interfaz
        ConnectBikeDialogListener listener = (ConnectBikeDialogListener) getTargetFragment();
        listener.onCancelDialog();
    }

    @Override
    public void onDestroyView()
    {
        // A retained dialog would be dismissed when its view is destroyed on rotation. Clearing
        // the dismiss message prevents that.
        if (getDialog() != null && getRetainInstance()){
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        if (getDialog() != null){
            // Guardando el ancho de la pantalla
            final Window window = getDialog().getWindow();

            Point size = new Point();
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);

            int width = size.x;
            // The width is three quarters of the display, e.g. 1080 px becomes 810 px; the height
            // wraps the content.
            window.setLayout((int)(width * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            if (getDialog().isShowing()){
                getDialog().getCurrentFocus();
            }
        }
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
