/*
 * Builds the diagnosis use case: it first waits for GetVinNumberInteract to confirm the bike's
 * VIN, and only then starts a Bluetooth diagnosis of all devices through the diagnosis manager,
 * emitting the list of bike devices found. A false VIN result, or a null or empty device list,
 * ends the stream with DiagnosisError. Instances are made only through getInstance, which passes
 * the executors, the diagnosis manager and the VIN use case to the private constructor.
 */
package es.sytara.bisite.tallazo.interactors.bike;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.exceptions.DiagnosisError;
import es.sytara.bisite.tallazo.ebm_protocol.manager.IDiagnosisManager;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.VinNumberRequestMessage;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.bike.BikeDevice;
import es.sytara.bisite.tallazo.utils.ebmprotocol.manager.impl.DiagnosisManager;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * DiagnosisInteract
 */
public final class DiagnosisInteract extends BaseInteract<List<BikeDevice>, TallazoProtocol.DiagnosisDevice> {

    private final IDiagnosisManager diagnosisManager;

    private final GetVinNumberInteract getVinNumberInteract;

    private DiagnosisInteract(final ThreadExecutor threadExecutor,
                              final PostExecutionThread postExecutionThread,
                              final IDiagnosisManager diagnosisManager,
                              final GetVinNumberInteract getVinNumberInteract) {
        super(threadExecutor, postExecutionThread);
        this.diagnosisManager = diagnosisManager;
        this.getVinNumberInteract = getVinNumberInteract;
    }

    @Override
    protected Observable<List<BikeDevice>> buildUseCaseObservable(final TallazoProtocol.DiagnosisDevice params) {
        // The VIN stream gates everything below: diagnosis is built inside flatMap, so no
        // Bluetooth work begins until the VIN step emits, and a VIN error skips diagnosis
        // entirely.
        return getVinNumberInteract.get(new VinNumberRequestMessage())
                .flatMap(new Func1<Boolean, Observable<List<BikeDevice>>>() {
                    @Override
                    public Observable<List<BikeDevice>> call(Boolean vinNumberSuccess) {
                        if (!vinNumberSuccess) {
                            return Observable.error(new DiagnosisError());
                        } else {
                            Timber.d("Begin Bluetooth Diagnosis");
                            // retry(10) resubscribes to the diagnosis after each error, allowing
                            // up to eleven attempts in all. It sits before map, so a
                            // DiagnosisError thrown for an empty list is not retried.
                            return diagnosisManager.beginBluetoothDiagnosis(TallazoProtocol.DiagnosisDevice.ALL)
                                    .retry(10)
                                    .map(new Func1<List<BikeDevice>, List<BikeDevice>>() {
                                        @Override
                                        public List<BikeDevice> call(List<BikeDevice> bikeDevices) {
                                            // A null or empty list counts as a failed diagnosis;
                                            // throwing inside map turns into onError for the
                                            // subscriber.
                                            if(bikeDevices == null || bikeDevices.isEmpty()) {
                                                throw new DiagnosisError();
                                            } else {
                                                // Logging only; the same list is passed on
                                                // unchanged.
                                                for(BikeDevice bikeDevice : bikeDevices)
                                                    Timber.d("Bike Device -> %s",bikeDevice.toString());
                                                return bikeDevices;
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Static DiagnosisInteract getInstance
     */
    public static DiagnosisInteract getInstance() {
        // Each call builds a new DiagnosisInteract, while its collaborators come from their own
        // getInstance methods.
        IDiagnosisManager diagnosisManager = DiagnosisManager.getInstance();
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        GetVinNumberInteract getVinNumberInteract = GetVinNumberInteract.getInstance();
        return new DiagnosisInteract(
                threadExecutor,
                postExecutionThread,
                diagnosisManager,
                getVinNumberInteract
        );
    }
}
