/*
 * Asks the bicycle service whether an OEM has a premium pack and reports the answer as a Boolean.
 * When the response code is 9000, the returned map of image URLs and the name is saved through
 * PreferencesManager before true is emitted. Every other outcome, including a null response, a
 * null code or any error in the stream, becomes false, so subscribers never receive an error from
 * checkPremiumPackForOem. The use-case entry point, buildUseCaseObservable, just hands the OEM
 * string to checkPremiumPackForOem.
 */
package es.sytara.bisite.tallazo.interactors.oem;

import android.content.Context;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.BicycleService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class CheckPremiumPackInteract extends BaseInteract<Boolean, String> {


    /**
     * Stores the premium-pack URLs so they remain available after the stream has finished.
     */
    private final PreferencesManager preferencesManager;
    private final BicycleService bicycleService;

    /**
     * Private, so instances come from getInstance, which wires the real service, preferences and
     * executors.
     */
    private CheckPremiumPackInteract(BicycleService bicycleService, PreferencesManager preferencesManager, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {

        super(threadExecutor, postExecutionThread);

        this.bicycleService = bicycleService;
        this.preferencesManager = preferencesManager;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable( String oem) {

        return checkPremiumPackForOem(oem);
    }


    /**
     * Public, so callers can use the same check directly, not just through the use-case entry
     * point.
     */
    public Observable<Boolean> checkPremiumPackForOem(String oem){

        // subscribeOn and observeOn both use the io scheduler, so the request and the preference
        // writes in flatMap run off the main thread.
        return bicycleService.getPremiumPack(oem)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(JacksonResponse<Map<String, String>> mapJacksonResponse) {

                        // The null checks keep the switch from unboxing a null code.
                        if (mapJacksonResponse != null && mapJacksonResponse.getCode() != null) {
                            Timber.d("PREMIUM PACK CHECKED: CODE:%s", mapJacksonResponse.getCode());

                            switch (mapJacksonResponse.getCode()) {


                                // Only code 9000 counts as having a premium pack; the map is saved
                                // before true is emitted, so a subscriber that gets true can
                                // already read the preferences.
                                case 9000:

                                    savePremiumPakcInfoToSharedPreferences(mapJacksonResponse.getData());
                                    return Observable.just(true);
                                default:

                                    break;
                            }
                        }

                        // Reached for a null response, a null code or any code other than 9000.
                        return Observable.just(false);

                    }
                })
                .onErrorResumeNext(Observable.just(false));


    }

    /**
     * Each key is copied only when it is present, so keys missing from the response leave the
     * stored values unchanged; for example, a map that holds only "name" updates the name and
     * keeps every stored URL.
     */
    public void savePremiumPakcInfoToSharedPreferences( Map<String, String> data ){

        if(data.get("activity_bg") != null) preferencesManager.setPpUrlActivities( data.get("activity_bg"));
        if(data.get("activity_easy_mountain_bg") != null) preferencesManager.setPpUrlActivityEasyMountain( data.get("activity_easy_mountain_bg"));
        if(data.get("activity_easy_road_bg") != null) preferencesManager.setPpUrlActivityEasyRoad( data.get("activity_easy_road_bg"));
        if(data.get("activity_easy_track_bg") != null) preferencesManager.setPpUrlActivityEasyTrack( data.get("activity_easy_track_bg"));
        if(data.get("activity_hard_mountain_bg") != null) preferencesManager.setPpUrlActivityHardMountain( data.get("activity_hard_mountain_bg"));
        if(data.get("activity_hard_road_bg") != null) preferencesManager.setPpUrlActivityHardRoad( data.get("activity_hard_road_bg"));
        if(data.get("activity_hard_track_bg") != null) preferencesManager.setPpUrlActivityHardTrack( data.get("activity_hard_track_bg"));
        if(data.get("activity_medium_mountain_bg") != null) preferencesManager.setPpUrlActivityMediumMountain( data.get("activity_medium_mountain_bg"));
        if(data.get("activity_medium_road_bg") != null) preferencesManager.setPpUrlActivityMediumRoad( data.get("activity_medium_road_bg"));
        if(data.get("activity_medium_track_bg") != null) preferencesManager.setPpUrlActivityMediumTrack( data.get("activity_medium_track_bg"));
        if(data.get("commondest_bg") != null) preferencesManager.setPpUrlCommonDestination( data.get("commondest_bg"));
        if(data.get("downloadmap_bg") != null) preferencesManager.setPpUrlDownloadMaps( data.get("downloadmap_bg"));
        if(data.get("lastposit_bg") != null) preferencesManager.setPpUrlLastPosition( data.get("lastposit_bg"));
        if(data.get("navigation_bg") != null) preferencesManager.setPpUrlNavigation( data.get("navigation_bg"));
        if(data.get("profile_bg") != null) preferencesManager.setPpUrlProfile( data.get("profile_bg"));
        if(data.get("settings_bg") != null) preferencesManager.setPpUrlSettings( data.get("settings_bg"));
        // The "logo_inverse" key is stored through setPpUrlLogo, so the key name and the setter
        // name differ.
        if(data.get("logo_inverse") != null) preferencesManager.setPpUrlLogo( data.get("logo_inverse"));
        if(data.get("name") != null) preferencesManager.setPpUrlName( data.get("name"));



    }

    /**
     * A new instance is built on each call; the preferences come from the Context that is passed
     * in.
     */
    public static CheckPremiumPackInteract getInstance(Context appContext) {

        BicycleService bicycleService = EbmApiFactory.getInstance().getBicycleService();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread= UIThread.getInstance();
        return new CheckPremiumPackInteract(bicycleService, preferencesManager, threadExecutor, postExecutionThread);
    }
}
