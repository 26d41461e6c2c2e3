/*
 * Turns an ApiCallException into a localized message by mapping its numeric code to a string
 * resource and resolving it through the stored Context. Codes with no case keep the generic
 * resource: for example, code 2004 yields the route error string, while 404 falls through to the
 * generic one.
 */
package es.sytara.bisite.tallazo.network.retrofit;

import android.content.Context;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.exceptions.ApiCallException;

public class ApiErrorMessageDeterminer implements IErrorMessageDeterminer<ApiCallException> {

    private Context context;

    public ApiErrorMessageDeterminer(Context context) {

        this.context = context;
    }

    @Override
    public String getErrorMessage(final ApiCallException apiCallException, boolean isPullToRefresh) {
        int errorId = R.string.activity_activities_list_get_routes_error_generic;

        switch (apiCallException.getCode()) {
            case 0:
                errorId = R.string.activity_activities_list_get_routes_error_0_no_internet;
                break;
            // 1500 is also the code EbmAuthTokenInterceptor reacts to by posting a session-expired
            // event.
            case 1500:
                errorId = R.string.error_1500;
                break;
            case 2001:
                errorId = R.string.activity_activities_list_get_routes_error_2001;
                break;
            case 2004:
                errorId = R.string.activity_activities_list_get_route_error_2004;
                break;
            case 2022:
                errorId = R.string.activity_activities_search_error_2022;
                break;
            case 2023:
                errorId = R.string.activity_activities_search_error_2023;
                break;
            case 2024:
                errorId = R.string.activity_activities_search_error_2024;
                break;
            case 2025:
                errorId = R.string.activity_activities_search_error_2025;
                break;
            case 2026:
                errorId = R.string.activity_activities_search_error_2026;
                break;
        }

        return context.getString(errorId);
    }
}
