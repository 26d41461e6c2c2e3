/*
 * Builds the repositories the app persists through. The first getInstance call initialises DBFlow
 * with AppDatabase opened through SQLCipherHelperImpl and keeps the resulting DatabaseDefinition.
 * Each entity getter then wraps that shared definition in a new DBFlowRepository for one entity
 * class. Getters taking a Prefser instead return a PreferencesRepository that stores a list of one
 * type under a fixed preference key.
 */
package com.tallazo.ebm_persistence.repositories;

import android.content.Context;
import android.provider.Settings;

import com.tallazo.ebm_persistence.AppDatabase;
import com.tallazo.ebm_persistence.SQLCipherHelperImpl;
import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.entity.CommonDestination;
import com.tallazo.ebm_persistence.entity.CurrentRouteSP;
import com.tallazo.ebm_persistence.entity.LastPosition;
import com.tallazo.ebm_persistence.entity.LastPositionSP;
import com.tallazo.ebm_persistence.entity.LegalContent;
import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.PendingNotifySubscriptionSP;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.User;
import com.github.pwittchen.prefser.library.Prefser;
import com.github.pwittchen.prefser.library.TypeToken;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

import java.io.File;
import java.util.List;

public class RepositoryFactory {
    /**
     * Volatile so that a thread seeing a non-null INSTANCE outside the lock in getInstance also
     * sees its constructed fields.
     */
    private static volatile RepositoryFactory INSTANCE = null;
    private final Context context;
    private final DatabaseDefinition databaseDefinition;

    private RepositoryFactory(Context context) {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }

        this.context = context;

        // Initialises DBFlow as a side effect, so the database is opened (openDatabasesOnInit)
        // before any repository can be requested.
        this.databaseDefinition = provideDatabaseDefinition(context);
    }

    private void configureDatabaseRelease(Context context) {

        // The device's ANDROID_ID is read once and captured by the anonymous creator below as the
        // password given to SQLCipherHelperImpl.
        final String password = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        DatabaseConfig databaseConfig = new DatabaseConfig.Builder(AppDatabase.class)
                .openHelper(new DatabaseConfig.OpenHelperCreator() {
                    @Override
                    public OpenHelper createHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener helperListener) {
                        return new SQLCipherHelperImpl(databaseDefinition, helperListener, password);
                    }
                }).build();

        FlowConfig flowConfig = new FlowConfig.Builder(context)
                .addDatabaseConfig(databaseConfig)
                .openDatabasesOnInit(true).build();

        // Runs before the file cleanup below, which relies on FlowManager.getContext() having been
        // set by this init.
        FlowManager.init(flowConfig);

        // Delete the old database file if it is still present
        try {
            File old_path = FlowManager.getContext().getDatabasePath("Tallazo.db");
            if (old_path != null && old_path.exists()) {
                old_path.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void configureDatabaseDebug(Context context) {
        // Uses DBFlow's default open helper with no password, unlike configureDatabaseRelease.
        FlowConfig flowConfig = new FlowConfig.Builder(context)
                .openDatabasesOnInit(true).build();

        FlowManager.init(flowConfig);
    }

    private DatabaseDefinition provideDatabaseDefinition(Context context) {
        // Always takes the release configuration, so the returned definition is the one opened
        // through SQLCipherHelperImpl.
        configureDatabaseRelease(context);

        return FlowManager.getDatabase(AppDatabase.class);
    }

    public static RepositoryFactory getInstance(Context context) {
        // The unlocked check avoids synchronising once the instance exists; the second check
        // inside the lock stops two racing threads from both constructing.
        if (INSTANCE == null) {
            synchronized (RepositoryFactory.class) {
                if (INSTANCE == null) {
                    // Only the Context from the first successful call is kept; contexts passed on
                    // later calls are ignored.
                    INSTANCE = new RepositoryFactory(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each call builds a new DBFlowRepository, but all share the one DatabaseDefinition and so the
     * same database.
     */
    public IRepository<User> getUserRepository() {
        return new DBFlowRepository<User>(this.databaseDefinition, User.class);
    }

    public IRepository<Bicycle> getBicycleRepository() {
        return new DBFlowRepository<Bicycle>(this.databaseDefinition, Bicycle.class);
    }

    public IRepository<CommonDestination> getCommonDestinationRepository() {
        return new DBFlowRepository<CommonDestination>(this.databaseDefinition, CommonDestination.class);
    }

    public IRepository<LastPosition> getLastPositionRepository() {
        return new DBFlowRepository<LastPosition>(this.databaseDefinition, LastPosition.class);
    }

    public IRepository<Location> getLocationRepository() {
        return new DBFlowRepository<Location>(this.databaseDefinition, Location.class);
    }

    public IRepository<Location> getEbmLocationRepository() {
        return new DBFlowRepository<Location>(this.databaseDefinition, Location.class);
    }

    public IRepository<Route> getRouteRepository() {
        return new DBFlowRepository<Route>(this.databaseDefinition, Route.class);
    }

    public IRepository<PendingNotifySubscriptionSP> getPendingNotifySubscriptionRepository(Prefser prefser) {
        // The anonymous TypeToken subclass keeps the List element type at runtime so Prefser can
        // rebuild the stored list; the key names the preference entry and must stay the same for
        // previously saved data to be found.
        return new PreferencesRepository<PendingNotifySubscriptionSP>(prefser, "PREF_PEND_SUBS", new TypeToken<List<PendingNotifySubscriptionSP>>() {
        });
    }

    public IRepository<CurrentRouteSP> getCurrentActivityRepository(Prefser prefser) {
        return new PreferencesRepository<CurrentRouteSP>(prefser, "PREF_CURRENT_ACTIVITY", new TypeToken<List<CurrentRouteSP>>() {
        });
    }

    /**
     * Overload of the no-argument getLastPositionRepository that keeps LastPositionSP in
     * preferences instead of the LastPosition table.
     */
    public IRepository<LastPositionSP> getLastPositionRepository(Prefser prefser) {
        return new PreferencesRepository<LastPositionSP>(prefser, "PREF_LAST_POSITION", new TypeToken<List<LastPositionSP>>() {
        });
    }

    public IRepository<LegalContent> getLegalContentRepository() {
        return new DBFlowRepository<LegalContent>(this.databaseDefinition, LegalContent.class);
    }
}
