/*
 * View contract through which the presenter pushes the album text to display.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicalbumviewmodule;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IMusicAlbumViewModuleView extends MvpView {


    void setValues(String album);


}
