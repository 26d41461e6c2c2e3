/*
 * Fragment that shows the current artist and song in two TextViews and serves as the Mosby view
 * for MusicArtistSongViewModulePresenter. Each presenter push goes through setValues. That method
 * updates both texts, the Icepick fields and MusicArtistSongViewModuleViewState, so the pair can
 * be reapplied after the view is rebuilt. Both for a fresh view state and after a restore,
 * initPresenter starts the model subscription and pushes the current values.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicartistsongmodule;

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

public class MusicArtistSongViewModuleFragment extends BaseViewStateFragment<IMusicArtistSongViewModuleView ,MusicArtistSongViewModulePresenter> implements IMusicArtistSongViewModuleView {

    @BindView(R.id.txtArtist) TextView txtArtist;
    @BindView(R.id.txtSong) TextView txtSong;
    @State String currentArtist;
    @State String currentSong;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_music_artist_song_view_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps the presenter across configuration changes. Mosby's detach
        // then passes retainInstance true, so the model subscription survives.
        setRetainInstance(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public MusicArtistSongViewModulePresenter createPresenter() {
        // The presenter uses the application only to look up fallback strings for a missing artist
        // or song.
        MusicModel musicModel = MusicModel.getInstance();
        BaseApplication baseApplication = BaseApplication.getInstance();
        return new MusicArtistSongViewModulePresenter(musicModel, baseApplication);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both views are selected right after binding. Unlike the album fragment, setValues does
        // not select them again.
        txtArtist.setSelected(true);
        txtSong.setSelected(true);

    }

    @Override
    public ViewState createViewState() {
        return new MusicArtistSongViewModuleViewState();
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
    public void setValues(String artist, String song) {

        txtArtist.setText(artist);
        txtSong.setText(song);

        currentArtist = artist;
        currentSong = song;

        // The cast depends on createViewState returning MusicArtistSongViewModuleViewState. Saving
        // both strings here lets apply restore them in one setValues call.
        MusicArtistSongViewModuleViewState vs = (MusicArtistSongViewModuleViewState)viewState;
        vs.setData(currentArtist,currentSong);
    }
}
