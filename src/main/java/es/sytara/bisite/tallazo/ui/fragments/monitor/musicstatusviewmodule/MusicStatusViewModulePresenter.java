/*
 * Drives the status module from the shared MusicModel. initPresenter replaces any earlier bus
 * subscription and pushes the current values, and after that each CURRENT_TIME or STATE event
 * repeats the push on the main thread. setValuesFromModel is the one place that turns model values
 * into a status code and time text. unsubscribe nulls the field, so it can be called any number of
 * times.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicstatusviewmodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel.MusicModelEvents;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MusicStatusViewModulePresenter extends MvpBasePresenter<IMusicStatusViewModuleView> implements MvpPresenter<IMusicStatusViewModuleView> {

    private final MusicModel musicModel;
    private Subscription musicSubscription;

    public MusicStatusViewModulePresenter(MusicModel musicModel) {
        this.musicModel = musicModel;
    }


    public void initPresenter() {
        initSubscription();

        if (isViewAttached()) {
            setValuesFromModel();
        }
    }


    @Override
    public void attachView(IMusicStatusViewModuleView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With a retained instance the subscription outlives the view, and pushes are skipped
        // while no view is attached.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    public void initSubscription() {
        unsubscribe();

        // A burst of time ticks collapses to the newest event through onBackpressureLatest, and
        // delivery on the main thread lets setValues update widgets.
        musicSubscription = musicModel.getMusicModelBus()
            .subscribeOn(Schedulers.io())
            .onBackpressureLatest()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<MusicModelEvents>() {
                @Override
                public void call(MusicModelEvents musicModelEvents) {

                    if (musicModelEvents.equals(MusicModelEvents.CURRENT_TIME)
                        || musicModelEvents.equals(MusicModelEvents.STATE)
                        ) {
                        setValuesFromModel();
                    }
                }
            }, onError);

    }


    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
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
        // Milliseconds become zero-padded minutes and leftover seconds, without wrapping into
        // hours. For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, "02:05", and
        // 3725000 ms gives "62:05".
        String time="--:--";
        if(musicModel.getCurrentTime()!=null) {
            time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(musicModel.getCurrentTime()),
                TimeUnit.MILLISECONDS.toSeconds(musicModel.getCurrentTime()) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(musicModel.getCurrentTime()))
            );
        }

        // A missing state is sent to the view as 0.
        int state= (musicModel.getState()!=null)?musicModel.getState():0;

        if (isViewAttached()) {
            getView().setValues(state,time);
        }
    }

}
