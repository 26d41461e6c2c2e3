/*
 * Feeds the album art module from the shared MusicModel. initPresenter replaces any earlier bus
 * subscription and pushes the current album id and progress straight away. Each later ALBUM_ID or
 * CURRENT_TIME event recomputes both values and pushes them again on the main thread. unsubscribe
 * empties the single subscription field, so repeated initPresenter calls never stack
 * subscriptions.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicartviewmodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel.MusicModelEvents;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MusicArtViewModulePresenter extends MvpBasePresenter<IMusicArtViewModuleView> implements MvpPresenter<IMusicArtViewModuleView> {

    private final MusicModel musicModel;
    private Subscription musicSubscription;

    public MusicArtViewModulePresenter(MusicModel musicModel) {
        this.musicModel = musicModel;
    }


    public void initPresenter() {
        initSubscription();

        if (isViewAttached()) {
            Long progress=null;
            if(musicModel!=null && musicModel.getCurrentTime()!=null && musicModel.getTrackDuration()!=null) {
              // Progress is elapsed time as a whole percentage of the track length, computed in
              // long arithmetic. For example, 45000 * 100 / 180000 = 25, with integer division
              // truncating any remainder; progress stays null when either value is missing.
              progress = (musicModel.getCurrentTime() * 100L) / musicModel.getTrackDuration();
            }

            getView().setValues(musicModel.getAlbumId(), progress);

        }
    }


    @Override
    public void attachView(IMusicArtViewModuleView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained presenter keeps listening while its view is detached, and setValuesFromModel
        // then skips the view update.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    public void initSubscription() {
        unsubscribe();

        // Subscription work runs on the io scheduler. onBackpressureLatest keeps only the newest
        // event when events outpace delivery, and delivery happens on the Android main thread so
        // setValues can touch widgets.
        musicSubscription = musicModel.getMusicModelBus()
            .subscribeOn(Schedulers.io())
            .onBackpressureLatest()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<MusicModelEvents>() {
                @Override
                public void call(MusicModelEvents musicModelEvents) {

                    if (musicModelEvents.equals(MusicModelEvents.ALBUM_ID)
                        || musicModelEvents.equals(MusicModelEvents.CURRENT_TIME)
                        ) {
                        setValuesFromModel();
                    }
                }
            }, onError);

    }


    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            // Errors are only logged; in RxJava a subscription ends after an error, so no updates
            // arrive until initSubscription runs again.
            throwable.printStackTrace();
        }
    };

    protected void unsubscribe(){

        if (musicSubscription != null && !musicSubscription.isUnsubscribed()) {
            musicSubscription.unsubscribe();
        }
        musicSubscription = null;
    }

    private void setValuesFromModel() {
        Long progress=null;
        if(musicModel.getCurrentTime()!=null && musicModel.getTrackDuration()!=null) {
            progress = (musicModel.getCurrentTime()* 100) / musicModel.getTrackDuration();
        }
        if (isViewAttached()) {
            getView().setValues(musicModel.getAlbumId(), progress);
        }
    }

}
