package es.sytara.bisite.tallazo.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Singleton NetworkManager Class
 * <p>
 * This class is responsible for check if there are network connection <BR>
 */
public class NetworkManager {
    /**
     * Volatile so the double-checked locking publishes a fully built instance.
     */
    private static volatile NetworkManager INSTANCE = null;

    private final Context context;
    private final ConnectivityManager cm;

    private NetworkManager(Context context) {
        super();
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        this.context = context;
        this.cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns the singleton instance
     *
     * @return Returns the singleton instance
     */
    public static NetworkManager getInstance(Context context) {
        // Double-Checked Locking
        if (INSTANCE == null) {
            synchronized (NetworkManager.class) {
                if (INSTANCE == null) {
                    // The context from the first call is the one kept; later arguments are
                    // ignored.
                    INSTANCE = new NetworkManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Autoboxed from a boolean expression, so it is never null. It is false without an active
     * network, and true even while the network is still connecting.
     */
    public Boolean getStatus() {
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
