// Stand-in for AndroidDevMetrics (com.frogermcs.androiddevmetrics), not served by Maven Central.
// The real library measures object graph and activity start-up times in debug builds; here
// initialising it does nothing.
package com.frogermcs.androiddevmetrics;

import android.content.Context;

public final class AndroidDevMetrics {

    private AndroidDevMetrics() {
    }

    public static void initWith(Context context) {
    }
}
