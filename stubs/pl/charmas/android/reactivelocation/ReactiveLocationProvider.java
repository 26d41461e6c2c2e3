// Stand-in for Android-ReactiveLocation 0.10 (Rx1): locations from Android's LocationManager, addresses from Geocoder, places from a small local list (Google Places is not reachable here).
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Emitter;
import rx.Observable;

public class ReactiveLocationProvider {
    private static final Place[] PLACES = {
            new Place("local:1", "Plaza Mayor", "Salamanca, España", new LatLng(40.9649, -5.6640)),
            new Place("local:2", "Catedral Nueva", "Salamanca, España", new LatLng(40.9604, -5.6661)),
            new Place("local:3", "Plaza Mayor", "Madrid, España", new LatLng(40.4155, -3.7074)),
            new Place("local:4", "Puerta del Sol", "Madrid, España", new LatLng(40.4168, -3.7038)),
            new Place("local:5", "Sagrada Família", "Barcelona, España", new LatLng(41.4036, 2.1744)),
            new Place("local:6", "Plaza de España", "Sevilla, España", new LatLng(37.3772, -5.9869)),
    };
    private final Context context;

    public ReactiveLocationProvider(Context context) { this.context = context; }

    /** Updates from the GPS provider (network for lower priorities) at the request's interval and distance. */
    public Observable<Location> getUpdatedLocation(LocationRequest request) {
        // The library takes updates from the Play Services fused provider. This stub asks
        // LocationManager directly instead: the GPS provider only for PRIORITY_HIGH_ACCURACY, the
        // network provider for every other priority. Only the interval and smallest displacement
        // are passed on.
        return Observable.create(emitter -> {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            LocationListener listener = emitter::onNext;
            String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                    listener, Looper.getMainLooper());
            emitter.setCancellation(() -> manager.removeUpdates(listener));
        }, Emitter.BackpressureMode.LATEST);
    }

    /** The last known location, or nothing when there is none. */
    public Observable<Location> getLastKnownLocation() {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
        return Observable.fromCallable(() -> client.getLastLocation().getResult()).filter(location -> location != null);
    }

    /** Places whose name or address contains the query (accents and case ignored), those inside the bounds first. */
    public Observable<AutocompletePredictionBuffer> getPlaceAutocompletePredictions(String query, LatLngBounds bounds,
                                                                                  AutocompleteFilter filter) {
        // The library sends query, bounds and filter to Google Places. This stub ignores filter
        // and matches only the six built-in places, so no other place is ever returned.
        return Observable.fromCallable(() -> {
            List<AutocompletePrediction> inside = new ArrayList<>(), outside = new ArrayList<>();
            for (Place place : PLACES) {
                if (!plain(place.getName() + " " + place.getAddress()).contains(plain(query))) continue;
                (bounds != null && bounds.contains(place.getLatLng()) ? inside : outside).add(new AutocompletePrediction(place));
            }
            inside.addAll(outside);
            return new AutocompletePredictionBuffer(inside);
        });
    }

    public Observable<PlaceBuffer> getPlaceById(String placeId) {
        // Only the built-in ids are found, where the library asks Google Places. Any other id
        // gives an empty buffer.
        return Observable.fromCallable(() -> {
            for (Place place : PLACES) {
                if (place.getId().equals(placeId)) return new PlaceBuffer(Collections.singletonList(place));
            }
            return new PlaceBuffer(Collections.<Place>emptyList());
        });
    }

    /** Addresses from Android's Geocoder when the device has one, else one plain address holding the coordinates. */
    public Observable<List<Address>> getReverseGeocodeObservable(double latitude, double longitude, int maxResults) {
        return Observable.fromCallable(() -> {
            if (Geocoder.isPresent()) {
                return new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, maxResults);
            }
            Address address = new Address(Locale.getDefault());
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setAddressLine(0, String.format(Locale.US, "%.5f, %.5f", latitude, longitude));
            return Collections.singletonList(address);
        });
    }

    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
