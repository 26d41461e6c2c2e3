package es.sytara.bisite.tallazo.ui.activities.maps.detail;

import com.tallazo.ebm_maps.persistence.MapDownloadResource;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.skobbler.ngx.map.SKBoundingBox;

/**
 * UI of {@link DetailFragment}
 */
public interface IDetailFragmentView extends MvpView {

    /**
     * Fit the map to a BB
     */
    void fitBoundingBox(SKBoundingBox bbResource);

    /**
     * Update UI current info
     */
    void updateCurrentInfo(MapDownloadResource resource);

    /**
     * Show a simple dialog
     */
    void showDialog(String title, String content);

    /**
     * Show an error
     */
    void showError(String title, String content);

    /**
     * Show a loading dialog
     */
    void showLoadingDialog(String title, String content);

    /**
     * Hide loading dialog
     */
    void hideLoadingDialog();

    /**
     * Get Map Success
     */
    void onGetMapSuccess();

    /**
     * Map not download due to network issues
     */
    void notInternetConnection();
}
