/*
 * Contract for the first route-detail screen. The getData methods ask for a route to be loaded,
 * while setData and the per-field setters display it. ActivityDetail1ViewState.apply calls either
 * these setters or getData(long).
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail1;

import com.tallazo.ebm_persistence.entity.Route;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IActivityDetail1View extends MvpView {
    void getData();
    void getData(long idRoute);
    void setData(Route r);
    void setIsEverythingLoaded(boolean isEverythingLoaded);
    void showError(int error);

    void setRouteId(Long idRoute);
    void setRouteName(String name);
    void setDate(String date);
    void setUserName(String userName);
    void setRating(Integer rating);
    void setDescription(String description);
    void setPhoto(String path);
}
