package es.sytara.bisite.tallazo.interactors.base;

import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every use case (interactor). R is the result type and P the parameter type.
 * execute() runs the work on the thread executor and delivers the result on the post-execution
 * thread; get() hands out the bare observable so another use case can compose it.
 */
public abstract class BaseInteract<R, P> {

    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected BaseInteract(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
    }

    /**
     * Builds the observable of this use case.
     */
    protected abstract Observable<R> buildUseCaseObservable(P params);

    /**
     * The use case without schedulers: it runs where the caller subscribes it.
     */
    public Observable<R> get(P params) {
        return buildUseCaseObservable(params);
    }

    /**
     * Runs the use case off the caller's thread and delivers to the subscriber on the
     * post-execution thread. The subscription is kept until unsubscribe().
     */
    public void execute(P params, Subscriber<? super R> subscriber) {
        subscriptions.add(buildUseCaseObservable(params)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribe(subscriber));
    }

    /**
     * Cancels every running execution; the interactor can be executed again afterwards.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }
}
