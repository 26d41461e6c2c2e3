/*
 * Presenter that keeps the album text in sync with MusicModel. Nothing is received until
 * initPresenter runs. It replaces any earlier subscription on the model's event bus and pushes the
 * current album when a view is attached. On the main thread, only ALBUM_NAME events re-read the
 * model, and only while a view is attached. The subscription ends when detachView is called with
 * retainInstance false.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicalbumviewmodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MusicAlbumViewModulePresenter extends MvpBasePresenter<IMusicAlbumViewModuleView> implements MvpPresenter<IMusicAlbumViewModuleView> {

    private final MusicModel musicModel;
    private final BaseApplication baseApplication;
    /**
     * Null until initSubscription runs, and null again after unsubscribe.
     */
    private Subscription musicSubscription;

    /**
     * Errors are only printed. By Rx rules the subscription then ends, and no further album
     * updates arrive until initSubscription runs again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };


    public MusicAlbumViewModulePresenter(MusicModel musicModel,BaseApplication baseApplication) {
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
    public void attachView(IMusicAlbumViewModuleView view) {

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
        // Unsubscribing first means repeated initPresenter calls never leave two live listeners.
        unsubscribe();

        // Events are read on an io thread and handled on the main thread. If handling lags, only
        // the newest pending event is kept, which loses nothing because each handled event just
        // re-reads the model.
        musicSubscription = musicModel.getMusicModelBus()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MusicModel.MusicModelEvents>() {
                    @Override
                    public void call(MusicModel.MusicModelEvents musicModelEvents) {
                        if (musicModelEvents.equals(MusicModel.MusicModelEvents.ALBUM_NAME) && isViewAttached()) {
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


        // There is no view check here, because both callers test isViewAttached first. Example: a
        // null album name makes the view show the fragment_music_album_no_info string.
        if(musicModel.getAlbumName()!=null){
            getView().setValues(musicModel.getAlbumName());
        }else{
            getView().setValues(baseApplication.getResources().getString(R.string.fragment_music_album_no_info));
        }




    }
}
