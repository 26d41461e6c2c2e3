package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of the last position screen: the bike's status at the last disconnection, then
 * the map of where it was left.
 */
public class LastPositionViewPagerAdapter extends FragmentPagerAdapter {

  public LastPositionViewPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override
  public Fragment getItem(int position) {
    return position == 0 ? new StatusFragment() : new PositionFragment();
  }

  @Override
  public int getCount() {
    return 2;
  }
}
