/*
 * Wraps Android TextToSpeech in a bindable service that queues spoken text. The engine is created
 * on the first start command and set up in onInit with the device locale and a progress listener
 * that stops the service on an utterance error. speak() queues text behind anything already
 * playing and does nothing until a start command has created the engine.
 */
package es.sytara.bisite.tallazo.ebm_commons.android_services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.Nullable;

import es.sytara.bisite.tallazo.ebm_commons.base.ServiceStatusManager;

import java.util.HashMap;

import timber.log.Timber;

public class SpeakService extends Service implements
        TextToSpeech.OnInitListener {
    public static final String PARAM_TEXT = "TEXT_TO_SPEECH";
    public static final String TAG = "SPEAK_SERVICE";
    /**
     * Every utterance gets this same id, so the progress callbacks cannot tell utterances apart.
     */
    private static final String UTTERANCE_ID = "123456"; //Utterance id for TTS
    private TextToSpeech tts;
    private final IBinder mBinder = new LocalBinder();


    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("SpeakService Service:CREATE SERVICE (oNCREATE)");

    }

    @Override
    public void onDestroy() {
        Timber.d("SpeakService:DESTROY SERVICE");
        super.onDestroy();
        // stop() drops queued speech before shutdown() releases the engine.
        if (null != tts) {
            tts.stop();
            tts.shutdown();
        }
        tts=null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Timber.d("SpeakService Service:CREATE SERVICE (start command)");
        // The null check keeps repeated start commands from creating a second engine.
        if(tts==null) {
            tts = new TextToSpeech(getApplicationContext(), this);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        // On ERROR nothing is set up, so neither the locale nor the error listener that stops the
        // service is installed.
        if (status != TextToSpeech.ERROR) {
            tts.setLanguage(getResources().getConfiguration().locale);
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    Timber.d("SpeakManeger started");
                }

                @Override
                public void onDone(String utteranceId) {
                    Timber.d("SpeakManeger done");
                }

                @Override
                public void onError(String utteranceId) {
                    Timber.d("SpeakManeger error");
                    stopSelf();
                }
            });
        }
    }

    public void speak(String text) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID);
        if(tts!=null){
            // From API 21 the call takes a Bundle and an explicit utterance id; older versions
            // read the id from the map.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.speak(text,TextToSpeech.QUEUE_ADD, null,UTTERANCE_ID);
            } else {
                tts.speak(text,TextToSpeech.QUEUE_ADD, map);
            }
        }
    }



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding stops the service and clears its bound flag; the application must implement
        // ServiceStatusManager or the cast throws.
        stopSelf();
        ((ServiceStatusManager) getApplication()).setSpeakServiceBound(false);
        return super.onUnbind(intent);
    }
    /**
     * Class for clients to access.
     */
    public class LocalBinder extends Binder {
        public SpeakService getService() {
            return SpeakService.this;
        }
    }
}
