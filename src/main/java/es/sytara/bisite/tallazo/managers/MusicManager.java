/*
 * Creates one MusicManager lazily, bound to the application. It sends media key presses through
 * AudioManager and registers a receiver that copies each music player broadcast into the shared
 * MusicModel. getInstance() builds it on first use from the application and model singletons.
 * playPause() and nextSong() each send a complete key press.
 */
package es.sytara.bisite.tallazo.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel;

import timber.log.Timber;

/**
 * Controls the phone's music player with media keys (bike buttons) and keeps MusicModel up to date
 * from the players' metadata broadcasts.
 */
public class MusicManager {

    /**
     * Volatile so the double-checked locking in getInstance() hands other threads a fully
     * constructed instance.
     */
    private static volatile MusicManager INSTANCE = null;
    private final AudioManager audioManager;

    private MusicManager(BaseApplication baseApplication, final MusicModel musicModel) {
        // Refuses a second construction once the singleton exists.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        this.audioManager = (AudioManager) baseApplication.getSystemService(Context.AUDIO_SERVICE);

        // Los reproductores anuncian canción y estado con las acciones de com.android.music.
        IntentFilter filter = new IntentFilter("com.android.music.metachanged");
        filter.addAction("com.android.music.playstatechanged");
        // Registered on the application context, so receiving does not depend on any activity
        // being alive.
        baseApplication.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Timber.d("Music info received: %s", intent.getAction());
                // Every broadcast overwrites all fields: an absent string extra sets null, and an
                // absent playing flag gives PAUSED.
                musicModel.setArtist(intent.getStringExtra("artist"));
                musicModel.setSong(intent.getStringExtra("track"));
                musicModel.setAlbumName(intent.getStringExtra("album"));
                // A missing album id stays null rather than 0, and a present one reaches the model
                // as text, e.g. 42 becomes "42".
                Long albumId = longExtra(intent, "albumId");
                musicModel.setAlbumId(albumId != null ? String.valueOf(albumId) : null);
                musicModel.setTrackDuration(longExtra(intent, "duration"));
                musicModel.setCurrentTime(longExtra(intent, "position"));
                musicModel.setState(intent.getBooleanExtra("playing", false) ? MusicModel.PLAYING : MusicModel.PAUSED);
            }
        }, filter);
    }

    public static MusicManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MusicManager.class) {
                // Second check inside the lock: two threads that both passed the first check still
                // build only one instance.
                if (INSTANCE == null) {
                    INSTANCE = new MusicManager(BaseApplication.getInstance(), MusicModel.getInstance());
                }
            }
        }
        return INSTANCE;
    }

    public void playPause() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    public void nextSong() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    private void sendMediaKey(int keyCode) {
        // A key down followed by a key up makes one complete press for the player.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Returns null when the key is absent, so the model can tell a missing value from zero.
     */
    private static Long longExtra(Intent intent, String key) {
        return intent.hasExtra(key) ? intent.getLongExtra(key, 0L) : null;
    }
}
