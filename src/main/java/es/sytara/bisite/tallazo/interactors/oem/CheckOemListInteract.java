/*
 * Gets the OEM list from the bicycle service and returns its data when the response code is 9005.
 * If the response names a user OEM with a non-empty brand prefix, the list is released only after
 * the premium-pack check for that prefix emits. The check's Boolean result is ignored, but it
 * stores any premium-pack data as a side effect. Any other code, or a null response, becomes an
 * UnknownError.
 */
package es.sytara.bisite.tallazo.interactors.oem;

import android.content.Context;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.OemListResponse;
import es.sytara.bisite.tallazo.ebm_api.services.BicycleService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class CheckOemListInteract extends BaseInteract<OemListResponse, Void> {


    /**
     * Source of the raw OEM list response.
     */
    private final BicycleService bicycleService;
    /**
     * Used only for its side effect of fetching and storing the premium pack for the user's OEM.
     */
    private final CheckPremiumPackInteract checkPremiumPackInteract;




    /**
     * Private, so instances come from getInstance, which wires the real service and the executors.
     */
    private CheckOemListInteract(BicycleService bicycleService, CheckPremiumPackInteract checkPremiumPackInteract, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {

        super(threadExecutor, postExecutionThread);
        this.bicycleService =  bicycleService;
        this.checkPremiumPackInteract = checkPremiumPackInteract;
    }

    @Override
    protected Observable<OemListResponse> buildUseCaseObservable( Void aVoid) {
        // flatMap turns the wrapped JacksonResponse into a stream of the bare OemListResponse, or
        // into an error.
        return bicycleService.getOemList().flatMap(new Func1<JacksonResponse<OemListResponse>, Observable<OemListResponse>>() {
            @Override
            public Observable<OemListResponse> call(final JacksonResponse<OemListResponse> oemListResponseJacksonResponse) {
                // 9005 is the only code this method accepts as a successful list response.
                if(oemListResponseJacksonResponse != null && oemListResponseJacksonResponse.getCode().intValue() == 9005) {
                    // A missing user OEM or an empty brand prefix skips the premium-pack check,
                    // and the data is emitted right away.
                    if (oemListResponseJacksonResponse.getData().getUserOem() != null && !oemListResponseJacksonResponse.getData().getUserOem().getBrandPrefix().isEmpty()) {

                        // combineLatest emits each time the premium-check observable emits,
                        // because the just(...) side is already there; the Boolean is ignored, so
                        // a false result still lets the list through.
                        return Observable.combineLatest(checkPremiumPackInteract.get(oemListResponseJacksonResponse.getData().getUserOem().getBrandPrefix()), Observable.just(oemListResponseJacksonResponse), new Func2<Boolean, JacksonResponse<OemListResponse>, OemListResponse>() {
                            @Override
                            public OemListResponse call(Boolean result, JacksonResponse<OemListResponse> oemListResponse) {
                                    return oemListResponse.getData();
                            }
                        });
                    }else{
                        return Observable.just(oemListResponseJacksonResponse.getData());
                    }

                }else{
                    // Any code other than 9005, including a null response, ends the stream with
                    // this error.
                    return Observable.error(new UnknownError("Unexpected Error"));
                }
            }
        });
    }

    /**
     * A new instance is built on each call, with its own CheckPremiumPackInteract.
     */
    public static CheckOemListInteract getInstance(Context appContext){

        BicycleService bicycleService = EbmApiFactory.getInstance().getBicycleService();
        CheckPremiumPackInteract checkPremiumPackInteract = CheckPremiumPackInteract.getInstance(appContext);
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread= UIThread.getInstance();
        return new CheckOemListInteract(bicycleService, checkPremiumPackInteract, threadExecutor,postExecutionThread);
    }
}
