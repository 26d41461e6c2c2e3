/*
 * Hands callers whichever RxJava Scheduler an implementation chooses to supply.
 */
package es.sytara.bisite.tallazo.ebm_commons.executors;

import rx.Scheduler;

public interface PostExecutionThread {
    Scheduler getScheduler();
}
