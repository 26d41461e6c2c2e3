/*
 * Subtype of Executor that adds no methods beyond execute(Runnable).
 */
package es.sytara.bisite.tallazo.ebm_commons.executors;

import java.util.concurrent.Executor;

public interface ThreadExecutor extends Executor {
}
