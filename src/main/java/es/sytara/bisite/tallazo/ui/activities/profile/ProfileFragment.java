/*
 * Shows and edits the signed-in user's profile as the Mosby view of ProfilePresenter. The
 * presenter pushes data in through setUserInfo, which fills the form and mirrors each non-null
 * value into the ProfileViewState so the screen can be restored. The menu's update item runs
 * isValidData over the whole form, then sends the parsed values plus the photo path held in the
 * view state back to the presenter. A new photo is chosen through an image-picker intent and comes
 * back in onActivityResult. Logout, exit and connectivity changes arrive as presenter callbacks
 * that show a toast, switch screens or toggle the update item.
 */
package es.sytara.bisite.tallazo.ui.activities.profile;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.EditTextDatePicker;
import es.sytara.bisite.tallazo.interactors.user.FinishApplicationInteract;
import es.sytara.bisite.tallazo.interactors.user.GetLocalUserDetailInteract;
import es.sytara.bisite.tallazo.interactors.user.GetUserDetailInteract;
import es.sytara.bisite.tallazo.interactors.user.SignOffInteract;
import es.sytara.bisite.tallazo.interactors.user.UpdateProfileInteract;
import es.sytara.bisite.tallazo.managers.TallazoConnectionMonitor;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.modelcontrollers.common.ModelControllerBundle;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class ProfileFragment extends BaseViewStateFragment<IProfileView, ProfilePresenter> implements IProfileView {

    /**
     * Request code that ties startActivityForResult in changePhoto to the matching case in
     * onActivityResult.
     */
    private static final int PICK_IMAGE_ID = 234;

    private IntentStarter intentStarter;

    private PreferencesManager preferencesManager;

    private BaseApplication baseApplication;

    private TallazoConnectionMonitor internetMonitor;

    private ModelControllerBundle modelControllerBundle;

    /**
     * Holds only the most recent loading dialog, so a second showLoadingDialog call before
     * hideLoadingDialog replaces this reference and the earlier dialog can no longer be dismissed
     * from here.
     */
    FragmentDialogWrapper basicDialog;

    @BindView(R.id.profile_title)
    protected TextView profile_title;

    @BindView(R.id.imgUser)
    protected ImageView photoImageView;

    @BindView(R.id.name)
    protected EditText editTextName;

    @BindView(R.id.surname)
    protected EditText editTextSurname;

    @BindView(R.id.birthdate)
    protected EditTextDatePicker editTextBirthdate;

    @BindView(R.id.gender)
    protected SegmentedGroup segmentedGroupGender;

    @BindView(R.id.weight)
    protected EditText editTextWeight;

    @BindView(R.id.height)
    protected EditText editTextHeight;

    /**
     * Same object as the base class viewState, cast once in onCreate; every value setUserInfo or
     * onResizeImageSuccess receives is stored here, and update reads the photo path back from it.
     */
    ProfileViewState vs;
    /**
     * Captured in onPrepareOptionsMenu and null until then, which is why the connectivity
     * callbacks check for null before toggling it.
     */
    MenuItem btnUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The cast holds because createViewState always returns a ProfileViewState.
        vs = (ProfileViewState) viewState;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its presenter and fields, across configuration
        // changes instead of recreating it.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the update item is handled here; every item, update included, still returns the
        // result of super.
        if (item.getItemId() == R.id.update) {
            update();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Assumes the update action is the first item inflated from menu_profile. When there is no
        // connection it starts disabled, and onInternetConnection can enable it later.
        btnUpdate = menu.getItem(0);

        if (!internetMonitor.isNetworkConnection()) {
            btnUpdate.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_content_profile;
    }

    @Override
    public void onNewViewStateInstance() {
        // Mosby calls this only when no saved view state exists, so the presenter loads the
        // profile on a fresh start but not after a restore.
        presenter.init();
    }

    @OnClick(R.id.logout)
    public void logout() {
        presenter.logout();
    }

    @OnClick(R.id.exit)
    public void exit() {
        new MaterialDialog.Builder(getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.finishApplication();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .negativeText(getString(R.string.dialog_cancel))
                .title(R.string.dialog_close_app_title_ebm)
                .content(getString(R.string.dialog_close_app_content_ebm))
                .widgetColor(ContextCompat.getColor(getContext(), R.color.blue_tallazo)).show();
    }

    @Override
    public void showLoadingDialog(String title, String content) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .cancelable(false)
                .title(title)
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.blue_tallazo))
                .progress(true, 0)
                .content(content).build();
        // Wrapping the non-cancelable progress dialog in a fragment lets the fragment manager show
        // it and hideLoadingDialog dismiss it later.
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(), "LoadingEmailDialog");
    }

    @Override
    public void hideLoadingDialog() {
        if (basicDialog != null) {
            basicDialog.dismiss();
        }
    }

    @Override
    public void onLogout(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        // Services are stopped and the widget refreshed before the session components are
        // released, and only then is the login screen opened.
        intentStarter.stopServices();
        intentStarter.updateActivityWidget(getActivity());
        baseApplication.releaseSessionComponents();
        intentStarter.showLogin(getActivity(), false);
    }

    @Override
    public void onGetUserProfileFailed(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setUserInfo(String name, String last_name, String birth, Double heights, Double weights, Integer sexes, String photo) {
        profile_title.setPaintFlags(profile_title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        if (name != null) {
            // The field is rewritten only when its text differs, so delivering the same value
            // again leaves what is already shown untouched.
            if (!editTextName.getText().toString().equals(name))
                editTextName.setText(name);
            vs.setName(name);
        }
        if (last_name != null) {
            if (!editTextSurname.getText().toString().equals(last_name))
                editTextSurname.setText(last_name);
            vs.setSurname(last_name);
        }
        if (heights != null) {
            // Numbers are shown with String.valueOf, so 70.0 appears as "70.0"; update later
            // parses this text, and "70.0" passes the decimal pattern in isValidData.
            if (!editTextHeight.getText().toString().equals(String.valueOf(heights)))
                editTextHeight.setText(String.valueOf(heights));
            vs.setHeight(heights);
        }
        if (weights != null) {
            if (!editTextWeight.getText().toString().equals(String.valueOf(weights)))
                editTextWeight.setText(String.valueOf(weights));
            vs.setWeight(weights);
        }
        if (birth != null) {
            // Birth dates are expected as "yyyy-MM-dd", e.g. "1990-05-14". Comparing formatted
            // strings ignores the time of day, so the picker is reset only when the day differs.
            // If parsing fails, the picker keeps its old date while the raw string is still
            // stored.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date parsedBirth = sdf.parse(birth);
                if (editTextBirthdate.getDate() == null || !sdf.format(editTextBirthdate.getDate()).equals(sdf.format(parsedBirth)))
                    editTextBirthdate.setDate(parsedBirth);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            vs.setBirthdate(birth);
        }
        if (sexes != null) {
            // 2 = male, 1 = female
            if (sexes.intValue() == 2)
                segmentedGroupGender.check(R.id.male);
            else if (sexes.intValue() == 1)
                segmentedGroupGender.check(R.id.female);
            vs.setSex(sexes);
        }
        // The photo is reloaded on every call and falls back to the avatar icon when loading
        // fails; its path is kept for update to resend.
        Glide.with(this).load(photo).error(R.drawable.avatar_icon_menu).into(photoImageView);
        vs.setPhoto(photo);
    }

    @Override
    public void onResizeImageSuccess(File photo) {
        if (photo != null) {
            // Skipping Glide's disk cache makes each newly picked file be read from disk rather
            // than from an earlier cached copy.
            Glide.with(this).load(photo).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoImageView);
            vs.setPhoto(photo.getAbsolutePath());
        } else {
            Toast.makeText(getActivity(), getString(R.string.fragment_update_profile_image_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks every field without stopping at the first failure, so each invalid field shows its
     * own error; returns true only when all checks pass.
     */
    private boolean isValidData() {
        boolean valid = true;

        String name = editTextName.getText().toString();
        // At least two characters are required: "Al" passes, "A" fails.
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            valid = false;
            editTextName.setError(getString(R.string.fragment_update_profile_invalid_name));
        }

        String surname = editTextSurname.getText().toString();
        if (TextUtils.isEmpty(surname) || surname.length() < 2) {
            valid = false;
            editTextSurname.setError(getString(R.string.fragment_update_profile_invalid_last_name));
        }

        // A negative id means no button is checked; the error is shown on the first radio button
        // because the group has no error text of its own.
        if (segmentedGroupGender.getCheckedRadioButtonId() < 0) {
            valid = false;
            RadioButton radioButton = (RadioButton) segmentedGroupGender.getChildAt(0);
            radioButton.setError(getString(R.string.fragment_update_profile_invalid_gender));
        }

        String weight = editTextWeight.getText().toString();
        // Accepts whole numbers or digits with a single dot between them: "70" and "72.5" pass,
        // while "72.", ".5" and "72,5" fail.
        if (!(Pattern.matches("\\d+", weight)) && !Pattern.matches("[0-9]+(\\.)?[0-9]+", weight)) {
            valid = false;
            editTextWeight.setError(getString(R.string.fragment_update_profile_invalid_weight));
        }

        String height = editTextHeight.getText().toString();
        if (!(Pattern.matches("\\d+", height)) && !Pattern.matches("[0-9]+(\\.)?[0-9]+", height)) {
            valid = false;
            editTextHeight.setError(getString(R.string.fragment_update_profile_invalid_height));
        }

        if (editTextBirthdate.getDate() == null) {
            valid = false;
            editTextBirthdate.setError(getString(R.string.fragment_update_profile_invalid_birthdate));
        }

        return valid;
    }

    /**
     * Runs only from the update menu item and sends nothing when validation fails.
     */
    private void update() {
        if (isValidData()) {
            String name = editTextName.getText().toString();
            String surname = editTextSurname.getText().toString();
            Date birthday = editTextBirthdate.getDate();
            // Double.valueOf cannot meet malformed text here, because isValidData has already
            // matched both strings against the numeric patterns.
            Double weight = Double.valueOf(editTextWeight.getText().toString());
            Double height = Double.valueOf(editTextHeight.getText().toString());

            // Uses the same codes as setUserInfo, 2 for male and 1 for female, and stays 0 if the
            // checked id is neither button.
            Integer gender = 0;
            Integer id = segmentedGroupGender.getCheckedRadioButtonId();
            if (id.intValue() == R.id.male) {
                gender = 2;
            } else if (id.intValue() == R.id.female) {
                gender = 1;
            }

            // The photo is the last path saved in the view state, from either setUserInfo or
            // onResizeImageSuccess.
            presenter.update(name, surname, gender, birthday, weight, height, vs.getPhoto());
        }
    }

    @Override
    public void onUpdateProfileSuccess() {
        Toast.makeText(getActivity(), getString(R.string.fragment_update_successful), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpdateProfileError() {
        Toast.makeText(getActivity(), getString(R.string.user_profile_error_updating), Toast.LENGTH_LONG).show();
    }

    @Override
    public void disableChangePhoto() {
        // The avatar image is the click target for changePhoto, so disabling it blocks photo
        // changes.
        photoImageView.setEnabled(false);
    }

    @Override
    public void onNotInternetConnection() {
        if (btnUpdate != null) {
            btnUpdate.setEnabled(false);
        }
    }

    @Override
    public void onInternetConnection() {
        if (btnUpdate != null) {
            btnUpdate.setEnabled(true);
        }
    }

    @Override
    public void onApplicationFinished(Boolean result) {
        // The result is ignored; any call closes the app through the intent starter.
        intentStarter.finishApplication(getActivity());
    }

    @Override
    public ViewState createViewState() {
        return new ProfileViewState();
    }

    /**
     * Reads the baseApplication field set in injectDependencies, so that method must already have
     * run; every other dependency is fetched from its singleton.
     */
    @Override
    public ProfilePresenter createPresenter() {
        GetLocalUserDetailInteract getLocalUserDetailInteract = GetLocalUserDetailInteract.getInstance();
        GetUserDetailInteract getUserDetailInteract = GetUserDetailInteract.getInstance();
        SignOffInteract signOffInteract = SignOffInteract.getInstance();
        UpdateProfileInteract updateProfileInteract = UpdateProfileInteract.getInstance();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(BaseApplication.getInstance().getApplicationContext());
        GenericRxBus genericRxBus = GenericRxBus.getInstance();
        FinishApplicationInteract finishApplicationInteract = FinishApplicationInteract.getInstance();
        NetworkManager networkManager = NetworkManager.getInstance(baseApplication.getApplicationContext());

        return new ProfilePresenter(getLocalUserDetailInteract, getUserDetailInteract, signOffInteract, updateProfileInteract,
                preferencesManager, genericRxBus, finishApplicationInteract, networkManager, baseApplication);
    }

    @OnClick(R.id.imgUser)
    public void changePhoto() {
        Intent chooseImageIntent = ImagePicker.getPickImageIntent(getActivity());
        startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
    }

    @Override
    protected void injectDependencies() {
        // Fills the fields used later by onPrepareOptionsMenu, onLogout, onActivityResult and
        // createPresenter.
        this.intentStarter = IntentStarter.getInstance();
        this.baseApplication = BaseApplication.getInstance();
        this.preferencesManager = PreferencesManager.getInstance(BaseApplication.getInstance().getApplicationContext());
        this.internetMonitor = TallazoConnectionMonitor.getInstance(BaseApplication.getInstance().getApplicationContext());
        this.modelControllerBundle = ModelControllerBundle.getInstance(BaseApplication.getInstance().getApplicationContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICK_IMAGE_ID:
                // Each active user gets a fixed file name, e.g. user 42 gives
                // "current_photo_42.png". A null result leaves the current photo unchanged.
                String fileName = "current_photo_" + preferencesManager.getActiveUser() + ".png";
                File photo = ImagePicker.getFileFromResult(getActivity(), resultCode, data, fileName);
                if (photo != null)
                    presenter.setPhoto(photo.getParentFile().getPath(), photo.getName());
                break;
            default:
                // Other request codes are passed to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
