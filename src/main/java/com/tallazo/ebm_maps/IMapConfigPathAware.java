/*
 * Gets and sets two paths, the map-creator file and the map resources folder, which SkMapsManager
 * fills in after the SKMaps library starts.
 */
package com.tallazo.ebm_maps;

public interface IMapConfigPathAware {
    String getMapCreatorFilePath();

    String getMapResourcesDirPath();

    void setMapCreatorFilePath(String mapCreatorFilePath);

    void setMapResourcesDirPath(String mapResourcesDirPath);
}
