/*
 * NMEA altitude source for Android N and above, using OnNmeaMessageListener. Registration stores
 * the caller's listener. Then, only when fine location permission is granted, it creates the
 * handler, starts GPS location updates and subscribes to NMEA output. Each $GPGGA sentence is
 * posted to the handler for checksum and altitude parsing. The LocationListener callbacks are
 * empty, so the location updates themselves are not used.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.elevation;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

@TargetApi(Build.VERSION_CODES.N)
public class NMEAManagerN extends NMEAManager implements LocationListener{

    public NMEAManagerN(LocationManager locationManager) {
        super(locationManager);
    }

    @Override
    public void registerListener(OnNMEAMessageListener listener, final Context context){
        // Stored even without permission, but in that case nothing is subscribed and the listener
        // is never called.
        this.listener = listener;

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Created before the NMEA listener is added so the callback always finds a handler to
            // post to.
            registerHandler();
            // Zero minimum time and distance ask for every GPS update.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            locationManager.addNmeaListener(nmeaMessageListener);
        }
    }
    OnNmeaMessageListener nmeaMessageListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String message, long timestamp) {
            String[] split = message.split(",");
            // Only $GPGGA passes, compared ignoring case; other sentence types and talker prefixes
            // such as $GNGGA are dropped here.
            if(split[0].equalsIgnoreCase("$GPGGA")) {
                Message m = new Message();
                m.obj = message;
                mHandler.sendMessage(m);
            }
        }
    };

    @Override
    public void unregisterListener(final Context context){
        // Removal happens only with permission, mirroring registration, which subscribed only when
        // permission was granted.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            locationManager.removeNmeaListener(nmeaMessageListener);
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
