package es.sytara.bisite.tallazo.ebm_protocol.manager;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.DeviceVinNumberMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndDiagnosisMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.InitDiagnosisACKMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ReadUnitMessage;

import java.util.List;

import rx.Observable;

/**
 * T is the element type of the emitted lists; usually a message, but left open for other result
 * objects.
 */
public interface IDiagnosisManager <T>{
    /**
     * Interface that define the rx Phases whose must be developed by a Config Classs in order to make a Diagnosis
     */
        //RX Theory Description
                /* The rx Java Observable wich is
                returning a Observalbe List of Messages inte the generic type <T>,
                In general the <T> should be a Message but it is abstracted so other objects could be return as a result of the process.
                for example this type could be a custon Object that contains all the information about any device diagnosis


        */

    /**
     *
     * @param DiagnosisDevice The diagnosis device wich is developing the process
     * @return an Observable Object that is passing all the messages tou the subcribed
     */
    Observable<List<T>> beginBluetoothDiagnosis(TallazoProtocol.DiagnosisDevice DiagnosisDevice);

    /***
     * This method is waiting for the INIT_DIAG_ACK messages to start the diagnosis
     * @param initDiagnosisACKMessage
     */
    void onInitDiagnosisACK(InitDiagnosisACKMessage initDiagnosisACKMessage);

    /**
     * Called for each unit reading received while a diagnosis runs.
     */
    void onReadUnit(ReadUnitMessage readUnitMessage);

    /**
     * Called when the device reports that the diagnosis has finished.
     */
    void onEndDiagnosis(EndDiagnosisMessage endDiagnosisMessage);

    /**
     * Called when a device reports its VIN number during diagnosis.
     */
    void onDeviceVinNumber(DeviceVinNumberMessage deviceVinNumberMessage);


}
