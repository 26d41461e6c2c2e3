/*
 * Creates the app's speech, heart-rate and e-bike services through Robolectric and registers each
 * one's binder for its explicit intent, so bindService calls made by screens under test reach
 * these instances. Tests build one in setup and call destroy in teardown.
 */
package es.sytara.bisite.tallazo.ui.activities.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.HeartRateServiceRx;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;
import es.sytara.bisite.tallazo.ebm_commons.android_services.TallaZoServiceRx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Test support: the app's speech, heart-rate and e-bike services as the system runs them once the
 * settings bind them.
 */
public final class BoundServices {

    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    public BoundServices() {
        BaseApplication app = BaseApplication.getInstance();
        // Each service is only created, not started; onBind(null) is called once here, and that
        // binder is what every bind with the intent receives.
        for (Class<? extends Service> service : Arrays.asList(SpeakService.class, HeartRateServiceRx.class, TallaZoServiceRx.class)) {
            ServiceController<? extends Service> controller = Robolectric.buildService(service).create();
            services.add(controller);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                    new ComponentName(app, service), controller.get().onBind(null));
        }
    }

    /**
     * Call once, after the test; each service's onDestroy runs in the order the services were
     * created.
     */
    public void destroy() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
    }
}
