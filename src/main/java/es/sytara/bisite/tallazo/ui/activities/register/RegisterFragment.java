/*
 * Registration screen that checks name, surname, email (typed twice) and password locally, then
 * hands them to the presenter, which answers through the view methods below. The presenter shows a
 * non-cancelable progress dialog before the request and hides it before reporting. Success clears
 * the form and offers to open a mail app or go to login. Failure shows an error text for two
 * seconds. Connectivity callbacks disable or re-enable the register button, and the presenter is
 * built here from application-wide singletons.
 */
package es.sytara.bisite.tallazo.ui.activities.register;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.services.UserService;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.network.EbmApiFactory;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.Utils;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

public class RegisterFragment extends BaseViewStateFragment<IRegisterView, RegisterPresenter> implements IRegisterView {

    @BindView(R.id.txtError)
    protected TextView txtError;

    @BindView(R.id.name)
    protected EditText nameEditText;

    @BindView(R.id.lastname)
    protected EditText lastnameEditText;

    @BindView(R.id.mail)
    protected EditText mailEditText;

    @BindView(R.id.repeat_mail)
    protected EditText repeatMailEditText;

    @BindView(R.id.password)
    protected EditText passwordEditText;

    @BindView(R.id.btnRegister)
    protected Button btnRegister;

    /**
     * Progress dialog from the latest showLoadingDialog call; null until the first call, and each
     * call replaces it, so hideLoadingDialog only dismisses the most recent one.
     */
    private FragmentDialogWrapper loadingDialog;

    /**
     * Assigned in injectDependencies and used to open the login screen from the success dialog.
     */
    private IntentStarter intentStarter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A password input type otherwise renders in monospace, so the font is reset to
        // sans-serif.
        passwordEditText.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_register;
    }

    @Override
    public void onNewViewStateInstance() {
        presenter.init();
    }

    @Override
    public void onRegisterSuccess(String message) {
        // The form is emptied before the dialog opens, so either button leaves a blank form
        // behind.
        nameEditText.getText().clear();
        lastnameEditText.getText().clear();
        mailEditText.getText().clear();
        repeatMailEditText.getText().clear();
        passwordEditText.getText().clear();
        // The server's message becomes the dialog title, and the fixed success text goes in the
        // body.
        new MaterialDialog.Builder(getActivity())
                .title(message)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .content(R.string.register_success_title)
                .positiveText(R.string.register_success_positive_text)
                .negativeText(R.string.register_success_negative_text)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        dialog.dismiss();
                        // An ACTION_VIEW intent with only the message/rfc822 type and no data asks
                        // for an app that handles email, so the user can open the mail the server
                        // sent.
                        Intent emailLauncher = new Intent(Intent.ACTION_VIEW);
                        emailLauncher.setType("message/rfc822");
                        try {
                            // Throws ActivityNotFoundException when no installed app matches; the
                            // catch turns that into a long toast instead of a crash.
                            startActivity(emailLauncher);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), R.string.register_no_applications_can_perform_action,
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        dialog.dismiss();
                        intentStarter.showLogin(getActivity(), false);
                    }
                })
                .show();
    }

    @Override
    public void onRegisterFail(Integer code) {
        String error;
        // Switching on the Integer unboxes it, so a null code would throw NullPointerException;
        // the presenter passes either the API code or 0. For example, 1008 maps to the 1008
        // register text, while 0 or any unlisted code falls to the generic text. 1003 reuses a
        // string from the login screen.
        switch (code) {
            case 1003:
                error = getString(R.string.activity_login_main_error_1003);
                break;
            case 1008:
                error = getString(R.string.activity_register_error_1008);
                break;
            case 1010:
                error = getString(R.string.activity_register_error_1010);
                break;
            default:
                error = getString(R.string.activity_register_error_generic);
                break;
        }
        txtError.setText(error);
        txtError.setVisibility(View.VISIBLE);

        // The Handler is tied to the calling thread's looper; the presenter calls this on the main
        // thread, so the hide runs there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check covers the field having been cleared before the 2000 ms delay
                // ends.
                if (txtError != null) {
                    txtError.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void showLoadingDialog(String title, String content) {
        // The dialog cannot be dismissed by the user and uses an indeterminate progress bar, so it
        // stays until hideLoadingDialog runs.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .title(title)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .progress(true, 0)
                .content(content).build();
        loadingDialog = FragmentDialogWrapper.newInstance(materialDialog);
        loadingDialog.setMaterialDialog(materialDialog);
        // The wrapper is shown through the activity's framework FragmentManager under the tag
        // "LoadingDialog".
        loadingDialog.show(getActivity().getFragmentManager(), "LoadingDialog");
    }

    @Override
    public void hideLoadingDialog() {
        // Null when no loading dialog has been shown yet, so hiding before any show does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onNotInternetConnection() {
        // Builds a non-cancelable notice with only an accept button; a new one is added on each
        // call.
        MaterialDialog successDialog = new MaterialDialog.Builder(getActivity())
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .content(R.string.activity_login_main_no_internet)
                .positiveText(R.string.dialog_accept)
                .cancelable(false)
                .build();
        FragmentDialogWrapper successDialogWrapper = FragmentDialogWrapper.newInstance(successDialog);
        successDialogWrapper.setMaterialDialog(successDialog);
        successDialogWrapper.show(getActivity().getFragmentManager(), "NotInternetConnectionDialog");
        // Registering stays blocked until onInternetConnection re-enables the button.
        btnRegister.setEnabled(false);
    }

    @Override
    public void onInternetConnection() {
        btnRegister.setEnabled(true);
    }

    @NonNull
    @Override
    public ViewState createViewState() {
        return new RegisterViewState();
    }

    @NonNull
    @Override
    public RegisterPresenter createPresenter() {
        BaseApplication baseApplication = BaseApplication.getInstance();
        UserService userService = EbmApiFactory.getInstance().getUserService();
        NetworkManager networkManager = NetworkManager.getInstance(baseApplication.getApplicationContext());
        // UserService, NetworkManager and the application instance are passed in that order to
        // match the presenter constructor.
        return new RegisterPresenter(userService, networkManager, baseApplication);
    }

    /**
     * Every field is checked, without stopping at the first failure, so all error markers appear
     * at once and the result is false if any check fails.
     */
    private boolean isValidData() {
        boolean isValid = true;
        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            isValid = false;
            nameEditText.setError(getString(R.string.activity_register_invalid_name));
        }

        if (TextUtils.isEmpty(lastnameEditText.getText().toString())) {
            isValid = false;
            lastnameEditText.setError(getString(R.string.activity_register_invalid_lastname));
        }
        if (!Utils.isValidEmail(mailEditText.getText().toString())) {
            isValid = false;
            mailEditText.setError(getString(R.string.activity_register_invalid_mail));
        } else if (!TextUtils.equals(mailEditText.getText().toString(), repeatMailEditText.getText().toString())) {
            isValid = false;
            repeatMailEditText.setError(getString(R.string.activity_register_invalid_repeat_mail));
        }

        if (!Utils.isValidPassword(passwordEditText.getText().toString())) {
            isValid = false;
            passwordEditText.setError(getString(R.string.activity_register_invalid_password));
        }

        return isValid;
    }

    @OnClick(R.id.btnRegister)
    public void register() {
        // Invalid input never reaches the presenter; the error markers set during validation are
        // the only feedback.
        if (isValidData()) {
            String name = nameEditText.getText().toString();
            String surname = lastnameEditText.getText().toString();
            String mail = mailEditText.getText().toString();
            // The repeated email is only compared and is not sent.
            String password = passwordEditText.getText().toString();
            presenter.register(name, surname, mail, password);
        }
    }

    @Override
    protected void injectDependencies() {
        // Runs the dependency hook of the base fragment; intentStarter must be set before the
        // success dialog's negative button is pressed.
        intentStarter = IntentStarter.getInstance();
    }
}
