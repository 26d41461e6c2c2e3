package es.sytara.bisite.tallazo.ebm_commons.executors;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Post-execution thread of the interactors: results are delivered on the Android main thread.
 */
public final class UIThread implements PostExecutionThread {

    private static final UIThread INSTANCE = new UIThread();

    private UIThread() {
    }

    public static UIThread getInstance() {
        return INSTANCE;
    }

    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
