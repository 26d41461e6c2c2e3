// Stand-in for the Skobbler/Telenav SKMaps SDK: navigation settings. Navigation always follows
// the reported GPS positions (REAL).
package com.skobbler.ngx.navigation;

public class SKNavigationSettings {

    public enum SKNavigationType { REAL }

    public void setNavigationType(SKNavigationType type) {
    }
}
