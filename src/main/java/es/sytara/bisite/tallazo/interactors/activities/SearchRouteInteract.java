/*
 * Searches routes on the server. Every location, filter and paging field of the request is passed
 * to the route service's search call, and the response envelope is reduced to its data payload
 * before it is emitted.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.SearchResponse;
import es.sytara.bisite.tallazo.ebm_api.services.RouteService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.network.EbmApiFactory;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.searchresult.SearchRoutesRequest;

import rx.Observable;
import rx.functions.Func1;

/**
 * Search route interactor
 */
public final class SearchRouteInteract
        extends BaseInteract<SearchResponse, SearchRoutesRequest> {
    /**
     * Remote API that performs the search, obtained from EbmApiFactory in getInstance.
     */
    private final RouteService routeService;

    /**
     * Creates a new interactor on each call; the constructor is private, so this is the only way
     * to obtain one.
     */
    public static SearchRouteInteract getInstance() {
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();

        RouteService routeService = EbmApiFactory.getInstance().getRouteService();

        return new SearchRouteInteract(threadExecutor,postExecutionThread, routeService);
    }

    private SearchRouteInteract(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, RouteService routeService_) {
        super(threadExecutor, postExecutionThread);
        this.routeService = routeService_;
    }

    /**
     * Builds an {@link rx.Observable} which will be used when executing the current {@link BaseInteract}.
     */
    @Override
    protected Observable<SearchResponse> buildUseCaseObservable(SearchRoutesRequest searchRoutesRequest) {
        // Arguments are positional and must stay in the order searchRoute declares, with offset
        // and results last to page the result list. Only getData is emitted, so anything else in
        // the JacksonResponse envelope is dropped.
        return routeService.searchRoute(searchRoutesRequest.getVisibility(), searchRoutesRequest.getLatitude(), searchRoutesRequest.getLongitude(), searchRoutesRequest.getDistanceMin(), searchRoutesRequest.getDistanceMax(), searchRoutesRequest.getBikeType(), searchRoutesRequest.getRouteType(), searchRoutesRequest.getDifficulty(), searchRoutesRequest.getTerrain(), searchRoutesRequest.getDateFrom(), searchRoutesRequest.getDateTo(), searchRoutesRequest.getLengthIni(), searchRoutesRequest.getLengthEnd(), searchRoutesRequest.getKeyword(), searchRoutesRequest.getOffset(), searchRoutesRequest.getResults()).map(new Func1<JacksonResponse<SearchResponse>, SearchResponse>() {
            @Override
            public SearchResponse call(JacksonResponse<SearchResponse> searchResponseJacksonResponse) {
                return searchResponseJacksonResponse.getData();
            }
        });
    }

}
