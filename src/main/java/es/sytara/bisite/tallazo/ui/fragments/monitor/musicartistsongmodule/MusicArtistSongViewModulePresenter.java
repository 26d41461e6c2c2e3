/*
 * Presenter that keeps the artist and song texts in sync with MusicModel. initPresenter drops any
 * earlier bus subscription, subscribes again and, if a view is attached, pushes the current pair.
 * Events are read on an io thread and thinned to the latest under backpressure. They are handled
 * on the main thread, where a SONG or ARTIST event re-reads both values. The subscription ends
 * when detachView gets retainInstance false.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicartistsongmodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MusicArtistSongViewModulePresenter extends MvpBasePresenter<IMusicArtistSongViewModuleView> implements MvpPresenter<IMusicArtistSongViewModuleView> {

    private final MusicModel musicModel;
    private final BaseApplication baseApplication;
    private Subscription musicSubscription;

    /**
     * Errors are only printed. The Rx subscription then terminates, and updates stop until
     * initSubscription is called again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };


    public MusicArtistSongViewModulePresenter(MusicModel musicModel,BaseApplication baseApplication) {
        this.musicModel = musicModel;
        this.baseApplication = baseApplication;
    }

    public void initPresenter(){

        initSubscription();
        if (isViewAttached()) {
            setValuesFromModel();
        }

    }
    @Override
    public void attachView(IMusicArtistSongViewModuleView view) {

        super.attachView(view);

    }

    @Override
    public void detachView(boolean retainInstance) {

        super.detachView(retainInstance);

        // if not retaining the instance, we unsubscribe from the subscription
        if (!retainInstance ) {
            unsubscribe();
        }
    }

    public void initSubscription() {
        // Clearing the old subscription first keeps at most one listener per presenter.
        unsubscribe();

        // If the main thread lags, only the newest pending event is kept. This is enough because
        // each handled event re-reads both values from the model.
        musicSubscription = musicModel.getMusicModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MusicModel.MusicModelEvents>() {
                    @Override
                    public void call(MusicModel.MusicModelEvents musicModelEvents) {
                        // This filter does not check the view; setValuesFromModel guards getView
                        // itself.
                        if (musicModelEvents.equals(MusicModel.MusicModelEvents.SONG) || musicModelEvents.equals(MusicModel.MusicModelEvents.ARTIST)) {
                            setValuesFromModel();
                        }
                    }
                }, onError);
    }


    protected void unsubscribe() {
        if (musicSubscription != null && !musicSubscription.isUnsubscribed())  {
            musicSubscription.unsubscribe();
        }
        musicSubscription = null;
    }

    private void setValuesFromModel() {

        String artist = musicModel.getArtist();
        // Each missing value falls back on its own. For example, a known artist with a null song
        // gives the artist name plus the fragment_music_artist_song_no_song_info string.
        if(artist==null){
            artist = baseApplication.getResources().getString(R.string.fragment_music_artist_song_no_artist_info);
        }

        String song = musicModel.getSong();
        if(song==null){
            song = baseApplication.getResources().getString(R.string.fragment_music_artist_song_no_song_info);
        }

        // The view check comes after the model reads, so a detached view still triggers the
        // lookups but receives nothing.
        if (isViewAttached()) {
            getView().setValues(artist, song);
        }


    }
}
