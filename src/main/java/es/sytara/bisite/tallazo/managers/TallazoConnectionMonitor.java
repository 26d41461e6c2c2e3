package es.sytara.bisite.tallazo.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Singleton TallazoConnectionMonitor Class
 * <p>
 * This class is responsible for check if there are network connection <BR>
 */
public class TallazoConnectionMonitor {

    /**
     * Volatile so the unlocked check in getInstance never sees a partly constructed instance.
     */
    private static volatile TallazoConnectionMonitor INSTANCE = null;
    private final Context context;
    private final ConnectivityManager cm;

    private TallazoConnectionMonitor(Context context) {
        super();
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        this.context = context;
        this.cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns the singleton instance
     *
     * @return Returns the singleton instance
     */
    public static TallazoConnectionMonitor getInstance(Context context) {
        // Double-Checked Locking
        if (INSTANCE == null) {
            synchronized (TallazoConnectionMonitor.class) {
                if (INSTANCE == null) {
                    // Only the first caller's context is kept; later calls ignore their argument.
                    INSTANCE = new TallazoConnectionMonitor(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns false when there is no active network; a network that is still connecting already
     * counts as true.
     */
    public boolean isNetworkConnection(){
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
