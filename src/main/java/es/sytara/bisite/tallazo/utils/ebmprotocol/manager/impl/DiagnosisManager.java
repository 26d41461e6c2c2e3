/*
 * Runs one bike diagnosis session at a time over the app-wide event bus, as a lazily created
 * singleton. beginBluetoothDiagnosis resets the session and returns a stream that posts an
 * InitDiagnosisMessage when it is subscribed to. The ACK handler then posts a single
 * RequestDiagnosisData for the chosen device type. The VIN and read-unit handlers fill a list
 * holding one BikeDevice per device type, and the end handler emits that list or an error. All
 * handlers use the subject, list and flags that beginBluetoothDiagnosis sets, so it must be called
 * before any diagnosis messages arrive.
 */
package es.sytara.bisite.tallazo.utils.ebmprotocol.manager.impl;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.manager.IDiagnosisManager;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.DeviceVinNumberMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndDiagnosisMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.InitDiagnosisACKMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ReadUnitMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.InitDiagnosisMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.RequestDiagnosisData;
import es.sytara.bisite.tallazo.models.bike.BikeDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

import timber.log.Timber;

/**
 * Diagnosis manager. Receives the events and manages all diagnosis data
 */

public final class DiagnosisManager implements IDiagnosisManager {

    /**
     * Seconds the returned stream waits for the device list before it fails with a timeout error.
     */
    private final Long DIAGNOSIS_TIMEOUT = 3L;

    private final GenericRxBus rxBus;

    /**
     * Replaced with a fresh list by each beginBluetoothDiagnosis, so each session starts with no
     * devices.
     */
    private List<BikeDevice> devices;

    private SerializedSubject<List<BikeDevice>, List<BikeDevice>> diagnosisPublishSubject;
    private TallazoProtocol.DiagnosisDevice device;
    /**
     * These two flags make the init and data-request messages go out at most once per session;
     * resetProcess clears both.
     */
    private boolean diagnosisDataSended = false;
    private boolean initDiagnosisSended = false;
    private Subscription subscription;

    private DiagnosisManager(GenericRxBus rxBus) {
        // Only getInstance calls this constructor, so this check rejects a second construction
        // while an instance already exists.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }

        this.rxBus = rxBus;
        this.devices = new ArrayList<BikeDevice>();
    }

    private static volatile DiagnosisManager INSTANCE = null;

    public static DiagnosisManager getInstance() {

        // Double-checked locking: the volatile field lets later calls skip the lock once the
        // instance exists.
        if (INSTANCE == null) {
            synchronized (DiagnosisManager.class) {
                if (INSTANCE == null) {
                    GenericRxBus rxBus = GenericRxBus.getInstance();

                    INSTANCE = new DiagnosisManager(rxBus);
                }
            }
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        // Throws when nothing is active. After it runs, the next getInstance builds a new instance
        // with an empty device list.
        if (INSTANCE == null) {
            throw new IllegalStateException("No active instance");
        }
        INSTANCE = null;
    }

    private void resetProcess() {
        diagnosisDataSended = false;
        initDiagnosisSended = false;
    }

    /**
     * Linear scan that returns the first device with an equal type, or null when there is none.
     */
    private BikeDevice findBikeDeviceByType(final TallazoProtocol.DiagnosisDevice deviceType) {
        BikeDevice d0 = null;
        for (BikeDevice device : devices) {
            if (device.getDeviceType().equals(deviceType)) {
                d0 = device;
                break;
            }
        }
        return d0;
    }

    /**
     * Begins the diagnosis for the device type provided. The init diagnosis message is sent
     * on subscription; the returned observable emits the collected devices once the diagnosis
     * ends, or fails if it does not end within the timeout.
     */
    @Override
    public synchronized Observable<List<BikeDevice>> beginBluetoothDiagnosis(TallazoProtocol.DiagnosisDevice device) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        resetProcess();
        this.devices = new ArrayList<BikeDevice>();
        // A new subject per session keeps subscribers of an earlier session from seeing this
        // session's result. The serialized form makes calls from different threads arrive one at a
        // time.
        diagnosisPublishSubject = PublishSubject.<List<BikeDevice>>create().toSerialized();
        this.device = device;

        return diagnosisPublishSubject.asObservable().doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // If the bus has no observers, nothing is posted, and the stream then fails when
                // the timeout runs out.
                if (rxBus.hasObservers() && !initDiagnosisSended) {
                    Timber.d("---Init diagnosis process---");
                    rxBus.post(new SendEbikeMessage(new InitDiagnosisMessage()));
                    initDiagnosisSended = true;

                }
            }
        }).flatMap(new Func1<List<BikeDevice>, Observable<List<BikeDevice>>>() {
            @Override
            public Observable<List<BikeDevice>> call(final List<BikeDevice> t) {
                // Passes each list through unchanged; take(1) then completes the stream after the
                // first list.
                return Observable.just(t);
            }
        }).timeout(DIAGNOSIS_TIMEOUT, TimeUnit.SECONDS).take(1);
    }


    /**
     * this method handle the vin number of a device
     *
     * @param deviceVinNumberMessage
     */
    @Override
    public void onDeviceVinNumber(DeviceVinNumberMessage deviceVinNumberMessage) {
        Timber.d("BikeDevice Vibn number of %d : %s", deviceVinNumberMessage.getDevice().getCode(), deviceVinNumberMessage.getVinNumber());
        // A device code of 0 is ignored. Otherwise a repeated VIN for a known type overwrites the
        // stored VIN instead of adding a second entry.
        if (deviceVinNumberMessage.getDevice().getCode() != 0 && devices != null) {
            BikeDevice d = findBikeDeviceByType(deviceVinNumberMessage.getDevice());

            if (d == null) {
                BikeDevice newDevice = new BikeDevice();
                newDevice.setDeviceType(deviceVinNumberMessage.getDevice());
                newDevice.setVinNumber(deviceVinNumberMessage.getVinNumber());

                devices.add(newDevice);
            } else {
                d.setVinNumber(deviceVinNumberMessage.getVinNumber());
            }
        }
    }

    /**
     * This method handle the Read unit of the devices. For each device, the device send to
     * us the information requested using init diagnosis method
     *
     * @param readUnitMessage
     */
    @Override
    public void onReadUnit(ReadUnitMessage readUnitMessage) {
        Timber.d("On Read Unit");
        // Locks the current list object. Because each session creates a new list, the lock only
        // covers handlers working on the same session.
        synchronized (devices) {
            Timber.d("Read unit received: BikeDevice: %d Type: %d Data:%s", readUnitMessage.getDevice().getCode(), readUnitMessage.getType().getCode(), readUnitMessage.getData());
            BikeDevice d0 = findBikeDeviceByType(readUnitMessage.getDevice());
            if (d0 == null) {
                d0 = new BikeDevice();
                d0.setDeviceType(readUnitMessage.getDevice());

                devices.add(d0);
            }

            // Read types not handled here still leave a BikeDevice created for that device type.
            switch (readUnitMessage.getType()) {
                case CODING:
                    d0.setCoding(readUnitMessage.getData());
                    break;
                case FIRMWARE:
                    d0.setFirmware(readUnitMessage.getData());
                    break;
                case SERIAL:
                    d0.setPart_number(readUnitMessage.getData());
                    break;
                case STATUS:
                    // If the data is not an integer, for example "abc", the parse fails and -1 is
                    // passed to getFromValue.
                    int status = -1;
                    try {
                        status = Integer.parseInt(readUnitMessage.getData());
                    } catch (Exception e) {
                    }
                    d0.setStatus(TallazoProtocol.EBMStatus.getFromValue(status));
                    break;
            }
        }
    }

    @Override
    public void onEndDiagnosis(EndDiagnosisMessage endDiagnosisMessage) {
        Timber.d("End Diagnosis message: %s", endDiagnosisMessage.getResult().getMessage());
        if (endDiagnosisMessage.getResult().equals(TallazoProtocol.DiagnosisResult.OK)) {
            // Emits the same list object the handlers filled. A non-OK result instead errors the
            // subject, and the onCompleted after it has no effect because a subject delivers only
            // one terminal event.
            diagnosisPublishSubject.onNext(devices);
            diagnosisPublishSubject.onCompleted();
        } else {
            diagnosisPublishSubject.onError(new DiagnosisFailed());
            diagnosisPublishSubject.onCompleted();
        }
    }

    /**
     * Carries no message; it marks both a non-OK diagnosis end and a failed init ACK.
     */
    private class DiagnosisFailed extends Exception {
    }

    /**
     * On InitDiagnosis ACK message, fails the diagnosis if the ACK reports a failure,
     * then requests the diagnosis data for the current device once
     *
     * @param initDiagnosisACKMessage
     */
    @Override
    public void onInitDiagnosisACK(InitDiagnosisACKMessage initDiagnosisACKMessage) {
        Timber.d("On Init Diagnosis ACK Message");
        // A FAIL status errors the stream, but the method keeps going, so the data request below
        // can still be posted.
        if (initDiagnosisACKMessage.getStatus().equals(InitDiagnosisACKMessage.InitDiagnosisACKStatus.FAIL)) {
            diagnosisPublishSubject.onError(new DiagnosisFailed());
        }
        Timber.d("InitDiagnosisACK received %s", initDiagnosisACKMessage.getIncomingMessageAsText());
        if (!diagnosisDataSended) {
            Timber.d("Request diagnosis data");
            this.rxBus.post(new SendEbikeMessage(new RequestDiagnosisData(this.device)));
            diagnosisDataSended = true;
        }
    }
}
