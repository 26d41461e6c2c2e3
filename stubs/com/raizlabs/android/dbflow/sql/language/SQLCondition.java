// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A WHERE condition: appends its SQL with ? placeholders and adds the values to args. */
public interface SQLCondition {
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
