/*
 * Builds the subscription state of each continent in a given list for the active user's bike. The
 * Rx chain reads the first bike's part number from the local repository, fetches that bike's
 * subscriptions from MapService, and merges them into the caller's continent list. It emits a
 * Pair. The first element is true when the response code equals FREE_SUBSCRIPTIONS_AVALIABLE_CODE.
 * The second holds one ContinentSubscription per input continent, in input order, with the map
 * count and end date filled in where a subscription matches. When the server rejects the request
 * with error code 7001 in its JSON body, the request is repeated with an empty part number.
 */
package es.sytara.bisite.tallazo.interactors.maps;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.tallazo.ebm_maps.models.ContinentSubscription;
import com.tallazo.ebm_maps.models.ListItem;
import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.bikes.GetBikesByUserSpecification;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.MapService;
import es.sytara.bisite.tallazo.ebm_api.utils.RetrofitException;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public final class LoadSubscriptionsInteract extends BaseInteract<Pair<Boolean, List<ContinentSubscription>>, List<ListItem>> {

    /**
     * Compared with the response code in the final map to set the first element of the emitted
     * Pair.
     */
    private static final Integer FREE_SUBSCRIPTIONS_AVALIABLE_CODE = 7000;

    private final MapService mapService;
    private final GenericRxBus genericRxBus;
    private final IRepository<Bicycle> bicycleIRepository;
    private final PreferencesManager preferencesManager;

    private LoadSubscriptionsInteract(ThreadExecutor threadExecutor,
                                      PostExecutionThread postExecutionThread,
                                      MapService mapService,
                                      GenericRxBus genericRxBus,
                                      IRepository<Bicycle> bicycleIRepository,
                                      PreferencesManager preferencesManager) {
        super(threadExecutor, postExecutionThread);
        this.mapService = mapService;
        this.genericRxBus = genericRxBus;
        this.bicycleIRepository = bicycleIRepository;
        this.preferencesManager = preferencesManager;
    }

    @Override
    protected Observable<Pair<Boolean, List<ContinentSubscription>>> buildUseCaseObservable(List<ListItem> continents) {
        return bicycleIRepository.query(new GetBikesByUserSpecification(preferencesManager.getActiveUser()), false)
                .map(new Func1<List<Bicycle>, String>() {
                    @Override
                    public String call(List<Bicycle> response) {
                        // A missing bike or part number is not an error here: null is passed on as
                        // the part number to getMySubscriptions.
                        String bikePartNumber = null;

                        if (response != null && response.size() > 0) {
                            if (response.get(0).getPartNumber() != null) {
                                bikePartNumber = response.get(0).getPartNumber();
                            }
                        }
                        return bikePartNumber;
                    }
                })
                .flatMap(new Func1<String, Observable<JacksonResponse<List<Map<String, String>>>>>() {
                    @Override
                    public Observable<JacksonResponse<List<Map<String, String>>>> call(String bikePartNumber) {
                        // subscribeOn(Schedulers.io()) runs the request on the IO scheduler; the
                        // error handler below applies only to this request.
                        return mapService.getMySubscriptions(bikePartNumber)
                                .subscribeOn(Schedulers.io())
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends JacksonResponse<List<Map<String, String>>>>>() {
                                    @Override
                                    public Observable<? extends JacksonResponse<List<Map<String, String>>>> call(Throwable throwable) {
                                        try {
                                            // Only a RetrofitException is inspected; any other
                                            // throwable falls through to the final re-emit
                                            // unchanged.
                                            if (throwable instanceof RetrofitException) {
                                                RetrofitException error = (RetrofitException) throwable;
                                                if (error.getKind().equals(RetrofitException.Kind.NETWORK)) {
                                                    // Network-kind failures reach the subscriber as a
                                                    // NetworkErrorException in place of the
                                                    // RetrofitException.
                                                    return Observable.error(new NetworkErrorException());
                                                } else {
                                                    // For other kinds the HTTP error body is read as
                                                    // JSON, and its integer "code" field decides whether
                                                    // to retry.
                                                    ResponseBody responseBody = error.getResponse().errorBody();

                                                    BufferedSource source = responseBody.source();
                                                    // request(Long.MAX_VALUE) loads the whole body into
                                                    // the source's buffer. Reading from a clone leaves
                                                    // that buffer unconsumed.
                                                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                                                    Buffer buffer = source.buffer();

                                                    Charset charset = Charset.forName("UTF-8");
                                                    String responseBodyString = buffer.clone().readString(charset);

                                                    // A body that is not a JSON object, or one without
                                                    // an integer "code", throws JSONException. That is
                                                    // caught below, and the original throwable is then
                                                    // re-emitted.
                                                    JSONObject jsonObject = new JSONObject(responseBodyString);

                                                    Integer errorCode = jsonObject.getInt("code");

                                                    // For this one code the request is repeated with an
                                                    // empty part number. Its result replaces the failed
                                                    // one, and its own errors are not handled by this
                                                    // function.
                                                    if (errorCode == 7001) {
                                                        return mapService.getMySubscriptions("")
                                                                .subscribeOn(Schedulers.io());
                                                    }
                                                }
                                            }
                                        } catch (IOException e) {
                                            // IO and JSON failures are only printed; control
                                            // continues to the re-emit of the original throwable.
                                            e.printStackTrace();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        return Observable.error(throwable);
                                    }
                                });
                    }
                })
                .map(new Func1<JacksonResponse<List<Map<String, String>>>, Pair<Boolean, List<ContinentSubscription>>>() {
                    @Override
                    public Pair<Boolean, List<ContinentSubscription>> call(JacksonResponse<List<Map<String, String>>> jacksonResponse) {
                        // If the response is null these defaults stay, so the Pair's flag is false
                        // and each continent gets only its name and code.
                        Boolean freeSubscription = false;
                        List<Map<String, String>> subscriptions = null;

                        if (jacksonResponse != null) {
                            // The boxed Integer codes are compared with equals, so matching is by
                            // value.
                            if (jacksonResponse.getCode().equals(FREE_SUBSCRIPTIONS_AVALIABLE_CODE)) {
                                freeSubscription = Boolean.TRUE;
                            } else {
                                freeSubscription = Boolean.FALSE;
                            }
                            // A response with null data leaves subscriptions null, which skips
                            // matching for every continent.
                            if (jacksonResponse.getData() != null) {
                                subscriptions = jacksonResponse.getData();
                            }
                        }

                        // The output has exactly one entry per input continent, in the order of
                        // continents, whether or not it has a subscription.
                        List<ContinentSubscription> response = new ArrayList<>();
                        for (ListItem continentName : continents) {
                            ContinentSubscription continentSubscription = new ContinentSubscription();
                            continentSubscription.setName(continentName.getName());
                            continentSubscription.setCode(continentName.getCode());

                            if (subscriptions != null) {
                                Timber.d("SUBSCRIPTIONS != null");
                                for (Map<String, String> subscription : subscriptions) {
                                    // The codes are matched ignoring case, so continent code "EU"
                                    // matches a subscription coded "eu". The break keeps only the
                                    // first matching subscription.
                                    if (subscription.get("code").equalsIgnoreCase(continentName.getCode())) {
                                        Timber.d("Contains key:" + continentName.getCode());

                                        // A non-numeric "maps_availables" makes Integer.valueOf
                                        // throw NumberFormatException, which ends the stream with
                                        // onError.
                                        continentSubscription.setMaps(Integer.valueOf(subscription.get("maps_availables")));
                                        try {
                                            // "date_to" is parsed in the pattern yyyy-MM-dd
                                            // HH:mm:ss with the English locale and the default
                                            // time zone. A ParseException is only printed, leaving
                                            // dateTo unset while the map count stays set.
                                            continentSubscription.setDateTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(subscription.get("date_to")));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                }
                            }
                            // A continent without a match is still added, with only its name and
                            // code.
                            response.add(continentSubscription);
                        }

                        // The flag and the list are returned together, so a subscriber gets both
                        // from one emission.
                        return Pair.of(freeSubscription, response);
                    }
                });
    }

    /**
     * Each call builds a new interactor from shared singletons; appContext is used for the bicycle
     * repository and the preferences.
     */
    public static LoadSubscriptionsInteract getInstance(Context appContext) {
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        MapService mapService = EbmApiFactory.getInstance().getMapService();
        GenericRxBus genericRxBus = GenericRxBus.getInstance();
        IRepository<Bicycle> bicycleIRepository = RepositoryFactory.getInstance(appContext).getBicycleRepository();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);

        return new LoadSubscriptionsInteract(threadExecutor, postExecutionThread, mapService, genericRxBus, bicycleIRepository, preferencesManager);
    }
}
