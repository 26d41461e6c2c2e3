/*
 * NMEA altitude source for releases before Android N, using GpsStatus.NmeaListener. It follows the
 * same flow as the N variant: store the listener and build the handler, then, when fine location
 * permission is granted, start GPS updates and subscribe to NMEA output, posting each $GPGGA
 * sentence to the handler.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.elevation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

public class NMEAManagerOld extends NMEAManager implements LocationListener {

    public NMEAManagerOld(LocationManager locationManager) {
        super(locationManager);
    }

    @Override
    public void registerListener(OnNMEAMessageListener listener, Context context){
        this.listener = listener;
        // Here the handler is built before the permission check, so it exists even when nothing
        // gets subscribed.
        registerHandler();

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            registerHandler();
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            // Zero time and distance request every GPS update; the empty LocationListener methods
            // mean only the NMEA stream is used.
            locationManager.addNmeaListener(nmeaListener);
        }
    }
    GpsStatus.NmeaListener nmeaListener = new GpsStatus.NmeaListener() {
        @Override
        public void onNmeaReceived(long timestamp, String rawNmea) {
            String[] split = rawNmea.split(",");
            // Case-insensitive match on the sentence tag; every other sentence is ignored.
            if(split[0].equalsIgnoreCase("$GPGGA")) {
                Message message = new Message();
                message.obj = rawNmea;
                mHandler.sendMessage(message);
            }
        }
    };

    @Override
    public void unregisterListener(Context context){
        // The NMEA listener is removed regardless of permission; location updates are removed only
        // when permission is granted.
        locationManager.removeNmeaListener(nmeaListener);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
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
