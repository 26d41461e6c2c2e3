// Stand-in for the Skobbler/Telenav SKMaps SDK: a map style (folder and style file).
package com.skobbler.ngx.map;

public class SKMapViewStyle {
    private final String styleFileName;

    public SKMapViewStyle(String resourceFolderPath, String styleFileName) {
        this.styleFileName = styleFileName;
    }

    public String getStyleFileName() {
        return styleFileName;
    }
}
