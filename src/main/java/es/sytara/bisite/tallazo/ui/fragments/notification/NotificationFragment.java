/*
 * Fragment that hosts pop-up monitor notifications. Its presenter listens to NotificationModel and
 * calls showNotification. That call makes the root view visible, builds a GFMinimalNotification
 * from the info's title, image, subtitle and style, and shows it. When the notification is
 * dismissed, the model's showing flag is cleared through the presenter and the root view is hidden
 * again. The root view is hidden on view creation once a presenter exists, and on presenter start
 * unless the model reports that a notification is showing.
 */
package es.sytara.bisite.tallazo.ui.fragments.notification;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotificationInfo;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.GFMinimalNotification;
import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.GFMinimalNotificationCallback;
import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.OnGFMinimalNotificationClickListener;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

public class NotificationFragment extends BaseViewStateFragment<INotificationView, NotificationPresenter> implements INotificationView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Keep the fragment alive
        setRetainInstance(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_notification;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only done once a presenter exists, and unlike initPresenter it does not consult
        // isNotificationShowingNow.
        if (presenter != null) {
            hideView();
        }
    }

    @Override
    public ViewState createViewState() {
        return new NotificationViewState();
    }

    @Override
    public NotificationPresenter createPresenter() {
        NotificationModel notificationModel = NotificationModel.getInstance();
        return new NotificationPresenter(notificationModel);
    }


    @Override
    public void onNewViewStateInstance() {
        // Subscribes to the model bus and hides the view unless a notification is flagged as
        // showing.
        presenter.initPresenter();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter; initSubscription drops any earlier one.
        presenter.initPresenter();
    }


    @Override
    public void showNotification(MonitorNotificationInfo info) {

        // Dereferences getView() without a check, so it needs the fragment's view to exist;
        // showView and hideView share this precondition.
        getView().setVisibility(View.VISIBLE);

        String subtitle;

        // A literal subtitle string takes priority; otherwise getSubtitle is used as a string
        // resource id, just as getTitle always is.
        if (info.getSubtitleString() != null) {
            subtitle = info.getSubtitleString();
        } else subtitle = getContext().getString(info.getSubtitle());

        GFMinimalNotification minimalNotificationCustom = new GFMinimalNotification.Builder(getView().getContext())
                .title(getContext().getString(info.getTitle()))
                .leftImage(info.getResImage())
                .subtitle(subtitle)
                .style(info.getStyle())
                .notificationCallback(new GFMinimalNotificationCallback() {
                    @Override
                    public void didShowNotification(GFMinimalNotification notification) {

                    }

                    @Override
                    public void didDismissNotification(GFMinimalNotification notification) {

                        // Both checks cover a dismissal that lands after the presenter or the view
                        // is gone; clearing the flag lets the next initPresenter hide the view.
                        if (presenter != null) {

                            presenter.notificationShowed();
                            View v = getView();
                            if(v!=null) {
                                v.setVisibility(View.GONE);
                            }

                        }

                    }
                })
                .clickListener(new OnGFMinimalNotificationClickListener() {
                    @Override
                    public void onClick(GFMinimalNotification notification) {
                    }
                })
                .build();
        minimalNotificationCustom.show(this);
    }

    @Override
    public void showView() {
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideView() {
        getView().setVisibility(View.GONE);
    }


}
