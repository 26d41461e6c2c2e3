/*
 * Registers eight model classes with DBFlow under one database definition and answers the settings
 * DBFlow reads when it opens that database. The constructor does all the work: it maps each model
 * class to this definition in the shared holder, queues one migration for version 2, and fills the
 * inherited tables with each model's table name, adapter and container adapter. The override
 * methods only return fixed values: version 5, the file name, no foreign keys, not in memory, no
 * backup and no consistency checks.
 */
package com.raizlabs.android.dbflow.config;

import com.tallazo.ebm_persistence.AppDatabase;
import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.entity.Bicycle_Adapter;
import com.tallazo.ebm_persistence.entity.Bicycle_Container;
import com.tallazo.ebm_persistence.entity.CommonDestination;
import com.tallazo.ebm_persistence.entity.CommonDestination_Adapter;
import com.tallazo.ebm_persistence.entity.CommonDestination_Container;
import com.tallazo.ebm_persistence.entity.LastPosition;
import com.tallazo.ebm_persistence.entity.LastPosition_Adapter;
import com.tallazo.ebm_persistence.entity.LastPosition_Container;
import com.tallazo.ebm_persistence.entity.LegalContent;
import com.tallazo.ebm_persistence.entity.LegalContent_Adapter;
import com.tallazo.ebm_persistence.entity.LegalContent_Container;
import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.Location_Adapter;
import com.tallazo.ebm_persistence.entity.Location_Container;
import com.tallazo.ebm_persistence.entity.PendingSubscriptionPurchases;
import com.tallazo.ebm_persistence.entity.PendingSubscriptionPurchases_Adapter;
import com.tallazo.ebm_persistence.entity.PendingSubscriptionPurchases_Container;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Adapter;
import com.tallazo.ebm_persistence.entity.Route_Container;
import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.entity.User_Adapter;
import com.tallazo.ebm_persistence.entity.User_Container;
import com.tallazo.ebm_persistence.migrations.Migration2;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

/**
 * This is generated code. Please do not modify. This was generated to stub out the containers and BaseModels for
 * DBFlow.
 */
public final class AppDatabaseTallazoEncrypted_Database extends DatabaseDefinition {
  /**
   * The holder and this definition are passed to every adapter and container, so all of them share
   * one registry. Each model needs its putDatabaseForTable call plus four registrations; leaving
   * one out makes lookups by class or by table name miss that model.
   */
  public AppDatabaseTallazoEncrypted_Database(DatabaseHolder holder) {
    super();
    // Maps each model class to this definition in the holder, so a lookup that starts from a model
    // class finds this database.
    holder.putDatabaseForTable(LastPosition.class, this);
    holder.putDatabaseForTable(CommonDestination.class, this);
    holder.putDatabaseForTable(Location.class, this);
    holder.putDatabaseForTable(User.class, this);
    holder.putDatabaseForTable(Route.class, this);
    holder.putDatabaseForTable(Bicycle.class, this);
    holder.putDatabaseForTable(PendingSubscriptionPurchases.class, this);
    holder.putDatabaseForTable(LegalContent.class, this);
    // DBFlow keys migrations by the version they lead to and runs the lists whose key lies above
    // the stored version and at or below getDatabaseVersion. With version 5, a database at version
    // 1 runs Migration2 on Route, while one already at 2, 3 or 4 runs nothing from this map.
    List<Migration> migrations2 = new ArrayList<>();
    migrationMap.put(2, migrations2);
    migrations2.add(new Migration2(Route.class));
    // For each model: add it to the model list, map the table name string to the class, then store
    // the adapter and the container adapter, both keyed by the class.
    models.add(LastPosition.class);
    // The table-name key is the class's simple name, so code that knows only the name
    // "LastPosition" resolves to LastPosition.class.
    modelTableNames.put("LastPosition", LastPosition.class);
    modelAdapters.put(LastPosition.class, new LastPosition_Adapter(holder, this));
    modelContainerAdapters.put(LastPosition.class, new LastPosition_Container(holder, this));
    models.add(CommonDestination.class);
    modelTableNames.put("CommonDestination", CommonDestination.class);
    modelAdapters.put(CommonDestination.class, new CommonDestination_Adapter(holder, this));
    modelContainerAdapters.put(CommonDestination.class, new CommonDestination_Container(holder, this));
    models.add(Location.class);
    modelTableNames.put("Location", Location.class);
    modelAdapters.put(Location.class, new Location_Adapter(holder, this));
    modelContainerAdapters.put(Location.class, new Location_Container(holder, this));
    models.add(User.class);
    modelTableNames.put("User", User.class);
    modelAdapters.put(User.class, new User_Adapter(holder, this));
    modelContainerAdapters.put(User.class, new User_Container(holder, this));
    models.add(Route.class);
    modelTableNames.put("Route", Route.class);
    modelAdapters.put(Route.class, new Route_Adapter(holder, this));
    modelContainerAdapters.put(Route.class, new Route_Container(holder, this));
    models.add(Bicycle.class);
    modelTableNames.put("Bicycle", Bicycle.class);
    modelAdapters.put(Bicycle.class, new Bicycle_Adapter(holder, this));
    modelContainerAdapters.put(Bicycle.class, new Bicycle_Container(holder, this));
    models.add(PendingSubscriptionPurchases.class);
    modelTableNames.put("PendingSubscriptionPurchases", PendingSubscriptionPurchases.class);
    modelAdapters.put(PendingSubscriptionPurchases.class, new PendingSubscriptionPurchases_Adapter(holder, this));
    modelContainerAdapters.put(PendingSubscriptionPurchases.class, new PendingSubscriptionPurchases_Container(holder, this));
    models.add(LegalContent.class);
    modelTableNames.put("LegalContent", LegalContent.class);
    modelAdapters.put(LegalContent.class, new LegalContent_Adapter(holder, this));
    modelContainerAdapters.put(LegalContent.class, new LegalContent_Container(holder, this));
  }

  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return AppDatabase.class;
  }

  /**
   * False: DBFlow does not turn on SQLite foreign-key enforcement for this database.
   */
  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  /**
   * False: data is kept in a database file named by getDatabaseName rather than in memory.
   */
  @Override
  public final boolean isInMemory() {
    return false;
  }

  /**
   * False: DBFlow keeps no backup copy of this database.
   */
  @Override
  public final boolean backupEnabled() {
    return false;
  }

  /**
   * False: DBFlow runs no integrity check when it opens this database.
   */
  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  /**
   * Compared with the version stored on the device. When this value is higher, DBFlow runs the
   * migrations registered for the versions in between.
   */
  @Override
  public final int getDatabaseVersion() {
    return 5;
  }

  /**
   * Name DBFlow uses for the database file.
   */
  @Override
  public final String getDatabaseName() {
    return "TallazoEncrypted";
  }
}
