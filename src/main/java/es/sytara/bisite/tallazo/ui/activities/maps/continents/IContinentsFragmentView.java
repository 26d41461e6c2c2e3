/*
 * Mosby load-content-error view holding a list of continent subscriptions, plus callbacks for map
 * download, subscription and purchase outcomes.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.continents;

import com.tallazo.ebm_maps.models.ContinentSubscription;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface IContinentsFragmentView extends MvpLceView<List<ContinentSubscription>> {

    void onUpdateResourcesFailed();

    void onUpdateResourcesSuccess();

    void showLoadingDialog(String title, String text);

    void hideLoadingDialog();

    /**
     * Receives a server error code, or -1 when none exists.
     */
    void onSubscriptionError(int code);

    void onSubscriptionSuccess();
    
    void onFreeSubscriptionsAvailable();
    
    void onFreeSubscriptionsFailed();
    
    void onFreeSubscriptionsSuccess();

    void didFailStartPurchase(Integer responseCode);

}
