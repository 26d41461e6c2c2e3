/*
 * Runs the engineering screen. It sets up a toolbar with a custom title and an up arrow, and
 * inflates a menu with three actions: write a mark into the log, toggle the shared logger on and
 * off, and send the log while a non-cancelable progress dialog is shown. Calligraphy wraps the
 * base context so custom fonts apply. The logger manager and intent starter come from
 * injectDependencies, and onCreate needs intentStarter to be set already.
 */
package es.sytara.bisite.tallazo.ui.activities.engineeringmode;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.managers.LoggerManager;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.ui.activities.lastposition.ILastPositionView;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import me.everything.logger.Log;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EngineeringActivity extends BaseActivity implements ILastPositionView {


    /**
     * Read by the start item to decide whether to stop or start; it holds the singleton built from
     * the application context in injectDependencies.
     */
    private LoggerManager loggerManager;
    private IntentStarter intentStarter;

    /**
     * Filled by ButterKnife.bind in onCreate and null before it.
     */
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineering);
        // Must follow setContentView so the toolbar exists to bind, and must come before
        // setSupportActionBar, which uses the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.settings_engineering_title);
        this.getSupportActionBar().setTitle("");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Throws NullPointerException unless injectDependencies has already set intentStarter.
        intentStarter.setOrientation(this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home id comes from the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            // app icon in action bar clicked; go home
            onBackPressed();
        } else if (item.getItemId() == R.id.tag_log) {
            Toast.makeText(this, getString(R.string.settings_engineering_mode_mark), Toast.LENGTH_SHORT).show();
            // Writes a marker entry so a moment picked by the user can be found later in the log
            // output.
            Log.i("LOGGER", "[MARK]");
        }else if (item.getItemId() == R.id.start) {
            // The icon shows the next action. While the logger runs it shows stop; once stopped it
            // shows play.
            if (loggerManager.isStarted()) {
                loggerManager.stopLogger();
                Toast.makeText(this, getString(R.string.settings_engineering_mode_logger_stop), Toast.LENGTH_SHORT).show();
                item.setIcon(R.drawable.ic_play_circle_outline_white_24dp);
                Log.i("LOGGER", "[LOGGED STOPPED]");
            } else {
                loggerManager.startLogger();
                Toast.makeText(this, getString(R.string.settings_engineering_mode_logger_start), Toast.LENGTH_SHORT).show();
                item.setIcon(R.drawable.ic_stop_white_24dp);
                Log.i("LOGGER", "[LOGGED STARTED]");
            }
        } else if (item.getItemId() == R.id.send_log) {
            // The listener wraps the send in the loading dialog, showing it on start and hiding it
            // on finish.
            Log.send(new Log.OnSendListener() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onFinish() {
                    hideLoadingDialog();
                }
            });
        }
        // Every item, handled or not, is still passed to super, and super's result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context here lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_engineering, menu);
        // Returning true makes the inflated menu show.
        return true;
    }


    public void showLoadingDialog(){
        // Not cancelable, with an indeterminate spinner (progress(true, 0)), so the user cannot
        // dismiss it while the log is being sent.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(this,R.color.blue_tallazo))
                .title(R.string.settings_engineering_email_loading_title)
                .progress(true,0)
                .content(R.string.settings_engineering_email_loading_content)
                .build();
        // The same MaterialDialog goes to newInstance and then to setMaterialDialog before the
        // wrapper is shown through the fragment manager.
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getFragmentManager(), "LoadingEmailDialog");
    }


    /**
     * Holds only the most recently shown dialog. Each showLoadingDialog replaces it, so
     * hideLoadingDialog dismisses just the latest one.
     */
    FragmentDialogWrapper basicDialog;

    public void hideLoadingDialog(){
            // Null until showLoadingDialog has run at least once.
            if (basicDialog != null){
                basicDialog.dismiss();
            }

    }


    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        intentStarter = IntentStarter.getInstance();
        // Passes the application context, not the activity, to the logger singleton.
        loggerManager = LoggerManager.getInstance(getApplicationContext());
    }
}
