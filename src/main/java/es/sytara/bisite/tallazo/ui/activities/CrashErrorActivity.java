package es.sytara.bisite.tallazo.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import es.sytara.bisite.tallazo.R;

/**
 * Crash screen: restarts the app from the splash screen. "More info" shows the error details
 * given as Intent.EXTRA_TEXT, and is hidden when there are none.
 */
public class CrashErrorActivity extends BaseActivity {

    @BindView(R.id.error_activity_restart_button)
    Button restartButton;

    @BindView(R.id.error_activity_more_info_button)
    Button moreInfoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_error);

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CrashErrorActivity.this, SplashScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        final String details = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (details == null) {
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
