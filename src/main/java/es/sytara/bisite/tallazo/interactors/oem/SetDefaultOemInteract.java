/*
 * Sets the user's OEM through the bicycle service, then checks that OEM's premium pack and returns
 * the updated OEM list. The setUserOem response must have code 9006, and the premium check must
 * emit true; otherwise the stream ends with an OemException. When the check passes, a second
 * premium check and a CheckOemListInteract run are combined, and each emitted list is passed on.
 */
package es.sytara.bisite.tallazo.interactors.oem;

import android.content.Context;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.OemListResponse;
import es.sytara.bisite.tallazo.ebm_api.services.BicycleService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class SetDefaultOemInteract extends BaseInteract<OemListResponse, String> {


    /**
     * Used only for the setUserOem call that starts the chain.
     */
    private final BicycleService bicycleService;
    private final CheckPremiumPackInteract checkPremiumPackInteract;
    /**
     * Fetches the OEM list once the new OEM has been accepted and confirmed as premium.
     */
    private final CheckOemListInteract checkOemListInteract;

    /**
     * Private, so instances come from getInstance.
     */
    private SetDefaultOemInteract(BicycleService bicycleService, CheckPremiumPackInteract checkPremiumPackInteract, CheckOemListInteract checkOemListInteract, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {

        super(threadExecutor, postExecutionThread);
        this.bicycleService =  bicycleService;
        this.checkPremiumPackInteract = checkPremiumPackInteract;
        this.checkOemListInteract = checkOemListInteract;
    }

    @Override
    protected Observable<OemListResponse> buildUseCaseObservable( final String oem) {

        return bicycleService.setUserOem(oem).flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<OemListResponse>>() {

            @Override
            public Observable<OemListResponse> call(JacksonResponse<Map<String, String>> mapJacksonResponse) {

                // 9006 is the only code that counts as the OEM being set; a null response also
                // ends in OemException.
                if(mapJacksonResponse != null && mapJacksonResponse.getCode().intValue() == 9006){

                    // First premium check; its Boolean decides whether the list is fetched.
                    return checkPremiumPackInteract.get(oem).flatMap(new Func1<Boolean, Observable<OemListResponse>>() {
                        @Override
                        public Observable<OemListResponse> call(Boolean aBoolean) {
                            if(aBoolean){
                                // Runs the premium check again together with the list fetch and
                                // emits only the list; the Void parameter of CheckOemListInteract
                                // is passed as null.
                                return Observable.combineLatest(checkPremiumPackInteract.get(oem), checkOemListInteract.get(null), new Func2<Boolean, OemListResponse, OemListResponse>() {
                                    @Override
                                    public OemListResponse call(Boolean aBoolean, OemListResponse oemListResponse) {
                                        return oemListResponse;
                                    }
                                } );
                                }else{
                                    // A false premium result makes setting the OEM fail.
                                    return Observable.error(new OemException());
                            }
                        }
                    });
                }else{
                    return Observable.error(new OemException());
                }
            }
        });
    }

    /**
     * Takes the application context from BaseApplication, so this can be called without passing a
     * Context; a new instance is built on each call.
     */
    public static SetDefaultOemInteract getInstance(){
        Context appContext = BaseApplication.getInstance().getApplicationContext();

        BicycleService bicycleService = EbmApiFactory.getInstance().getBicycleService();
        CheckPremiumPackInteract checkPremiumPackInteract = CheckPremiumPackInteract.getInstance(appContext);
        CheckOemListInteract checkOemListInteract = CheckOemListInteract.getInstance(appContext);
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread= UIThread.getInstance();
        return new SetDefaultOemInteract(bicycleService, checkPremiumPackInteract, checkOemListInteract, threadExecutor,postExecutionThread);
    }
}
