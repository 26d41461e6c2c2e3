/*
 * Shows the figures of a calculated route (distance, duration, autonomy, emissions, saving, energy
 * and battery use) and keeps the text values in a RouteDetailViewState so they survive recreation.
 * The presenter is built around the shared navigation event bus and starts listening only when the
 * view state is new. Each setter writes to its widget and mirrors the value into the view state,
 * which apply replays on restore.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.INavigationEvents;
import es.sytara.bisite.tallazo.ebm_commons.utils.EventBusFactory;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

public class RouteDetailFragment extends BaseViewStateFragment<IRouteDetailView, RouteDetailPresenter>
    implements IRouteDetailView{
    /**
     * Bound by RouteDetailFragment_ViewBinding, which assigns these fields directly, so they stay
     * non-private and are null once unbound.
     */
    @BindView(R.id.distance) protected TextView distance;
    @BindView(R.id.duration) protected TextView duration;
    @BindView(R.id.autonomy) protected TextView autonomy;
    @BindView(R.id.emisions) protected TextView emisions;
    @BindView(R.id.saving) protected TextView saving;
    @BindView(R.id.battery_consumed_text) protected TextView batteryConsumedText;
    @BindView(R.id.battery_consumed_progress) protected CircleProgressBar batteryConsumedProgress;
    @BindView(R.id.watts_consumed_txt) protected TextView wattsConsumed;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_route_detail;
    }

    @Override
    public ViewState createViewState() {
        return new RouteDetailViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        // The subscription starts only for a fresh view state; after a restore, the saved texts
        // come back through RouteDetailViewState.apply instead.
        presenter.init();
    }

    @Override
    public RouteDetailPresenter createPresenter() {
        // The bus comes from the EventBusFactory singleton, so the presenter hears the same
        // navigation events that other parts of the app post.
        final RxEventBus<INavigationEvents> rxEventBus = EventBusFactory.getInstance().getNavigationEventsRxEventBus();
        return new RouteDetailPresenter(rxEventBus);
    }

    @Override
    public void setDistance(String distance) {
        this.distance.setText(distance);
        // The cast holds because createViewState always returns a RouteDetailViewState; storing
        // the text here is what saveInstanceState later writes out.
        final RouteDetailViewState vs = (RouteDetailViewState)viewState;
        vs.setDistance(distance);
    }

    @Override
    public void setDuration(String duration) {
        this.duration.setText(duration);
        final RouteDetailViewState vs = (RouteDetailViewState)viewState;
        vs.setDuration(duration);
    }

    @Override
    public void setAutonomy(String autonomy) {
        this.autonomy.setText(autonomy);
        final RouteDetailViewState vs = (RouteDetailViewState)viewState;
        vs.setAutonomy(autonomy);
    }

    @Override
    public void setEmisions(String emisions) {
        this.emisions.setText(emisions);
        final RouteDetailViewState vs = (RouteDetailViewState)viewState;
        vs.setEmisions(emisions);
    }

    @Override
    public void setSaving(String saving) {
        this.saving.setText(saving);
        final RouteDetailViewState vs = (RouteDetailViewState)viewState;
        vs.setSaving(saving);
    }

    @Override
    public void setBatteryConsumed(float consumed) {
        // The float is cast to int for the label, truncating toward zero: for example, 42.9 shows
        // as "42 %" while the progress bar gets 42.9. Nothing is stored in the view state for this
        // value.
        batteryConsumedProgress.setProgress(consumed);
        batteryConsumedText.setText((int)consumed + " %");
    }

    @Override
    public void setWattsConsumed(String wattsConsumed) {
        this.wattsConsumed.setText(wattsConsumed);
        final RouteDetailViewState vs = (RouteDetailViewState)viewState;
        vs.setWattsConsumed(wattsConsumed);
    }
}
