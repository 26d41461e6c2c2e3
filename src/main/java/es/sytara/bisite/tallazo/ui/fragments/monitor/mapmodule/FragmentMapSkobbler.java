/*
 * Extends the Skobbler map fragment without adding or overriding anything, so it behaves as
 * SKMapFragment.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.mapmodule;

import com.skobbler.ngx.map.SKMapFragment;

public class FragmentMapSkobbler extends SKMapFragment {
}
