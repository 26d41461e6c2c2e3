package es.sytara.bisite.tallazo.ebm_commons.executors;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide executor for the interactors: a small pool of background threads, so the work of a
 * use case never runs on the caller's thread (unlike DefaultThreadExecutor).
 */
public final class JobExecutor implements ThreadExecutor {

    private static final int POOL_SIZE = 3;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static volatile JobExecutor INSTANCE = null;

    private final ThreadPoolExecutor threadPoolExecutor;

    private JobExecutor() {
        // Hilos daemon: no impiden que el proceso termine.
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "job_executor_" + counter.getAndIncrement());
                thread.setDaemon(true);
                return thread;
            }
        };
        threadPoolExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static JobExecutor getInstance() {
        if (INSTANCE == null) {
            synchronized (JobExecutor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JobExecutor();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        threadPoolExecutor.execute(command);
    }
}
