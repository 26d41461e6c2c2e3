/*
 * Lazily builds one shared instance that registers every known job class under its tag, hands that
 * map to an AppJobCreator, attaches the creator to the JobManager, and then forwards scheduling
 * requests to that manager.
 */
package es.sytara.bisite.tallazo.jobs;

import android.app.Application;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.HashMap;
import java.util.Map;

public final class EBMJobsFactory {

    //region Attributes

    private static volatile EBMJobsFactory INSTANCE = null;
    private final Application application;
    private JobManager jobManager;

    //endregion

    //region Constructors

    private EBMJobsFactory(Application application) {
        this.application = application;
        Map<String, Class<? extends Job>> appJobCreatorMap = provideJobs();
        AppJobCreator appJobCreator = new AppJobCreator(appJobCreatorMap);
        jobManager = provideJobManager(appJobCreator);
    }

    //endregion

    //region Methods

    private Map<String, Class<? extends Job>> provideJobs() {
        Map<String, Class<? extends Job>> jobs = new HashMap<String, Class<? extends Job>>();

        // Keys must equal the tag each job's JobRequest is built with, otherwise the creator finds
        // no class for it.
        jobs.put(SynchronizeRoutesJob.JOB_TAG, SynchronizeRoutesJob.class);
        jobs.put(UpdateBikeDevicesJob.JOB_TAG, UpdateBikeDevicesJob.class);

        return jobs;
    }

    private JobManager provideJobManager(AppJobCreator appJobCreator) {
        // create() must run before instance(), which returns the manager that create() just set
        // up.
        JobManager.create(application).addJobCreator(appJobCreator);
        return JobManager.instance();
    }

    /**
     * Double-checked locking over the volatile field; the application argument is used only by the
     * first call, and later calls return the existing instance unchanged.
     */
    public static EBMJobsFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (EBMJobsFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EBMJobsFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    public void scheduleJob(JobRequest jobRequest) {
        jobManager.schedule(jobRequest);
    }

    //endregion
}
