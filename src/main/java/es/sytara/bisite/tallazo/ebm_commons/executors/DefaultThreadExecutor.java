package es.sytara.bisite.tallazo.ebm_commons.executors;

/** Default thread executor, runs each command directly on the calling thread */
public class DefaultThreadExecutor implements ThreadExecutor {

    /**
     * Blocks the caller until the command ends, and its exceptions reach the caller.
     */
    @Override public void execute(Runnable command) {
        command.run();
    }
}
