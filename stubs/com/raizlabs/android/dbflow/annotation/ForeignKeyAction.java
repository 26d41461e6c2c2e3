// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow 3.1.1, not served): only what the committed code uses.
package com.raizlabs.android.dbflow.annotation;

public enum ForeignKeyAction {
    NO_ACTION, CASCADE
}
