/*
 * Implements the login screen as a Mosby view-state fragment that checks the e-mail and password
 * fields and forwards e-mail, Facebook and forgot-password requests to a LoginPresenter. It then
 * reacts to the results the presenter reports through ILoginFragmentView. The presenter is built
 * in createPresenter from shared singletons, while injectDependencies fills the IntentStarter and
 * PreferencesManager fields that navigation and widget updates rely on. A relogin flag read from
 * the host activity's intent decides how a successful login ends: the activity finishes in that
 * mode, otherwise the user goes to the speed monitor or to legal content not yet accepted. Errors
 * appear as a temporary header message, and loading appears as a dialog the user cannot cancel.
 */
package es.sytara.bisite.tallazo.ui.activities.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.services.UserService;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.legalcontent.CheckBrandLegalContentNotAcceptedInteract;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.models.mappers.user.UserResponseToUser;
import es.sytara.bisite.tallazo.models.widget.ActivityWidgetInformation;
import es.sytara.bisite.tallazo.network.EbmApiFactory;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;
import es.sytara.bisite.tallazo.utils.facebook.IFacebookLoginHelper;
import es.sytara.bisite.tallazo.utils.facebook.impl.FacebookLoginHelperImpl;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * MVP View (Fragment).
 * -User input: Be responsible to gather data from login form views.
 * -Visualization: Show datas that inform about the result of the login process.
 * -Navigation: Launch new activities and fragments.
 * -Relationship: Communicates user interactions to the presenter.
 */
public class LoginFragment extends
        BaseViewStateFragment<ILoginFragmentView, LoginPresenter>
        implements ILoginFragmentView {

    /**
     * Key of a boolean extra read from the host activity's intent in onActivityCreated. When it is
     * true, the header shows the session-expired text and a successful login finishes the activity
     * instead of opening the next screen.
     */
    public final static String IS_RELOGIN = "IS_RELOGIN_PARAM";

    @BindView(R.id.mail)
    protected EditText emailEditText;

    @BindView(R.id.password)
    protected EditText passwordEditText;

    @BindView(R.id.txtError)
    protected TextView txtError;

    @BindView(R.id.txtSessionExpired)
    protected TextView txtSessionExpired;

    @BindView(R.id.txtEnterAccount)
    protected TextView txtEnterAccount;

    @BindView(R.id.loginBody)
    protected ViewGroup loginBody;

    @BindView(R.id.btnLogIn)
    protected Button btnLogIn;

    @BindView(R.id.btnForgotPassword)
    protected Button btnForgotPassword;

    @BindView(R.id.btnLoginFacebook)
    protected Button btnFacebook;

    /**
     * These two fields stay null until injectDependencies runs, and createAccount and both
     * onLoginSuccess methods dereference them.
     */
    private IntentStarter intentStarter;
    private PreferencesManager preferencesManager;
    /**
     * Holds only the most recently shown loading dialog; a second showLoadingDialog call
     * overwrites it, so only the newest dialog can be dismissed by hideLoadingDialog.
     */
    private FragmentDialogWrapper loadingDialog;

    /**
     * Stays false unless the intent carries IS_RELOGIN, and is read inside the logout callbacks of
     * both onLoginSuccess methods.
     */
    private Boolean isRelogin = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag comes from the activity's intent, not from fragment arguments, so it must be
        // put on the intent that starts the host activity.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null){
            // The header switch depends only on the key being present: an extra set to false still
            // hides txtEnterAccount and shows txtSessionExpired, while isRelogin stays false.
            if(extras.containsKey(IS_RELOGIN)){
                isRelogin = extras.getBoolean(IS_RELOGIN);
                this.txtEnterAccount.setVisibility(View.GONE);
                this.txtSessionExpired.setVisibility(View.VISIBLE);
            }
        }
        // Retaining the instance keeps fields such as isRelogin and loadingDialog across
        // configuration changes instead of recreating the fragment.
        this.setRetainInstance(true);
    }

    /**
     * Checks both fields without stopping at the first failure, so with both empty each field gets
     * its own error and false is returned. Only emptiness is tested, so a password made of a
     * single space passes.
     */
    private boolean isValidData() {
        boolean isValid = true;
        if (emailEditText.getText().length() == 0) {
            isValid = false;
            emailEditText.setError(getString(R.string.activity_login_main_invalid_username));
        }
        if (passwordEditText.getText().length() == 0) {
            isValid = false;
            passwordEditText.setError(getString(R.string.activity_login_main_invalid_password));
        }
        return isValid;
    }

    /**
     * The error replaces both headers. After 3000 ms the posted runnable hides it and shows
     * txtEnterAccount, whichever header was visible before.
     */
    private void showError(String error) {
        this.txtError.setText(error);
        this.txtError.setVisibility(View.VISIBLE);
        this.txtSessionExpired.setVisibility(View.GONE);
        this.txtEnterAccount.setVisibility(View.GONE);

        // Restore the default header after the error has been shown for a while
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if(txtError != null){
                    txtError.setVisibility(View.GONE);
                }
                if(txtEnterAccount != null){
                    txtEnterAccount.setVisibility(View.VISIBLE);
                }
            }
        }, 3000L);
    }

    @OnClick(R.id.btnLogIn)
    public void login() {
        // Text is passed exactly as typed, without trimming, and the false flag selects the e-mail
        // and password path.
        if(isValidData()) {
            presenter.login(emailEditText.getText().toString(), passwordEditText.getText().toString(), false);
        }
    }

    @OnClick(R.id.btnLoginFacebook)
    public void loginFacebook(){presenter.login(null, null, true);}

    @OnClick(R.id.btnCreateAccount)
    public void createAccount() {
        // Opens registration without validating or clearing the form.
        intentStarter.showRegister(getActivity());
    }

    @OnClick(R.id.btnForgotPassword)
    public void forgotPassword() {
        // Password reset needs only the e-mail, and an empty field reuses the same
        // invalid-username message as the login form.
        if(TextUtils.isEmpty(emailEditText.getText())) {
            emailEditText.setError(getString(R.string.activity_login_main_invalid_username));
        } else {
            presenter.forgotPassword(emailEditText.getText().toString());
        }
    }

    @Override
    public IFacebookLoginHelper getFacebookObservable() {
        return FacebookLoginHelperImpl.getInstance(getActivity());
    }

    @Override
    public void onLoginSuccess() {
        // Uses the user id currently stored in preferences, and updates the widget before, and
        // independently of, the Facebook logout below.
        ActivityWidgetInformation activityWidgetInformation = new ActivityWidgetInformation(Long.valueOf(preferencesManager.getActiveUser()));
        intentStarter.updateActivityWidget(getContext(), activityWidgetInformation);

        // Logout runs on the io scheduler while results are observed on the main thread, because
        // the callbacks start activities or finish the current one.
        getFacebookObservable().logout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(!isRelogin){
                            intentStarter.showMonitorSpeed(getActivity());
                        }
                        else{
                            // In relogin mode finishing the host activity is the whole outcome,
                            // and no new screen is started.
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(!isRelogin){
                            intentStarter.showMonitorSpeed(getActivity());
                        }
                        else{
                            getActivity().finish();
                        }
                       throwable.printStackTrace();
                    }
                });

    }

    @Override
    public void onLoginSuccess(ArrayList<Integer> legalContentNotAccepted) {
        ActivityWidgetInformation activityWidgetInformation = new ActivityWidgetInformation(Long.valueOf(preferencesManager.getActiveUser()));
        intentStarter.updateActivityWidget(getContext(), activityWidgetInformation);

        // Both subscribers below carry identical routing, so a change to one must be made to the
        // other.
        getFacebookObservable().logout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(!isRelogin){
                            // Null and empty lists are treated alike, so get(0) below is reached
                            // only when the list has at least one element.
                            if (legalContentNotAccepted != null && !legalContentNotAccepted.isEmpty()) {
                                Timber.d("Content Legal Not Accepted -> %d", legalContentNotAccepted.size());
                                if (legalContentNotAccepted.size() > 1) {
                                    intentStarter.showLegalContentViewer(getActivity(), legalContentNotAccepted);
                                } else {
                                    intentStarter.showLegalContent(getActivity(), legalContentNotAccepted.get(0));
                                }
                            } else {
                                intentStarter.showMonitorSpeed(getActivity());
                            }
                        } else{
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(!isRelogin){
                            if (legalContentNotAccepted != null && !legalContentNotAccepted.isEmpty()) {
                                Timber.d("Content Legal Not Accepted -> %d", legalContentNotAccepted.size());
                                if (legalContentNotAccepted.size() > 1) {
                                    intentStarter.showLegalContentViewer(getActivity(), legalContentNotAccepted);
                                } else {
                                    intentStarter.showLegalContent(getActivity(), legalContentNotAccepted.get(0));
                                }
                            } else {
                                intentStarter.showMonitorSpeed(getActivity());
                            }
                        }
                        else{
                            getActivity().finish();
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onLoginFailed(Integer errorCode) {
        String errorMessage;
        switch (errorCode) {
            case 1003:
                errorMessage = getString(R.string.activity_login_main_error_1003);
                break;
            case 1004:
                errorMessage = getString(R.string.activity_login_main_error_1004);
                break;
            case 1016:
                errorMessage = getString(R.string.activity_login_main_error_1016);
                break;
            case 1002:
                errorMessage = getString(R.string.activity_login_main_error_1002);
                break;
            default:
                errorMessage = getString(R.string.activity_login_main_error_generic);
                break;
        }

        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        loginBody.startAnimation(shake);
        showError(errorMessage);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordEditText.setTypeface(Typeface.SANS_SERIF);

    }

    @Override
    public void onEmailSendingFailed(Integer errorCode) {
        String errorMessage;
        switch (errorCode) {
            case 1018:
                errorMessage = getString(R.string.activity_login_main_error_1018);
                break;
            case 1019:
                errorMessage = getString(R.string.activity_login_main_error_1019);
                break;
            case 1020:
                errorMessage = getString(R.string.activity_login_main_error_1020);
                break;
            default:
                errorMessage = getString(R.string.activity_login_main_error_generic);
                break;
        }
        showError(errorMessage);
    }

    @Override
    public void onEmailSendingSuccess() {
        new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .title(R.string.activity_email_send_success_title)
                .content(R.string.activity_email_send_success_content)
                .positiveText(R.string.activity_email_send_success_check)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Open a mail app so the user can check the sent e-mail
                        Intent mailLauncherInvocation = new Intent(Intent.ACTION_VIEW);
                        // ACTION_VIEW with the message/rfc822 type asks the system for an app that
                        // handles e-mail messages, and there may be none installed.
                        mailLauncherInvocation.setType("message/rfc822");
                        // If no such app exists, the failure is logged rather than crashing the
                        // login screen.
                        try {
                            startActivity(mailLauncherInvocation);
                        } catch (ActivityNotFoundException e) {
                            Timber.w(e, "No app available to view mail");
                        }
                    }
                })
                .show();
    }

    @Override
    public void showLoadingDialog(String title, String contentDialog) {
        MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .cancelable(false)
                .title(title)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .progress(true, 0)
                .content(contentDialog)
                .build();

        loadingDialog = FragmentDialogWrapper.newInstance(progressDialog);
        loadingDialog.setMaterialDialog(progressDialog);
        loadingDialog.show(getActivity().getFragmentManager(), "LoadingDialog");
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing if no loading dialog has been shown yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(String description) {
        Toast.makeText(getActivity(), description, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNotInternetConnection() {
        btnLogIn.setEnabled(false);
        btnForgotPassword.setEnabled(false);
        btnFacebook.setEnabled(false);
    }

    @Override
    public void onInternetConnection() {
        btnLogIn.setEnabled(true);
        btnForgotPassword.setEnabled(true);
        btnFacebook.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FacebookLoginHelperImpl.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    /** MVP */
    @Override
    public ViewState createViewState() {
        return new LoginViewState();
    }

    @Override
    public void onNewViewStateInstance() {
        presenter.init(null);
    }

    @Override
    public LoginPresenter createPresenter() {
        BaseApplication baseApplication = BaseApplication.getInstance();
        UserService userService = EbmApiFactory.getInstance().getUserService();
        IRepository<User> userRepository = RepositoryFactory.getInstance(baseApplication.getApplicationContext()).getUserRepository();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(BaseApplication.getInstance());
        UserResponseToUser userResponseToUser = new UserResponseToUser();
        NetworkManager networkManager = NetworkManager.getInstance(baseApplication.getApplicationContext());
        CheckBrandLegalContentNotAcceptedInteract checkBrandLegalContentNotAcceptedInteract = CheckBrandLegalContentNotAcceptedInteract.getInstance();
        return new LoginPresenter(userService, userRepository, baseApplication, preferencesManager, userResponseToUser, networkManager, checkBrandLegalContentNotAcceptedInteract);
    }

    @Override
    protected void injectDependencies() {
        intentStarter = IntentStarter.getInstance();
        preferencesManager = PreferencesManager.getInstance(BaseApplication.getInstance());
    }
}
