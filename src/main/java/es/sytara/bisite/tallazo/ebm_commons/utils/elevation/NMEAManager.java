/*
 * Extracts altitude from GPS NMEA sentences and passes it to a registered listener. getInstance
 * picks an implementation by SDK level. The subclass's registerListener stores the listener,
 * builds the Handler and subscribes to NMEA output, forwarding GGA sentences to the handler as
 * messages. The handler checks each sentence's checksum, splits it on commas and reports the
 * parsed altitude field. The listener and handler fields are shared with the subclasses, which set
 * them.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.elevation;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

public abstract class NMEAManager{
    private static volatile NMEAManager INSTANCE = null;
    protected LocationManager locationManager;
    OnNMEAMessageListener listener;
    Handler mHandler = null;

    protected NMEAManager(LocationManager locationManager){
        if(INSTANCE != null){
            throw new IllegalStateException("Already Instantiated");
        }
        this.locationManager = locationManager;
    }

    /**
     * Each call constructs a new manager: the OnNmeaMessageListener-based one at SDK 24 (N) and
     * above, and the GpsStatus-based one below that.
     */
    public static NMEAManager getInstance(LocationManager locationManager){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new NMEAManagerN(locationManager);
        } else {
            return new NMEAManagerOld(locationManager);
        }
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }

    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public abstract void registerListener(OnNMEAMessageListener listener, Context context);
    public abstract void unregisterListener(Context context);


    public void registerHandler(){
        // The no-argument Handler binds to the Looper of the calling thread, so this must run on a
        // thread that has one, and messages are handled on that thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                // Any failure, such as a non-numeric altitude or checksum, is caught and printed,
                // so one bad sentence drops only itself.
                try {

                    String rawNmea = (String)msg.obj;

                    if(isValidForNmea(rawNmea)){

                        String[] nmeaSplit = rawNmea.split(",");

                        // Field 9 of a GGA sentence holds the altitude
                        if(nmeaSplit.length>9) {

                            String altitude = nmeaSplit[9];
                            // An empty altitude field means the sentence carries no altitude, so
                            // nothing is reported.
                            if (!altitude.equals("") && listener != null) {
                                listener.onNMEAAltitudeMessageReceived(Double.parseDouble(altitude));
                            }

                        }
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
    }
    // The XOR of all characters between '$' and '*' must match the hex checksum after '*'
    private boolean isValidForNmea(String rawNmea){
        boolean isValid = true;

        byte[] rawNmeaBytes = rawNmea.getBytes();
        int pos = rawNmea.indexOf("*");
        int checksum1=0;

        // The sentence needs a leading '$' and some '*'. An empty string throws at charAt and is
        // absorbed by the handler's catch.
        if(rawNmea.charAt(0) != '$' || pos == -1){
            isValid = false;
        }

        if(isValid) {
            // Text after '*' is trimmed of trailing line ends and read as hex. For example, with
            // "$AB*03", 'A' (0x41) XOR 'B' (0x42) gives 0x03, which matches.
            String substring = rawNmea.substring(pos + 1, rawNmea.length());
            substring = substring.trim();
            int checksum2 = Integer.parseInt(substring, 16);
            for (int i = 1; i < pos; i++) {
                checksum1 ^= rawNmeaBytes[i];
            }

            isValid = (checksum2 == checksum1);
        }

        return isValid;
    }

    public interface OnNMEAMessageListener{
        void onNMEAAltitudeMessageReceived(Double altitude);
    }

}
