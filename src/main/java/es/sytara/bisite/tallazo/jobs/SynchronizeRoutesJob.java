/*
 * Background job that synchronizes routes by blocking on the route interactor and turns its
 * boolean outcome into a job result, retrying through RESCHEDULE on a false result or any
 * exception. AppJobCreator builds it through create(), and buildJobRequest() gives the request
 * that is scheduled under the same tag.
 */
package es.sytara.bisite.tallazo.jobs;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.interactors.activities.SynchronizeRoutesInteract;

import timber.log.Timber;

public final class SynchronizeRoutesJob extends Job {

    //region Attributes

    public static final String JOB_TAG = "SYNCHRONIZE_ROUTES_TAG";
    private static Long TIMEOUT = 90L;
    private final SynchronizeRoutesInteract synchronizeRoutesInteract;

    //endregion

    //region Constructors

    public SynchronizeRoutesJob(SynchronizeRoutesInteract synchronizeRoutesInteract) {
        this.synchronizeRoutesInteract = synchronizeRoutesInteract;
    }

    //endregion

    //region Methods

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        Timber.d("Run Synchronize Routes Job");
        Result rsResult = Job.Result.SUCCESS;
        try {
            // Blocks until the observable ends; emitting nothing counts as success, while more
            // than one item makes singleOrDefault throw, which lands in the catch and reschedules.
            Boolean sincSucces = this.synchronizeRoutesInteract.get(null).toBlocking().singleOrDefault(true);
            if (sincSucces) {
                Timber.d("Sync Successfully");
            } else {
                Timber.d("Sync Failed");
                rsResult = Job.Result.RESCHEDULE;
            }

        } catch (Exception e) {
            e.printStackTrace();
            rsResult = Job.Result.RESCHEDULE;
            Timber.d("Sync Failed");
        }
        return rsResult;
    }

    /**
     * Runs between 5 and 100 seconds after scheduling, only with a connected network, with linear
     * backoff from 1 second; setUpdateCurrent replaces a pending request with this tag.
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

    /**
     * Called reflectively by AppJobCreator, so it must stay static, public and parameterless.
     */
    public static Job create() {
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        return new SynchronizeRoutesJob(SynchronizeRoutesInteract.getInstance(appContext));
    }
    //endregion
}
