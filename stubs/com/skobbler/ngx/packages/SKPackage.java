// Stand-in for the Skobbler/Telenav SKMaps SDK: an installed map package.
package com.skobbler.ngx.packages;

public class SKPackage {
    private final String name;
    private final int version;

    SKPackage(String name, int version) {
        this.name = name;
        this.version = version;
    }

    /** The package (map) code. */
    public String getName() {
        return name;
    }

    /** The map version it was installed at. */
    public int getVersion() {
        return version;
    }
}
