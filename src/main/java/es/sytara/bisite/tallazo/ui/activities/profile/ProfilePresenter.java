/*
 * Connects the profile view to the user interactors and keeps every view call behind
 * isViewAttached. init shows a loading dialog and then runs a local user lookup and a remote one.
 * Both subscribers fill the view with the same fields and hide the dialog, so the result that
 * arrives last is what stays on screen. update sends an UpdateProfileRequest, and on success posts
 * a UserDataChangedEvent on the user event bus before it notifies the view. setPhoto writes a PNG
 * copy of a chosen image scaled to 200 pixels on its longer side, and detachView without a
 * retained instance cancels all five interactors.
 */
package es.sytara.bisite.tallazo.ui.activities.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tallazo.ebm_persistence.entity.User;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.users.UserDataChangedEvent;
import es.sytara.bisite.tallazo.ebm_commons.utils.EventBusFactory;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.AbstractSubscriber;
import es.sytara.bisite.tallazo.interactors.user.FinishApplicationInteract;
import es.sytara.bisite.tallazo.interactors.user.GetLocalUserDetailInteract;
import es.sytara.bisite.tallazo.interactors.user.GetUserDetailInteract;
import es.sytara.bisite.tallazo.interactors.user.SignOffInteract;
import es.sytara.bisite.tallazo.interactors.user.UpdateProfileInteract;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.models.user.UpdateProfileRequest;
import es.sytara.bisite.tallazo.ui.CheckNetworkPresenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import rx.Subscriber;

import timber.log.Timber;

/**
 * Gets view attachment, the baseApplication used for string lookups and the connectivity callbacks
 * below from CheckNetworkPresenter.
 */
public class ProfilePresenter extends CheckNetworkPresenter<IProfileView> {

    /**
     * Constantes
     */
    public static final String TAG = "profile_presenter";

    /**
     * Atributos
     */
    private GetLocalUserDetailInteract getLocalUserDetailInteract;
    private GetUserDetailInteract getUserDetailInteract;
    private SignOffInteract signOffInteract;
    private UpdateProfileInteract updateProfileInteract;
    /**
     * Only the error path of logout uses this, to reset the active user and clear stored
     * preferences.
     */
    private PreferencesManager preferencesManager;
    private GenericRxBus rxBus;
    private FinishApplicationInteract finishApplicationInteract;

    /**
     * Constructor
     *
     * @param getLocalUserDetailInteract Interactor encargado del usuario local
     * @param getUserDetailInteract Interactor para obtener los datos en usuario actual
     * @param signOffInteract Interactor para cerrar sesión
     * @param updateProfileInteract Interactor para actualizar perfil
     * @param preferencesManager Gestor de preferencias
     * @param rxBus Bus
     * @param finishApplicationInteract Interactor para salir de la aplicación
     * @param networkManager Gestor de red
     * @param baseApplication Base aplicación
     */
    public ProfilePresenter(GetLocalUserDetailInteract getLocalUserDetailInteract,
                            GetUserDetailInteract getUserDetailInteract,
                            SignOffInteract signOffInteract,
                            UpdateProfileInteract updateProfileInteract,
                            PreferencesManager preferencesManager,
                            GenericRxBus rxBus, FinishApplicationInteract
                                    finishApplicationInteract, NetworkManager networkManager, BaseApplication baseApplication) {
        // The superclass must receive baseApplication, because every loading message in this class
        // is read through it.
        super(networkManager, baseApplication);
        this.getLocalUserDetailInteract = getLocalUserDetailInteract;
        this.getUserDetailInteract = getUserDetailInteract;
        this.signOffInteract = signOffInteract;
        this.updateProfileInteract = updateProfileInteract;
        this.preferencesManager = preferencesManager;
        this.rxBus = rxBus;
        this.finishApplicationInteract = finishApplicationInteract;
    }


    /**
     * Método encargado de inicializar el fragmento
     */
    @Override
    public void init() {
        super.init();
        if (isViewAttached()) {
            // The dialog is shown once for both lookups below, and each of their subscribers may
            // hide it, so it closes on the first result or error that reaches the view.
            getView().showLoadingDialog(null, baseApplication.getString(R.string.loading_profile_info));
        }
        // The local lookup is started before the remote one; whichever onNext reaches the view
        // last leaves its values in the fields.
        getLocalUserDetailInteract.execute(null, new GetLocalUserDetailSubscriber());
        getUserDetailInteract.execute(null, new GetUserDetailSubscriber());
    }

    @Override
    protected void onInternetConnection() {
        // Passes the connectivity change straight to the view when one is attached.
        if (isViewAttached()) {
            getView().onInternetConnection();
        }
    }

    @Override
    protected void onNotInternetConnection() {
        if (isViewAttached()) {
            getView().onNotInternetConnection();
        }
    }

    /**
     * Método encargado de actualizar los datos del perfil
     *
     * @param name Nombre de usuario
     * @param surname Apellido
     * @param sex Sexo
     * @param birthdate Fecha de nacimiento
     * @param weigh Peso
     * @param height Altura
     * @param imagePath Ruta de la imagen
     */
    public void update(String name, String surname, Integer sex, Date birthdate, Double weigh,
                       Double height, String imagePath) {
        // UpdateProfileSubscriber hides this dialog on success and on both kinds of error.
        if (isViewAttached()) {
            getView().showLoadingDialog(null, baseApplication.getString(R.string.updating_profile));
        }
        // Values are copied unchanged, so null arguments stay null in the request; weight travels
        // under the setter name setWeigh.
        UpdateProfileRequest request = new UpdateProfileRequest();
        request.setName(name);
        request.setSurname(surname);
        request.setSex(sex);
        request.setBirthdate(birthdate);
        request.setWeigh(weigh);
        request.setHeight(height);
        // imagePath is null while the user has no photo; UpdateProfileInteract then uploads none.
        request.setPhoto(imagePath != null ? new File(imagePath) : null);
        // Results go to UpdateProfileSubscriber, which broadcasts the saved user before it updates
        // the view.
        updateProfileInteract.execute(request, new UpdateProfileSubscriber());
    }

    /**
     * Método encargado de cerrar la sesión
     */
    public void logout(){
        if (isViewAttached()) {
            getView().showLoadingDialog(null, baseApplication.getString(R.string.logout));
        }
        // onCompleted does nothing, so the view is only changed from onNext or onError.
        signOffInteract.execute(null, new Subscriber<JacksonResponse<Map<String, String>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure, -1 marks that no user is active and the weight is reset to 0 before
                // clear(); the view is still told it logged out, so the error path leaves the user
                // signed out too.
                preferencesManager.setActiveUser((long) -1);
                preferencesManager.setPrefActiveUserWeight(0f);
                preferencesManager.clear();
                if (isViewAttached()) {
                    getView().onLogout(baseApplication.getString(R.string.logout));
                    getView().hideLoadingDialog();
                }
                e.printStackTrace();
            }

            @Override
            public void onNext(JacksonResponse<Map<String, String>> mapJacksonResponse) {
                if (isViewAttached()) {
                    getView().onLogout(baseApplication.getString(R.string.logout));
                    getView().hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Método encargado de salir de la aplicación
     */
    public void finishApplication() {
        // The boolean result reaches the view through FinishApplicationSubscriber.onNext; errors
        // are only logged.
        finishApplicationInteract.execute(null, new FinishApplicationSubscriber());
    }

    /**
     * path is a directory and fileName is joined to it with File.separator: for "/dir" and "a.jpg"
     * this reads "/dir/a.jpg" and writes "/dir/resized_a.jpg", overwriting any earlier copy. When
     * decoding or writing fails, the view still gets onResizeImageSuccess, but with null instead
     * of a File.
     */
    public void setPhoto(String path, String fileName) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();

        // Decode the image file and scale it down before storing a resized copy
        Bitmap bitmap = BitmapFactory.decodeFile(path + File.separator + fileName, bmOptions);
        if (bitmap != null) {
            bitmap = createScaledBitMap(bitmap);
        }
        String resizedPhotoPath = path + File.separator + "resized_" + fileName;
        // The short-circuit makes storeImage run only when a bitmap was decoded.
        if (bitmap != null && storeImage(resizedPhotoPath, bitmap)) {
            if (isViewAttached()) {
                getView().onResizeImageSuccess(new File(resizedPhotoPath));
            }
        } else if (isViewAttached()) {
            getView().onResizeImageSuccess(null);
        }
    }

    /**
     * Scales so the longer side becomes 200 pixels and the other keeps the aspect ratio, with
     * integer division: 1000x600 gives 200x120 and 600x1000 gives 120x200. A square image takes
     * the else branch and becomes 200x200. Images smaller than 200 are enlarged, and filter false
     * turns off bilinear filtering.
     */
    public Bitmap createScaledBitMap(Bitmap myBitmap) {
        int outWidth;
        int outHeight;
        int inWidth = myBitmap.getWidth();
        int inHeight = myBitmap.getHeight();
        if (inWidth > inHeight) {
            outWidth = 200;
            outHeight = (inHeight * 200) / inWidth;
        } else {
            outHeight = 200;
            outWidth = (inWidth * 200) / inHeight;
        }
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(myBitmap, outWidth, outHeight, false);
        return resizedBitmap;
    }

    /**
     * Returns true only when the PNG was compressed into the stream and the stream closed without
     * an exception; the error messages go to the debug log.
     */
    private boolean storeImage(String filePath, Bitmap image) {
        boolean status = false;
        File pictureFile = new File(filePath);
        if (pictureFile == null) {
            Log.d("UPDATEPROFILE_ERROR", "Error creating media file, check storage permissions: ");
        } else {
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                image.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.close();
                status = true;
            } catch (FileNotFoundException e) {
                Log.d("UPDATEPROFILE_ERROR", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("UPDATEPROFILE_ERROR", "Error accessing file: " + e.getMessage());
            }
        }
        return status;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained instance keeps its subscriptions, so results that are still running can reach
        // the view after it is reattached.
        if (!retainInstance) {
            // Me desuscribo de todos los observables
            unsubscribe();
        }
    }

    /*
     * INTERACTORS SUBSCRIPTION
     */

    /**
     * Método encargado de desuscribirse de todos los posibles subscriptores
     */
    private void unsubscribe() {
        // Each interactor cancels its own subscription, including ones that were never started.
        getLocalUserDetailInteract.unsubscribe();
        getUserDetailInteract.unsubscribe();
        finishApplicationInteract.unsubscribe();
        signOffInteract.unsubscribe();
        updateProfileInteract.unsubscribe();
    }

    /*
     * SUBSCRIBERS
     */
    private class GetLocalUserDetailSubscriber extends AbstractSubscriber<User> {
        /**
         * The server message is shown only when an error body was parsed, but the dialog is hidden
         * either way.
         */
        @Override
        public void onRetrofitException(JacksonApiErrorResponse response) {
            if (isViewAttached()) {
                if (response != null) {
                    getView().onGetUserProfileFailed(response.getMessage());
                }
                getView().hideLoadingDialog();
            }
        }

        @Override
        public void onOtherException(Throwable throwable) {
            throwable.printStackTrace();
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().onGetUserProfileFailed(throwable.getMessage());
            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(User user) {
            if (isViewAttached()) {
                // A user with a Facebook id cannot change the profile photo from this screen.
                if (user.getIdFacebook() != null) {
                    getView().disableChangePhoto();
                }
                String birthDate = "";
                if (user.getBirthday() != null) {
                    // SimpleDateFormat uses the default locale and time zone, so a birthday
                    // becomes, for example, "1990-04-02"; a missing birthday is sent as an empty
                    // string.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    birthDate = format.format(user.getBirthday());
                }
                // Height is passed before weight, the same order ProfileViewState.apply uses.
                getView().setUserInfo(user.getName(), user.getSurname(), birthDate,
                        user.getHeight(), user.getWeight(), user.getSex(), user.getPhotoPath());
                getView().hideLoadingDialog();
            }
        }
    }

    /**
     * Handles the remote lookup the same way as GetLocalUserDetailSubscriber, except that other
     * exceptions are only printed and the view is left as it is.
     */
    private class GetUserDetailSubscriber extends AbstractSubscriber<User> {
        @Override
        public void onRetrofitException(JacksonApiErrorResponse response) {
            if (isViewAttached()) {
                if (response != null) {
                    getView().onGetUserProfileFailed(response.getMessage());
                }
                getView().hideLoadingDialog();
            }
        }

        @Override
        public void onOtherException(Throwable throwable) {
            throwable.printStackTrace();
            if (isViewAttached()) {
            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(User user) {
            if (isViewAttached()) {
                if (user.getIdFacebook() != null) {
                    getView().disableChangePhoto();
                }
                String birthDate = "";
                if (user.getBirthday() != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    birthDate = format.format(user.getBirthday());
                }
                getView().setUserInfo(user.getName(), user.getSurname(), birthDate,
                        user.getHeight(), user.getWeight(), user.getSex(), user.getPhotoPath());
                getView().hideLoadingDialog();
            }
        }
    }

    /**
     * Retrofit errors are ignored and other failures are written to Timber, so the view only hears
     * about a successful result.
     */
    private class FinishApplicationSubscriber extends AbstractSubscriber<Boolean> {
        @Override
        public void onRetrofitException(JacksonApiErrorResponse response) {

        }

        @Override
        public void onOtherException(Throwable throwable) {
            Timber.e(throwable);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(Boolean result) {
            if (isViewAttached()) {
                getView().onApplicationFinished(result);
            }
        }
    }

    /**
     * Both error paths tell the view the update failed and close the dialog opened by update.
     */
    private class UpdateProfileSubscriber extends AbstractSubscriber<User> {
        @Override
        public void onRetrofitException(JacksonApiErrorResponse response) {
            if (isViewAttached()) {
                getView().onUpdateProfileError();
                getView().hideLoadingDialog();
            }
        }

        @Override
        public void onOtherException(Throwable throwable) {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().onUpdateProfileError();
            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(User user) {
            // post user data changed event
            UserDataChangedEvent event = new UserDataChangedEvent();
            event.setName(user.getName());
            event.setSurname(user.getSurname());
            event.setEmail(user.getEmail());
            event.setHeight(user.getHeight());
            event.setWeigh(user.getWeight());
            event.setBirthdate(user.getBirthday());
            event.setSex(user.getSex());
            event.setPhotoPath(user.getPhotoPath());
            // The event is posted whether or not a view is attached, so other subscribers to the
            // user bus always receive the saved data.
            EventBusFactory.getInstance().getUserEventRxEventBus().post(event);

            if (isViewAttached()) {
                getView().onUpdateProfileSuccess();
                getView().hideLoadingDialog();
            }
        }
    }
}
