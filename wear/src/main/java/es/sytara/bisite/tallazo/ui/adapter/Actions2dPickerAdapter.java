/*
 * Serves a fixed two-dimensional array of fragments to a wearable grid pager, with the outer index
 * as the row and the inner index as the column. Rows may have different lengths.
 */
package es.sytara.bisite.tallazo.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.wearable.view.FragmentGridPagerAdapter;

public class Actions2dPickerAdapter extends FragmentGridPagerAdapter {

    private static final String TAG = "Actions2dPickerAdapter";
    /**
     * The array is not copied, so changes to the caller's array show up in the counts. An index
     * out of range throws ArrayIndexOutOfBoundsException.
     */
    private final Fragment[][] fragments;

    public Actions2dPickerAdapter(FragmentManager fm, Fragment[][] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getFragment(int row, int col) {
        return fragments[row][col];
    }

    @Override
    public int getRowCount() {
        return fragments.length;
    }

    @Override
    public int getColumnCount(int row) {
        return fragments[row].length;
    }
}
