package es.sytara.bisite.tallazo.ui.activities.activities.activitydetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.charts.ActivityChartsFragment;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail1.ActivityDetail1Fragment;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail2.ActivityDetail2Fragment;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail3.ActivityDetail3Fragment;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.map.MapFragment;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.strava.StravaFragment;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.summary.ActivityDetailSummaryFragment;

/**
 * The pages of the activity detail, in the order of the bottom bar tabs (summary, detail 1 to 3,
 * map, charts, Strava). Each page reads the route id from the activity's intent.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private static final int PAGES = 7;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new ActivityDetail1Fragment();
            case 2:
                return new ActivityDetail2Fragment();
            case 3:
                return new ActivityDetail3Fragment();
            case 4:
                return new MapFragment();
            case 5:
                return new ActivityChartsFragment();
            case 6:
                return new StravaFragment();
            default:
                return new ActivityDetailSummaryFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGES;
    }
}
