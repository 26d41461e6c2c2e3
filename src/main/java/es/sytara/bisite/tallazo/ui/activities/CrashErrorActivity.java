/*
 * Shows the crash screen and wires its two buttons to the crash data that the library put in the
 * launching intent. Setting the content binds the buttons through BaseActivity, so that must
 * happen before the listeners are attached.
 */
package es.sytara.bisite.tallazo.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.afollestad.materialdialogs.MaterialDialog;

import es.sytara.bisite.tallazo.R;

/**
 * Crash screen, opened by CustomActivityOnCrash (installed in BaseApplication): restarts the app
 * from the splash screen. "More info" shows the library's error details, and is hidden when the
 * library is set not to show them.
 */
public class CrashErrorActivity extends BaseActivity {

    @BindView(R.id.error_activity_restart_button)
    Button restartButton;

    @BindView(R.id.error_activity_more_info_button)
    Button moreInfoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the listeners below: the buttons stay null until the layout is set and
        // bound.
        setContentView(R.layout.activity_crash_error);

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts with the splash screen as the entry activity, passing on the event
                // listener carried by the crash intent.
                CustomActivityOnCrash.restartApplicationWithIntent(CrashErrorActivity.this,
                        new Intent(CrashErrorActivity.this, SplashScreenActivity.class),
                        CustomActivityOnCrash.getEventListenerFromIntent(getIntent()));
            }
        });

        // The details are read once here, so the dialog shows the same text on every tap.
        final String details = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        // Hiding only removes the button from view; its listener is still attached below.
        if (!CustomActivityOnCrash.isShowErrorDetailsFromIntent(getIntent())) {
            moreInfoButton.setVisibility(View.GONE);
        }
        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(CrashErrorActivity.this)
                        .content(details)
                        .positiveText(R.string.dialog_accept)
                        .show();
            }
        });
    }
}
