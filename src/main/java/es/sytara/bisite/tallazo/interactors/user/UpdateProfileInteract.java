/*
 * Updates the signed-in user's profile on the server and then mirrors the same values into the
 * local user record, emitting the saved User. buildUseCaseObservable sends the profile fields,
 * alongside a multipart photo upload when the request points at an existing file, and keeps the
 * photo path the upload answers. After the server side completes, it looks up the active user in
 * the local repository, copies the request values onto it, stores the weight in preferences and
 * saves the record. getInstance wires the collaborators into each new instance.
 */
package es.sytara.bisite.tallazo.interactors.user;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.UserResponse;
import es.sytara.bisite.tallazo.ebm_api.services.UserService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.user.UpdateProfileRequest;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Interactor de actualización del perfil del usuario.
 * @see BaseInteract
 */
public class UpdateProfileInteract extends BaseInteract<User, UpdateProfileRequest> {

    //region Variables
    private final UserService userService;
    /**
     * The local store whose record is looked up by the active user id and then updated;
     * preferencesManager supplies that id and keeps the weight, and baseApplication provides the
     * localized not-found message.
     */
    private final IRepository<User> userRepository;
    private final PreferencesManager preferencesManager;
    private final BaseApplication baseApplication;
    //endregion

    //region Constructors

    /**
     * Constructor.
     * @param userService      Servicio de usuario.
     * @param userRepository     Repositorio de usuario.
     * @param preferencesManager Preferencias.
     * @param baseApplication    Aplicación base.
     * @param threadExecutor     Ejecutor de hilo.
     * @param postExecutionThread Hilo de ejecución.
     */
    private UpdateProfileInteract(UserService userService, IRepository<User> userRepository, PreferencesManager preferencesManager, BaseApplication baseApplication, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userService = userService;
        this.userRepository = userRepository;
        this.preferencesManager = preferencesManager;
        this.baseApplication = baseApplication;
    }

    //endregion

    /**
     * Construye el observable.
     * @param params Request
     * @return Observable
     */
    @Override
    protected Observable<User> buildUseCaseObservable(final UpdateProfileRequest params) {

        // Holds whichever server call the photo check selects; both branches produce the same
        // profile-update response type, so the rest of the chain is shared.
        Observable<JacksonResponse<Map<String, String>>> result;

        // Stays null when the request has no birthdate, and the null is passed to the service as
        // is.
        String birthdateString = null;
        if (params.getBirthdate() != null) {
            // The pattern yields a four-digit year, two-digit month and two-digit day joined by
            // hyphens, formatted in the device's default time zone.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            birthdateString = df.format(params.getBirthdate());
        }

        // The photo is uploaded only if the file exists. A missing file silently falls back to the
        // plain profile update.
        // The photo path the upload answers, for the local user below.
        final String[] uploadedPhotoPath = new String[1];
        if (params.getPhoto() != null && params.getPhoto().exists()) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), params.getPhoto());


            // The file goes under the form field "photo" with its own file name, typed as
            // multipart/form-data.
            MultipartBody.Part body = MultipartBody.Part.createFormData("photo", params.getPhoto().getName(), requestFile);

            // combineLatest emits only once both the profile update and the photo upload have
            // produced an item. An error from either ends the whole stream, so no local change is
            // made when the upload fails.
            result = Observable.combineLatest(

                    this.userService.update(
                            params.getName(),
                            params.getSurname(),
                            params.getSex(),
                            birthdateString,
                            String.valueOf(params.getWeigh()),
                            String.valueOf(params.getHeight()),
                            ""),

                    this.userService.uploadPhoto(body),
                    new Func2<JacksonResponse<Map<String, String>>, JacksonResponse<UserResponse>, JacksonResponse<Map<String, String>>>() {
                        @Override
                        public JacksonResponse<Map<String, String>> call(JacksonResponse<Map<String, String>> mapJacksonResponse, JacksonResponse<UserResponse> userResponseJacksonResponse) {
                            // Only the profile update response flows on; the upload's photo path is kept.
                            uploadedPhotoPath[0] = userResponseJacksonResponse.getData().getPhotoPath();
                            return mapJacksonResponse;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());

        } else {

            // Without a photo, only the profile update is sent; the photo path holder stays null,
            // so the local record's photo path is left as it was.
            result = this.userService.update(
                    params.getName(),
                    params.getSurname(),
                    params.getSex(),
                    birthdateString,
                    String.valueOf(params.getWeigh()),
                    String.valueOf(params.getHeight()),
                    "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        }

        // The server response's content is not inspected; its arrival alone triggers the local
        // lookup, so the local record changes only after the server call succeeds.
        return result
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<User>>() {
                    @Override
                    public Observable<User> call(JacksonResponse<Map<String, String>> response) {
                        // The user is looked up by the id the preferences hold when the response
                        // arrives, not when the observable was built.
                        return userRepository.query(new GetUserByIdSpecification(preferencesManager.getActiveUser()), false)
                                .subscribeOn(Schedulers.io()).flatMap(new Func1<List<User>, Observable<User>>() {
                                    @Override
                                    public Observable<User> call(List<User> userList) {
                                        // A null or empty result turns into an error carrying the
                                        // localized not-found message; with several matches only
                                        // the first is used.
                                        if (userList != null && userList.size() > 0)
                                            return Observable.just(userList.get(0));
                                        else
                                            return Observable.error(new Error(baseApplication.getString(R.string.user_profile_user_not_found)));
                                    }
                                });
                    }
                })
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {

                        // The local record takes the request values and the uploaded photo's path.
                        user.setName(params.getName());
                        user.setSurname(params.getSurname());
                        user.setSex(params.getSex());

                        user.setBirthday(params.getBirthdate());
                        user.setWeight(params.getWeigh());
                        user.setHeight(params.getHeight());
                        // The one-element array lets the anonymous combiner hand this later stage
                        // a value despite Java's final-capture rule. It is already set here
                        // because the combiner runs before its result reaches this flatMap. A null
                        // path keeps the stored one.
                        if (uploadedPhotoPath[0] != null) {
                            user.setPhotoPath(uploadedPhotoPath[0]);
                        }

                        //Se guarda el peso en las preferencias
                        preferencesManager.setPrefActiveUserWeight(params.getWeigh()!=null ? params.getWeigh().floatValue() : 0f);

                        // The weight preference is written before this save, so it stays changed
                        // even if the repository update fails; a null weight is stored there as 0.
                        return userRepository.update(user).subscribeOn(Schedulers.io());

                    }
                });
    }

    /**
     * Devuelve una instancia de la clase actual.
     * @return Instancia de la clase actual.
     */
    public static UpdateProfileInteract getInstance() {
        // The application object serves directly as the Context for the repository factory and the
        // preferences; each call returns a new interactor.
        Context applicationContext = BaseApplication.getInstance();
        UserService userService = EbmApiFactory.getInstance().getUserService();
        IRepository<User> userRepository = RepositoryFactory.getInstance(applicationContext).getUserRepository();

        PreferencesManager preferencesManager = PreferencesManager.getInstance(applicationContext);
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        BaseApplication baseApplication = BaseApplication.getInstance();

        return new UpdateProfileInteract(userService, userRepository, preferencesManager, baseApplication, threadExecutor, postExecutionThread);
    }
}
