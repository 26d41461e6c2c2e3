/*
 * Keeps the current playback data (artist, song, album, duration, position and a play state) in
 * one lazily created singleton and announces every change on a serialized publish relay. Each
 * setter stores its value first and then emits the matching MusicModelEvents constant, so a
 * subscriber that receives an event can read the new value back through the getter. The relay
 * carries only the event kind, not the value, and as a publish relay it replays nothing to
 * subscribers that join later.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

public class MusicModel {
    private static volatile MusicModel INSTANCE = null;
    /**
     * Play state codes; setState stores any Integer, including null, without checking that it is
     * one of these.
     */
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;
    public static final int STOPPED = 0;
    private String artist;
    private String song;
    private Long trackDuration;
    private Integer state;
    private String albumId;
    private String albumName;
    private Long currentTime;
    public enum MusicModelEvents {
        ARTIST,
        SONG,
        DURATION,
        STATE,
        ALBUM_ID,
        ALBUM_NAME,
        CURRENT_TIME;
    }

    /**
     * toSerialized lets setters running on different threads call the relay without overlapping
     * emissions.
     */
    private SerializedRelay<MusicModelEvents, MusicModelEvents> musicModelBus;

    private MusicModel() {
        //Prevent from the reflection api.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        PublishRelay<MusicModelEvents> pub = PublishRelay.create();
        musicModelBus = pub.toSerialized();
    }

    public static MusicModel getInstance() {
        if (INSTANCE == null) {
            synchronized (MusicModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MusicModel();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * The next getInstance builds a new object with all fields null and a new relay, so
     * subscribers of the old relay receive nothing further.
     */
    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    public String getArtist() {
        return artist;
    }

    /**
     * @param artist Se lanza el evento ARTIST sobre el bus del modelo
     */
    public void setArtist(String artist) {
        this.artist = artist;
        musicModelBus.call(MusicModelEvents.ARTIST);
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
        musicModelBus.call(MusicModelEvents.SONG);
    }

    public Long getTrackDuration() {
        return trackDuration;
    }

    public void setTrackDuration(Long trackDuration) {
        this.trackDuration = trackDuration;
        musicModelBus.call(MusicModelEvents.DURATION);
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
        musicModelBus.call(MusicModelEvents.STATE);
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
        musicModelBus.call(MusicModelEvents.ALBUM_ID);

    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
        musicModelBus.call(MusicModelEvents.ALBUM_NAME);
    }

    public SerializedRelay<MusicModelEvents, MusicModelEvents> getMusicModelBus() {
        return musicModelBus;
    }

    /**
     * Replacing the relay cuts off subscribers of the previous one; later setters emit only on the
     * new relay.
     */
    public void setMusicModelBus(SerializedRelay<MusicModelEvents, MusicModelEvents> musicModelBus) {
        this.musicModelBus = musicModelBus;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
        musicModelBus.call(MusicModelEvents.CURRENT_TIME);

    }

    /**
     * True when any of album name, album id, song or artist is set; duration, state and current
     * time are not considered.
     */
    public boolean isMusicAvailable() {
        if (getAlbumName() != null ||getAlbumId()!=null ||getSong()!=null|| getArtist()!=null) {
            return true;
        } else
            return false;
    }


}
