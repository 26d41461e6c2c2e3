package es.sytara.bisite.tallazo.ui.activities.profile;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.ui.fragments.menu.IMenuListener;

/**
 * Profile section: hosts ProfileFragment (its options menu goes to the toolbar) with the lateral
 * menu in a drawer. Back leads to the speed monitor, like the other sections.
 */
public class ProfileActivity extends BaseActivity implements IMenuListener {

    private DrawerLayout drawerLayout;
    private View drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawer = findViewById(R.id.left_drawer);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.profile_header, R.string.profile_header);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        intentStarter.setOrientation(this);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new ProfileFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        intentStarter.setCurrentMonitor(IntentStarter.Monitor.PROFILE);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawer)) {
            drawerLayout.closeDrawer(drawer);
        } else {
            intentStarter.showMonitorSpeed(this);
        }
    }

    @Override
    public void showLateralMenu() {
        drawerLayout.openDrawer(drawer);
    }

    @Override
    public void hideLateralMenu() {
        drawerLayout.closeDrawer(drawer);
    }
}
