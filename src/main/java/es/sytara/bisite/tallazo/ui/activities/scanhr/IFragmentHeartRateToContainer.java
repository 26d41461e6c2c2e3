/*
 * Lets the scan fragment tell its host activity when scanning starts and ends.
 */
package es.sytara.bisite.tallazo.ui.activities.scanhr;

public interface IFragmentHeartRateToContainer {
    void finishScanning();
    void startScanning();
}
