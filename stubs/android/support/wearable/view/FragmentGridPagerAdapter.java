// Stand-in for the Wear support library's FragmentGridPagerAdapter: a grid of framework fragments.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;

public abstract class FragmentGridPagerAdapter {
    final FragmentManager fragmentManager;

    public FragmentGridPagerAdapter(FragmentManager fm) { fragmentManager = fm; }

    public abstract Fragment getFragment(int row, int column);
    public abstract int getRowCount();
    public abstract int getColumnCount(int row);
}
