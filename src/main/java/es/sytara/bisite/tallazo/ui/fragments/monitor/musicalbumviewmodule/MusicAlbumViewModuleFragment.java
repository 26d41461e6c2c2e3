/*
 * Fragment that shows the current album name in one TextView and acts as the Mosby view for
 * MusicAlbumViewModulePresenter. The presenter reads the album from MusicModel and calls
 * setValues. That method writes the text, the Icepick field and the view state together, so
 * MusicAlbumViewModuleViewState.apply can refill a rebuilt view. Both on first creation and after
 * a restore, initPresenter is called, which subscribes to model events and pushes the current
 * value.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicalbumviewmodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

import icepick.State;

public class MusicAlbumViewModuleFragment extends BaseViewStateFragment<IMusicAlbumViewModuleView ,MusicAlbumViewModulePresenter> implements IMusicAlbumViewModuleView {

    @BindView(R.id.txtAlbum) TextView txtAlbum;
    @State String currentAlbum;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_music_album_view_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Retaining the instance keeps this fragment and its presenter across configuration
        // changes. Mosby then detaches with retainInstance true, so the presenter keeps its
        // subscription.
        setRetainInstance(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public MusicAlbumViewModulePresenter createPresenter() {
        // The presenter uses the application only to read the fallback string shown when no album
        // name is known.
        MusicModel musicModel = MusicModel.getInstance();
        BaseApplication baseApplication = BaseApplication.getInstance();
        return new MusicAlbumViewModulePresenter(musicModel,baseApplication);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtAlbum.setSelected(true);

    }

    @Override
    public ViewState createViewState() {
        return new MusicAlbumViewModuleViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        presenter.initPresenter();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
        // Mosby passes getRetainInstance() here, true for this retained fragment also when the
        // state came from a bundle with a new presenter; initSubscription drops any earlier one.
        presenter.initPresenter();
    }


    @Override
    public void setValues(String album) {

        txtAlbum.setText(album);
        txtAlbum.setSelected(true);
        currentAlbum = album;

        // The cast relies on viewState coming from createViewState. Storing the text there lets
        // apply replay it after the view is rebuilt.
        MusicAlbumViewModuleViewState vs = (MusicAlbumViewModuleViewState)viewState;
        vs.setData(currentAlbum);

    }
}
