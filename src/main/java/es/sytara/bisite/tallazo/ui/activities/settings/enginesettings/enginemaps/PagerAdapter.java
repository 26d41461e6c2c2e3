/*
 * Supplies one engine-map fragment for each configuration map message in the given engine
 * settings, creating each one from its page index alone. The page count is read from the settings
 * list on every call rather than cached.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;
import es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps.enginemapfragment.GenericEngineMapsFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {

    private EngineSettings engineSettings;

    public PagerAdapter(FragmentManager fm, EngineSettings engineSettings) {
        super(fm);
        this.engineSettings = engineSettings;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made whenever the pager asks for this position, and it receives only
        // the index, not the message.
        return GenericEngineMapsFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return engineSettings.getConfigurationMapsMessages().size();
    }

}
