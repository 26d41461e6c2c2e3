/*
 * Contract through which the album art presenter pushes an album value and progress to its view.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicartviewmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IMusicArtViewModuleView extends MvpView {

    void setValues(String imgAlbum, Long progress);

}
