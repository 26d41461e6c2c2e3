package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.searchresult;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The same progress dialog as in my activities, shown while a found route is loaded; it inherits
 * LoadingDialogListener.
 */
public class LoadingDialog extends es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.myactivities.LoadingDialog {

    public static LoadingDialog newInstance(MaterialDialog dialog) {
        LoadingDialog d = new LoadingDialog();
        d.setMaterialDialog(dialog);
        return d;
    }
}
