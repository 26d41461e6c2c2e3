/*
 * Background job that reads a diagnosis of the bike's devices and pushes that device list to the
 * update interactor, gated on the shared bike model's state. Every run blocks on the chained
 * observables and reports SUCCESS only when the update yields true; a failed gate, a false result
 * or an exception all return RESCHEDULE. create() wires the singleton interactors and model for
 * AppJobCreator.
 */
package es.sytara.bisite.tallazo.jobs;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.interactors.bike.DiagnosisInteract;
import es.sytara.bisite.tallazo.interactors.devices.UpdateBikeDevicesInteract;
import es.sytara.bisite.tallazo.models.bike.BikeDevice;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public final class UpdateBikeDevicesJob extends Job {

    //region Attributes

    public static final String JOB_TAG = "BIKE_DIAGNOSIS_TAG";
    private final DiagnosisInteract diagnosisInteract;
    private final UpdateBikeDevicesInteract updateBikeDevicesInteract;
    private final BikeModel bikeModel;

    //endregion

    //region Constructors

    public UpdateBikeDevicesJob(DiagnosisInteract diagnosisInteract, UpdateBikeDevicesInteract updateBikeDevicesInteract, BikeModel bikeModel) {
        this.diagnosisInteract = diagnosisInteract;
        this.updateBikeDevicesInteract = updateBikeDevicesInteract;
        this.bikeModel = bikeModel;
    }

    //endregion

    //region Methods

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        Timber.d("Run Bike Diagnosis Job");

        Result jobResultValue;
        // Reschedule while the bike is not in state 3 and already has a complete eSN
        if (!((bikeModel.getState().intValue() == BikeModel.STATE_CONNECTED || bikeModel.geteSNComplete() == null || bikeModel.geteSNComplete().isEmpty()))) {
            jobResultValue = Result.RESCHEDULE;
        } else {
            try {
                // Each device list from the diagnosis is passed to the update interactor and the
                // results are flattened; no emission defaults to false and reschedules, and more
                // than one emission throws inside singleOrDefault and is rescheduled by the catch.
                Boolean updateResult = this.diagnosisInteract.get(null).flatMap(new Func1<List<BikeDevice>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<BikeDevice> bikeDevices) {
                        return UpdateBikeDevicesJob.this.updateBikeDevicesInteract.get(bikeDevices);
                    }
                }).toBlocking().singleOrDefault(false);
                if (updateResult) {
                    Timber.d("Bike Devices Updated Success");
                    jobResultValue = Result.SUCCESS;
                } else {
                    Timber.d("Bike Devices Updated Error");
                    jobResultValue = Result.RESCHEDULE;
                }
            } catch (Exception e) {
                Timber.e(e);
                e.printStackTrace();
                Timber.d("Bike Devices Updated Failed");
                jobResultValue = Result.RESCHEDULE;
            }
        }
        return jobResultValue;
    }

    /**
     * Same constraints as the route job: a 5 to 100 second window, a connected network, linear
     * backoff from 1 second, and replacement of any pending request with this tag.
     */
    public static JobRequest buildJobRequest() {
        return new JobRequest.Builder(JOB_TAG)
                .setExecutionWindow(5000L, 100000L)
                .setBackoffCriteria(1000L, JobRequest.BackoffPolicy.LINEAR)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequiresCharging(false)
                .setRequirementsEnforced(true)
                .setUpdateCurrent(true).build();
    }

    public static Job create() {
        UpdateBikeDevicesJob result;
        DiagnosisInteract diagnosisInteract = DiagnosisInteract.getInstance();
        BikeModel biModel = BikeModel.getInstance();
        UpdateBikeDevicesInteract updateBikeDevicesInteract = UpdateBikeDevicesInteract.getInstance();
        result = new UpdateBikeDevicesJob(diagnosisInteract, updateBikeDevicesInteract, biModel);
        return result;
    }

    //endregion

}
