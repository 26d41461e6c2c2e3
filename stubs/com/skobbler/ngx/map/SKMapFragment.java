// Stand-in for the Skobbler/Telenav SKMaps SDK: the SDK's map fragment, a plain fragment here.
package com.skobbler.ngx.map;

import android.app.Fragment;

public class SKMapFragment extends Fragment {
}
