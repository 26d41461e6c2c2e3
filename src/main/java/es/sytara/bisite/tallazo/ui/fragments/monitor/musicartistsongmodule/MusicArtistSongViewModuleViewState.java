/*
 * Stores the last artist and song texts, so Mosby can reapply them to a rebuilt view and carry
 * them through a Bundle under two separate keys.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicartistsongmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class MusicArtistSongViewModuleViewState implements RestorableViewState<IMusicArtistSongViewModuleView> {

    private final String KEY_ARTIST_DATA = "MusicArtistSongViewModuleViewState-artist";
    private final String KEY_SONG_DATA = "MusicArtistSongViewModuleViewState-song";

    public String artistTextValue;
    public String songTextValue;

    @Override
    public void saveInstanceState(Bundle out) {

        out.putString(KEY_ARTIST_DATA,artistTextValue);
        out.putString(KEY_SONG_DATA,songTextValue);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // With no bundle, it returns null and leaves both fields untouched.
        if(in == null) {
            return null;
        }

        artistTextValue = in.getString(KEY_ARTIST_DATA);
        songTextValue = in.getString(KEY_SONG_DATA);

        return this;
    }

    public void setData(String artistTextValue, String songTextValue) {

        this.artistTextValue = artistTextValue;
        this.songTextValue = songTextValue;
    }

    @Override
    public void apply(IMusicArtistSongViewModuleView view, boolean retained) {

        // Both stored strings, either of which may be null, are passed back in a single call, and
        // the retained flag plays no part.
        view.setValues(artistTextValue, songTextValue);
    }
}
