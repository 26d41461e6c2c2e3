/*
 * Links the route screen to NavigationModel. init() shows the current points at once and then
 * subscribes to the model's event subject. Add-point and finish events redraw the whole list,
 * while an update event refreshes one row and clears the current via point. Checking route
 * validity and setting the current point are passed straight to the model.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.calculateroute;

import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.AddViaPointEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.FinishNavigation;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.UpdateViaPointEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CalculateRoutePresenter extends BasePresenter<ICalculateRouteView> {
	private static final String TAG = "CALCULATE_ROUTE";
	private NavigationModel navigationModel;

	public CalculateRoutePresenter(NavigationModel navigationModel) {
		this.navigationModel = navigationModel;
	}

	@Override
	public void init() {
		// Only the first push is guarded; the subscription is added whether or not a view is
		// attached.
		if (isViewAttached()) {
			getView().showViaPoints(navigationModel.getPoints());
		}

		// Held in subscriptions so the base presenter can manage its lifetime; if events arrive
		// faster than the UI handles them, only the latest is kept.
		subscriptions.add(navigationModel.getSubject()
				.onBackpressureLatest()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object event) {
						if (event instanceof AddViaPointEvent || event instanceof FinishNavigation) {
							getView().showViaPoints(navigationModel.getPoints());
						} else if (event instanceof UpdateViaPointEvent) {
							UpdateViaPointEvent ev = (UpdateViaPointEvent) event;
							getView().notifyItemChanged(ev.getIdx());
							// Once an edit has been shown, no via point stays marked as current.
							navigationModel.setCurrentViaPoint(null);
						}
					}
				}, onError)
		);
	}

	public void setCurrentViaPoint(ViaPoint viaPoint) {
		navigationModel.setCurrentViaPoint(viaPoint);
	}

	public boolean isValidRoute() {
		return navigationModel.isValidRoute();
	}
}
