/*
 * Common base for activities. It injects the intent starter and event bus singletons before
 * super.onCreate and restores and saves Icepick state. It also binds ButterKnife views each time
 * content is set and wraps the base context for Calligraphy fonts.
 */
package es.sytara.bisite.tallazo.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ui.IntentStarter;

import icepick.Icepick;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Abstract class to manage common events on activities that do not use MVP (sibling of
 * BaseViewStateActivity).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected GenericRxBus genericRxBus;
    protected IntentStarter intentStarter;

    protected void removeAllFragments() {
        Timber.d("Remove All Fragments");
        // popBackStackImmediate pops synchronously, so the count drops on each pass and the loop
        // ends when the back stack is empty.
        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so both fields are set before super.onCreate and before any subclass code
        // that follows it; subclasses can override it to inject more.
        injectDependencies();
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after every setContentView, so @BindView fields can be used as soon as
        // setContentView returns.
        ButterKnife.bind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every activity context is wrapped, so inflated views pick up the Calligraphy fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void injectDependencies() {
        intentStarter = IntentStarter.getInstance();
        genericRxBus = GenericRxBus.getInstance();
    }
}
