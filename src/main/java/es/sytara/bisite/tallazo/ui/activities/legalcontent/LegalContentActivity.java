/*
 * Hosts a LegalContentFragment chosen by a content type and a brand prefix read from the launching
 * intent. It implements the activity handler so that fragment can show loading and error dialogs
 * or close the screen. onCreate resolves the two arguments, falls back to defaults where needed,
 * and adds the fragment only on first creation. Dialogs are MaterialDialogs wrapped in
 * FragmentDialogWrapper and shown through the framework FragmentManager.
 */
package es.sytara.bisite.tallazo.ui.activities.legalcontent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.MaterialDialog;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

/**
 * Legal content activity.
 */
public class LegalContentActivity extends BaseActivity implements ILegalContentActivityHandler {

    /**
     * Intent extra keys that callers use to pass the content type as an int and the brand prefix
     * as a String.
     */
    public static String CONTENT_TYPE_ARG = "CONTENT_TYPE_ARG";
    public static String BRAND_PREFIX_ARG = "BRAND_PREFIX_ARG";

    /**
     * Fallbacks used when the intent has no extras, lacks a key, or carries a null or empty brand
     * prefix.
     */
    private static final Integer DEFAULT_CONTENT_TYPE_VALUE = 0;
    private static final String DEFAULT_BRAND_PREFIX_VALUE = "EM";

    private Integer contentType;
    private String brandPrefix;

    /**
     * Dialog with loading layout.
     */
    private FragmentDialogWrapper basicDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            // getIntExtra returns the default for a missing key, so contentType is never null past
            // this point.
            contentType = getIntent().getIntExtra(CONTENT_TYPE_ARG, DEFAULT_CONTENT_TYPE_VALUE);
            if (getIntent().hasExtra(BRAND_PREFIX_ARG)) {
                String brandPrefixArg = getIntent().getStringExtra(BRAND_PREFIX_ARG);
                // An explicit empty or null prefix is treated like a missing one: for example, an
                // extra of "" yields "EM".
                if (brandPrefixArg == null || brandPrefixArg.isEmpty()) {
                    brandPrefix = DEFAULT_BRAND_PREFIX_VALUE;
                } else {
                    brandPrefix = brandPrefixArg;
                }
            } else {
                brandPrefix = DEFAULT_BRAND_PREFIX_VALUE;
            }
        } else {
            contentType = DEFAULT_CONTENT_TYPE_VALUE;
            brandPrefix = DEFAULT_BRAND_PREFIX_VALUE;
        }

        // On recreation the fragment manager restores the existing fragment, and replacing it
        // again would discard its state, so the fragment is added only on the first launch.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, LegalContentFragment.newInstance(contentType, brandPrefix))
                    .commit();
        }
    }

    @Override
    public void showLoadingDialog(String loadingTitleDialog, String loadingContentDialog) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                })
                .title(loadingTitleDialog)
                .widgetColor(ContextCompat.getColor(this, R.color.blue_tallazo))
                .progress(true, 0)
                .content(loadingContentDialog)
                .build();
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        // Only the latest dialog is kept in basicDialog, and that is the one hideLoadingDialog
        // dismisses.
        basicDialog.show(getFragmentManager(), "LoadingDialog");
    }

    @Override
    public void hideLoadingDialog() {
        if (basicDialog != null) {
            basicDialog.dismiss();
        }
    }

    @Override
    public void onError(String message, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        MaterialDialog.Builder successDialogBuilder = new MaterialDialog.Builder(this)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(this, R.color.blue_tallazo))
                .content(message)
                .positiveText(R.string.dialog_accept)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false);

        // With a null callback no positive action is registered, which leaves the button's
        // behaviour to the dialog's defaults.
        if (singleButtonCallback != null) {
            successDialogBuilder.onPositive(singleButtonCallback);
        }

        MaterialDialog materialDialog = successDialogBuilder.build();
        FragmentDialogWrapper successDialogWrapper = FragmentDialogWrapper.newInstance(materialDialog);
        successDialogWrapper.setMaterialDialog(materialDialog);
        successDialogWrapper.show(getFragmentManager(), "OnErrorDialog");
    }

    @Override
    public void close() {
        // Does not call finish here; navigation is handed entirely to
        // intentStarter.showMonitorSpeed.
        intentStarter.showMonitorSpeed(this);
    }
}
