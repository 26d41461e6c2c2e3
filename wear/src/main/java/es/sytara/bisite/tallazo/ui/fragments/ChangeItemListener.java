/*
 * Declares one callback that receives a target row and column.
 */
package es.sytara.bisite.tallazo.ui.fragments;

public interface ChangeItemListener {
    void changeTo(int row, int column);
}
