/*
 * Queues two new columns on the table of the Route entity for DBFlow's alter-table migration: a
 * TEXT column UUIDRoute and a REAL column totalConsumption.
 */
package com.tallazo.ebm_persistence.migrations;

import com.tallazo.ebm_persistence.entity.Route;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class Migration2 extends AlterTableMigration<Route>{
    public Migration2(Class<Route> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.TEXT,"UUIDRoute");
        addColumn(SQLiteType.REAL,"totalConsumption");
    }
}
