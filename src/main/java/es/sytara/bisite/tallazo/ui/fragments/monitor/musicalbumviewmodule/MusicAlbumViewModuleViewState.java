/*
 * Holds the last album text shown, so Mosby can put it back on a recreated view and carry it
 * through a saved Bundle under KEY_DATA.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicalbumviewmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class MusicAlbumViewModuleViewState implements RestorableViewState<IMusicAlbumViewModuleView> {

    private final String KEY_DATA = "MusicAlbumViewModuleViewState-data";
    public String albumTextValue;


    @Override
    public void saveInstanceState(Bundle out) {

        out.putString(KEY_DATA,albumTextValue);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // Returns null instead of this when there is no bundle to read.
        if(in == null) {
            return null;
        }

        albumTextValue = in.getString(KEY_DATA);
        return this;
    }

    public void setData(String albumTextValue) {

        this.albumTextValue = albumTextValue;

    }

    @Override
    public void apply(IMusicAlbumViewModuleView view, boolean retained) {

        // The retained flag is ignored. The stored text, which may be null, is pushed back through
        // setValues.
        view.setValues(albumTextValue);
    }

}
