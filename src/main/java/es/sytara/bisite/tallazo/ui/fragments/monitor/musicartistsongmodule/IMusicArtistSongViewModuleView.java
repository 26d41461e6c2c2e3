/*
 * View contract through which the presenter pushes the artist and song texts together.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicartistsongmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IMusicArtistSongViewModuleView  extends MvpView {

    void setValues(String artist, String song);

}
