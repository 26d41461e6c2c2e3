/*
 * Callback the hosting activity implements; the menu fragment casts its activity to it to close
 * the lateral menu.
 */
package es.sytara.bisite.tallazo.ui.fragments.menu;

public interface IMenuListener {
    void showLateralMenu ();
    void hideLateralMenu ();
}
