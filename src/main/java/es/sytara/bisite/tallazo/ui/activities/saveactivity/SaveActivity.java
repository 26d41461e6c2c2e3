/*
 * Hosts the save-route form as a SaveFragment and shows the dialogs that fragment asks for through
 * IFragmentSaveToContainer. The toolbar's save and discard clicks and the Back key are all passed
 * to the fragment found in fragmentContainer. When saving finishes, showSavedRoute opens
 * ActivitySaveDialog. Confirming or cancelling that dialog either opens the route detail screen
 * and finishes, or falls back to the fragment's discard confirmation. The loading and
 * continue-or-discard dialogs are MaterialDialogs wrapped in FragmentDialogWrapper and shown with
 * the framework fragment manager.
 */
package es.sytara.bisite.tallazo.ui.activities.saveactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the user a form to save the route info
 **/

public class SaveActivity extends BaseActivity implements IFragmentSaveToContainer {

    /**
     * Result dialog from the latest showSavedRoute call; each call replaces it.
     */
    FragmentDialogWrapper basicDialog;
    /**
     * Wrapper around the continue-or-discard dialog, replaced on each showDialogContinueOrDiscard
     * call.
     */
    FragmentDialogWrapper basicDialog2;
    /**
     * Null until showLoadingDialog first runs, so hideLoadingDialog checks it before use.
     */
    FragmentDialogWrapper loadingDialog;
    private IntentStarter intentStarter;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        injectDependencies();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // An empty title keeps the toolbar free of the default activity label.
        getSupportActionBar().setTitle("");
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing SaveFragment, and a replace here would swap it for a new one and
        // lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new SaveFragment())
                    .commit();
        }
    }


    /**
     * Inject dependencies
     */
    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        intentStarter = IntentStarter.getInstance();
    }

    @OnClick(R.id.discard)
    public void discard() {
        // The cast assumes the container holds a SaveFragment; any other fragment type would throw
        // ClassCastException.
        SaveFragment fragment = (SaveFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        fragment.showDiscardDialog();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks the user to confirm the discard, so
        // leaving goes through the discard flow.
        SaveFragment fragment = (SaveFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        fragment.showDiscardDialog();
    }

    @OnClick(R.id.save)
    public void save() {
        SaveFragment fragment = (SaveFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Unlike discard and Back, save does nothing when no fragment is in the container yet.
        if (fragment != null) {
            fragment.saveRoute();
        }
    }

    public void showMonitorSpeed () {
        intentStarter.showMonitorSpeed(this);
    }

   @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with CalligraphyContextWrapper lets the Calligraphy library
        // apply custom fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void showSavedRoute(@NonNull Boolean created, @NonNull Long idRoute, @NonNull Integer difficulty, @NonNull Integer bikeType) {
        Bundle args = new Bundle();
        args.putBoolean(ActivitySaveDialog.IS_CREATED, created);
        args.putLong(ActivitySaveDialog.ID_ROUTE, idRoute);
        args.putInt(ActivitySaveDialog.DIFFICULTY, difficulty);
        args.putInt(ActivitySaveDialog.BIKE_TYPE, bikeType);
        this.basicDialog = new ActivitySaveDialog();
        this.basicDialog.setArguments(args);
        this.basicDialog.show(getFragmentManager(), "RouteSaved");
    }

    @Override
    public void showDialogContinueOrDiscard() {
        // The positive (resume) button only finishes this activity. The negative (discard) button
        // stops the route and then discards it through the fragment's presenter.
        MaterialDialog dialog =  new MaterialDialog.Builder(this)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .title(getString(R.string.save_activity_discard_title))
                .content(getString(R.string.save_activity_content_no_locations))
                .negativeText(R.string.dialog_discard)
                .positiveText(R.string.dialog_resume)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        FragmentManager fm = getSupportFragmentManager();
                        // The lookup is repeated after the null check, so the cast and the
                        // presenter calls run only when a fragment is present.
                        if (fm.findFragmentById(R.id.fragmentContainer) != null) {
                            SaveFragment saveFragment = (SaveFragment) fm.findFragmentById(R.id.fragmentContainer);
                            saveFragment.getPresenter().stopRoute();
                            saveFragment.getPresenter().discard();
                        }
                    }
                }).show();
        // The built dialog is also handed to a wrapper fragment shown under the tag
        // EnoughLocationsDialog.
        this.basicDialog2 = FragmentDialogWrapper.newInstance(dialog);
        this.basicDialog2.setMaterialDialog(dialog);
        this.basicDialog2.show(getFragmentManager(), "EnoughLocationsDialog");

    }

    @Override
    public void showLoadingDialog() {
        // cancelable(false) keeps the user from closing the dialog with Back or an outside tap, so
        // it stays up until hideLoadingDialog dismisses it. progress(true, 0) shows an
        // indeterminate spinner instead of a numeric bar.
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(R.string.save_activity_saving_content)
                .title(R.string.save_activity_title)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .progressIndeterminateStyle(true)
                .progress(true, 0);
        this.loadingDialog = FragmentDialogWrapper.newInstance(dialog.build());
        this.loadingDialog.setMaterialDialog(dialog.build());
        this.loadingDialog.show(getFragmentManager(), "LoadingDialog");
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing if no loading dialog was ever shown. dismissAllowingStateLoss lets the
        // dismissal run even after the activity has saved its state.
        if (this.loadingDialog != null && !this.loadingDialog.isVisible()) {
            this.loadingDialog.dismissAllowingStateLoss();
        }
    }


    /**
     * Reports whether the route was saved. It reads its arguments in onCreateDialog, and both OK
     * and cancel lead to finishActivitySaved.
     */
    public static class ActivitySaveDialog extends FragmentDialogWrapper {

        /**
         * Bundle keys shared by showSavedRoute, which writes them, and onCreateDialog, which reads
         * them.
         */
        public static final String IS_CREATED = "created";
        public static final String ID_ROUTE = "idRoute";
        public static final String DIFFICULTY = "difficulty";
        public static final String BIKE_TYPE = "bikeType";
        private Boolean created;
        private Long idRoute;
        private Integer difficulty;
        private Integer bikeType;
        protected IntentStarter intentStarter;

        /**
         * On success it opens the route detail screen with the id, difficulty and bike type, then
         * finishes the host activity. Otherwise it shows the fragment's discard confirmation, so a
         * failed save still ends in a discard decision. It needs onCreateDialog to have filled the
         * fields first.
         */
        private void finishActivitySaved() {
            if (this.created && this.idRoute != null) {
                intentStarter.showRouteDetailActivity(getActivity(), this.idRoute, this.difficulty, this.bikeType, 2, null);
                getActivity().finish();
            } else {
                SaveFragment fragment = (SaveFragment)((BaseActivity)getActivity()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                fragment.showDiscardDialog();
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // setRetainInstance(true) keeps these fields across configuration changes.
            this.intentStarter = IntentStarter.getInstance();
            setRetainInstance(true);
            Bundle mArgs = getArguments();
            // Missing keys fall back to the Bundle defaults (false, 0L, 0, 0). For example, with
            // no IS_CREATED key, created is false and the error text is shown.
            this.created = mArgs.getBoolean(IS_CREATED);
            this.idRoute = mArgs.getLong(ID_ROUTE);
            this.difficulty = mArgs.getInt(DIFFICULTY);
            this.bikeType = mArgs.getInt(BIKE_TYPE);

            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity())
                    .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf");
            // Both branches use the same title; only the content text tells success from failure.
            if (this.created) {
                dialogBuilder
                        .title(R.string.save_activity_title)
                        .content(R.string.save_activity_content_saved_ok);
            } else {
                dialogBuilder
                        .title(R.string.save_activity_title)
                        .content(R.string.save_activity_content_saved_error);
            }
            return dialogBuilder
                    .positiveText(android.R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finishActivitySaved();
                        }
                    })
                    .build();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Back or an outside tap handles the result the same way as pressing OK.
            finishActivitySaved();
        }
    }

}
