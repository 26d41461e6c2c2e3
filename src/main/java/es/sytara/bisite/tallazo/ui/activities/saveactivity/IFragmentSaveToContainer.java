/*
 * Lets a save-route fragment ask its host activity to show result, continue-or-discard and loading
 * dialogs.
 */
package es.sytara.bisite.tallazo.ui.activities.saveactivity;

public interface IFragmentSaveToContainer {
    public void showSavedRoute (Boolean created, Long idRoute, Integer difficulty, Integer bikeType);
    public void showDialogContinueOrDiscard();
    public void showLoadingDialog ();
    public void hideLoadingDialog ();
}
