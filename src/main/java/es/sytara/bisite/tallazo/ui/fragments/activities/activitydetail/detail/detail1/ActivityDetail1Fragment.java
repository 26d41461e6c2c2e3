/*
 * Shows a route's summary: name, date, owner's name and photo, a star rating and a description. On
 * a fresh start the presenter's init() leads to getData(), which reads the route id from the
 * activity intent and asks the presenter to load it; the presenter then calls setData() or
 * showError(). Each setter both updates its view and copies the value into the view state, so the
 * screen can be rebuilt after recreation. setData() marks the screen as fully loaded only after
 * every field has been filled.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail1;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.text.SimpleDateFormat;

public class ActivityDetail1Fragment extends BaseViewStateFragment<IActivityDetail1View,ActivityDetail1Presenter>
    implements IActivityDetail1View {


  // region Views

  @BindView(R.id.txtRouteName) TextView txtRouteName;

  @BindView(R.id.txtDate) TextView txtDate;

  @BindView(R.id.txtUserName) TextView txtUserName;

  @BindView(R.id.imgStar1) ImageView imgStar1;

  @BindView(R.id.imgStar2) ImageView imgStar2;

  @BindView(R.id.imgStar3) ImageView imgStar3;

  @BindView(R.id.imgStar4) ImageView imgStar4;

  @BindView(R.id.imgStar5) ImageView imgStar5;

  @BindView(R.id.txtDescription) TextView txtDescription;

  @BindView(R.id.imgUser) ImageView imgUser;


  /**
   * Holds the error dialog wrapper last shown; replaced on each showError() call.
   */
  FragmentDialogWrapper basicDialog;

  // endregion Views

  private Long idRoute;
  /**
   * Starts false and becomes true at the end of setData(), mirrored into the view state.
   */
  private boolean isEverythingLoaded = false;

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_activities_detail_detail_1;
  }

  @Override
  public ViewState createViewState() {
    ViewState viewState = new ActivityDetail1ViewState();
    return viewState;
  }

  @Override
  public void onNewViewStateInstance() {
    // Runs only when no saved state exists; a restored state brings its own values instead.
    presenter.init();
  }

  @Override
  public ActivityDetail1Presenter createPresenter() {
    // Uses the application context so the repository does not hold this fragment's activity.
    Context appContext = BaseApplication.getInstance().getApplicationContext();
    IRepository<Route> routeIRepository = RepositoryFactory.getInstance(appContext).getRouteRepository();
    return new ActivityDetail1Presenter(routeIRepository);
  }


  @Override
  public void getData() {
    // Without an "idRoute" extra the id is -1, and that value is still stored and queried.
    idRoute = getActivity().getIntent().getLongExtra("idRoute",-1);
    ((ActivityDetail1ViewState) viewState).setIdRoute(idRoute);
    presenter.getRouteData(idRoute);
  }

  @Override
  public void getData(long idRoute) {
    // Used when the id is already known, so the activity intent is not read.
    this.idRoute = idRoute;
    ((ActivityDetail1ViewState) viewState).setIdRoute(idRoute);
    presenter.getRouteData(idRoute);
  }

  @Override
  public void setData(Route route) {
    setRouteName(route.getRoutesName());
    if(route.getDate() != null) {
      // Example: a route dated the 5th of March of some year is shown as its year, then -03-05.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      setDate(dateFormat.format(route.getDate()));
    }
    else
      setDate("----/--/--");
    setPhoto(route.getPhoto_path());
    setUserName(route.getUserName());
    // intValue() keeps only the whole part of a fractional rating; a missing rating shows no
    // stars.
    if(route.getRating() != null)
      setRating(route.getRating().intValue());
    else
      setRating(0);
    setDescription(route.getDescription());
    setIsEverythingLoaded(true);
  }

  @Override
  public void showError(int message) {
    // The dialog cannot be dismissed by back or by tapping outside; its only button finishes the
    // owning activity.
    MaterialDialog materialDialog =
        new MaterialDialog.Builder(getActivity())
            .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.getOwnerActivity().finish();
              }
            })
            .positiveText(getString(R.string.dialog_accept))
            .title(R.string.dialog_attention)
            .content(message)
            .widgetColor(
                ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
            .build();

    // The dialog is shown through a dialog fragment tagged "ErrorMessage" on the activity's
    // fragment manager.
    basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
    basicDialog.setMaterialDialog(materialDialog);
    basicDialog.setCancelable(false);
    basicDialog.show(getActivity().getFragmentManager(), "ErrorMessage");
  }

  @Override
  public void setRouteId(Long routeId) {
    idRoute = routeId;
    ((ActivityDetail1ViewState) viewState).setIdRoute(routeId);
  }

  @Override
  public void setRouteName(String routeName) {
    // A null name shows "-" on screen, but null is what gets stored in the view state.
    if(routeName != null)
      txtRouteName.setText(routeName);
    else
      txtRouteName.setText("-");
    //Marquee effect for long route names
    txtRouteName.setSelected(true);
    ((ActivityDetail1ViewState) viewState).setRouteName(routeName);
  }

  @Override
  public void setDate(String strDate) {
    txtDate.setText(strDate);
    ((ActivityDetail1ViewState) viewState).setStrDate(strDate);
  }

  @Override
  public void setPhoto(String photoPath) {
      if (photoPath != null) {
        // Both caches are skipped, so the photo is fetched again on every call; a load error or
        // null model shows the default avatar.
        Glide.with(this)
            .load(photoPath)
            .error(R.drawable.avatar_icon_menu)
            .fallback(R.drawable.avatar_icon_menu)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(imgUser);
      } else {
        imgUser.setImageResource(R.drawable.avatar_icon_menu);
      }
      ((ActivityDetail1ViewState) viewState).setPhotoPath(photoPath);
    }

  @Override
  public void setUserName(String userName) {
    // A null name leaves whatever text was already shown, while null is still stored.
    if(userName != null)
      txtUserName.setText(userName);
    ((ActivityDetail1ViewState) viewState).setUserName(userName);
  }

  @Override
  public void setRating(Integer rating) {
    // Treating null as 0 shows all stars off. Values outside 0 to 5 leave the stars as they were
    // but are still stored.
    if(rating == null) rating = 0;
    switch (rating){
      case 0:
        imgStar1.setImageResource(R.drawable.estrella_off);
        imgStar2.setImageResource(R.drawable.estrella_off);
        imgStar3.setImageResource(R.drawable.estrella_off);
        imgStar4.setImageResource(R.drawable.estrella_off);
        imgStar5.setImageResource(R.drawable.estrella_off);
        break;
      case 1:
        imgStar1.setImageResource(R.drawable.estrella_on);
        imgStar2.setImageResource(R.drawable.estrella_off);
        imgStar3.setImageResource(R.drawable.estrella_off);
        imgStar4.setImageResource(R.drawable.estrella_off);
        imgStar5.setImageResource(R.drawable.estrella_off);
        break;
      case 2:
        imgStar1.setImageResource(R.drawable.estrella_on);
        imgStar2.setImageResource(R.drawable.estrella_on);
        imgStar3.setImageResource(R.drawable.estrella_off);
        imgStar4.setImageResource(R.drawable.estrella_off);
        imgStar5.setImageResource(R.drawable.estrella_off);
        break;
      case 3:
        imgStar1.setImageResource(R.drawable.estrella_on);
        imgStar2.setImageResource(R.drawable.estrella_on);
        imgStar3.setImageResource(R.drawable.estrella_on);
        imgStar4.setImageResource(R.drawable.estrella_off);
        imgStar5.setImageResource(R.drawable.estrella_off);
        break;
      case 4:
        imgStar1.setImageResource(R.drawable.estrella_on);
        imgStar2.setImageResource(R.drawable.estrella_on);
        imgStar3.setImageResource(R.drawable.estrella_on);
        imgStar4.setImageResource(R.drawable.estrella_on);
        imgStar5.setImageResource(R.drawable.estrella_off);
        break;
      case 5:
        imgStar1.setImageResource(R.drawable.estrella_on);
        imgStar2.setImageResource(R.drawable.estrella_on);
        imgStar3.setImageResource(R.drawable.estrella_on);
        imgStar4.setImageResource(R.drawable.estrella_on);
        imgStar5.setImageResource(R.drawable.estrella_on);
        break;
    }
    ((ActivityDetail1ViewState) viewState).setRating(rating);
  }

  @Override
  public void setDescription(String description) {
    // A null description shows a placeholder string, yet the state keeps null so the placeholder
    // is applied again on restore.
    if(description != null)
      txtDescription.setText(description);
    else
      txtDescription.setText(getString(R.string.fragment_activity_summary_detail_1_no_description));
    ((ActivityDetail1ViewState) viewState).setDescription(description);
  }

  @Override
  public void setIsEverythingLoaded(boolean isEverythingLoaded) {
    this.isEverythingLoaded = isEverythingLoaded;
    ((ActivityDetail1ViewState) viewState).setEverythingLoaded(isEverythingLoaded);
  }
}
