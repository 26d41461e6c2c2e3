// Stand-in for the Skobbler/Telenav SKMaps SDK: native logging switch (no native library here).
package com.skobbler.ngx.util;

public class SKLogging {
    public static void enableLogs(boolean enabled) {
    }
}
