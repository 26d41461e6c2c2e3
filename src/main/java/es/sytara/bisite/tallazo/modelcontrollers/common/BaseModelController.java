/*
 * Base for model controllers that keep their Rx subscriptions in one shared CompositeSubscription,
 * which unsubscribe() cancels all at once.
 */
package es.sytara.bisite.tallazo.modelcontrollers.common;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseModelController {
    public CompositeSubscription compositeSubscription= new CompositeSubscription();
    public abstract void initSubscription();

    public void unsubscribe(){
        if (compositeSubscription != null){
            compositeSubscription.unsubscribe();
        }
    }
}
