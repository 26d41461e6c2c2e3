package es.sytara.bisite.tallazo.ui.fragments.monitor.musicartviewmodule;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;

/**
 * Album cover of the current song, ringed by the played percentage of the track.
 */
public class MusicArtViewModuleFragment extends BaseViewStateFragment<IMusicArtViewModuleView, MusicArtViewModulePresenter> implements IMusicArtViewModuleView {

    // Carátulas que el MediaStore guarda por id de álbum.
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    @BindView(R.id.imgAlbum)
    ImageView imgAlbum;
    @BindView(R.id.custom_progressBarCurrentTime)
    CircleProgressBar custom_progressBarCurrentTime;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_music_art_view_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true); // Retain presenter and viewState instance
    }

    @Override
    public MusicArtViewModulePresenter createPresenter() {
        return new MusicArtViewModulePresenter(MusicModel.getInstance());
    }

    @Override
    public ViewState createViewState() {
        return new MusicArtViewModuleViewState();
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
    public void setValues(String albumId, Long progress) {
        // An album id that is not a number shows no cover.
        Uri cover = albumId != null && albumId.matches("\\d+") ? Uri.withAppendedPath(ALBUM_ART_URI, albumId) : null;
        imgAlbum.setImageURI(cover);
        custom_progressBarCurrentTime.setProgress(progress != null ? progress : 0);

        ((MusicArtViewModuleViewState) viewState).setData(albumId, progress);
    }
}
