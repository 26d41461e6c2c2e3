/*
 * Builds jobs for the job manager by looking up a tag in the supplied tag-to-class map and
 * reflectively calling that class's static no-argument create() method.
 */
package es.sytara.bisite.tallazo.jobs;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

import java.lang.reflect.Method;
import java.util.Map;

import timber.log.Timber;

public final class AppJobCreator implements JobCreator {

    //region Attributes

    protected Map<String, Class<? extends Job>> jobs;

    //endregion

    //region Constructors

    public AppJobCreator(Map<String, Class<? extends Job>> jobs) {
        this.jobs = jobs;
    }

    //endregion

    //region Methods

    @Override
    public Job create(String tag) {
        Class<? extends Job> valueJob = jobs.get(tag);
        Job result = null;
        try {
            // Each job class exposes a static create() factory method
            Method method;
            method = valueJob.getMethod("create");
            if (method != null) {
                // invoke gets a null target because create() is static; any lookup or invocation
                // failure, including an unknown tag whose class is null, is caught below and
                // yields null.
                result = (Job) method.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e);
        }
        return result;
    }

    //endregion
}
