// Stand-in for the Skobbler/Telenav SKMaps SDK: initialization callback.
package com.skobbler.ngx;

public interface SKMapsInitializationListener {
    void onLibraryInitialized(boolean isSuccessful);
}
