package es.sytara.bisite.tallazo.ui.activities.scanebike;

/**
 * Callbacks from the scanning fragment to its container when scanning starts and when it finishes
 * successfully.
 */
public interface IFragmentEbikeToContainer {

    //Indicar que se inicia el escaneo
    void startScanning();

    //Indicar que se finaliza correctamente el escaneo
    void finishScanning();
}
