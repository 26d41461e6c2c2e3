/*
 * Lazily created singleton that starts and binds the speech service when it is built, and forwards
 * text to it only while the application reports a bound service. The service reference and the
 * bound flag are read from the application object.
 */
package es.sytara.bisite.tallazo.managers;

import android.content.Context;
import android.content.Intent;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;

import timber.log.Timber;

public class SpeakManager {

    private static volatile SpeakManager INSTANCE = null;
    private final BaseApplication baseApplication;


    /**
     * Start and bind run once, on the first getInstance call. Binding completes asynchronously, so
     * speak calls made before it completes do nothing.
     */
    private SpeakManager(final BaseApplication baseApplication) {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        } else {
            this.baseApplication = baseApplication;
            this.baseApplication.getApplicationContext().startService(new Intent(this.baseApplication.getApplicationContext(), SpeakService.class));
            this.baseApplication.bindService(new Intent(this.baseApplication, SpeakService.class), baseApplication.getSpeakServiceConnection(), Context.BIND_AUTO_CREATE);

        }
    }

    public static SpeakManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SpeakManager.class) {
                if (INSTANCE == null) {
                    final BaseApplication baseApplication = BaseApplication.getInstance();
                    INSTANCE = new SpeakManager(baseApplication);
                }
            }
        }
        return INSTANCE;
    }

    public void speak(String speech) {
        // While the service is missing or unbound, the text is dropped, not queued.
        if (baseApplication.getSpeakService() != null && baseApplication.getSpeakBound()) {

            Timber.d("Speaking: %s", speech);
            baseApplication.getSpeakService().speak(speech);
        }
    }

    /**
     * Only stops the started service; the earlier binding is not undone here.
     */
    public void stopSpeakService(){
        Intent speak = new Intent(baseApplication, SpeakService.class);
        baseApplication.stopService(speak);
    }

    public void relaunchSpeakServiceIfNecessary() {
       // Repeats the constructor's start and bind when the application reports no binding.
       if(!baseApplication.getSpeakBound()) {
           baseApplication.getApplicationContext().startService(new Intent(this.baseApplication.getApplicationContext(), SpeakService.class));
           this.baseApplication.bindService(new Intent(this.baseApplication, SpeakService.class), baseApplication.getSpeakServiceConnection(), Context.BIND_AUTO_CREATE);
       }
    }


}
