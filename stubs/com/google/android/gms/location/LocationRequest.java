// Stand-in for Play services LocationRequest: the wanted update rate, distance and accuracy.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private long interval = 3600000;
    private float smallestDisplacement;
    private int priority = 102;

    public static LocationRequest create() { return new LocationRequest(); }

    public LocationRequest setInterval(long millis) { interval = millis; return this; }
    /**
     * Ignored here; Play services stores it as the fastest rate updates may arrive.
     */
    public LocationRequest setFastestInterval(long millis) { return this; }
    public LocationRequest setSmallestDisplacement(float meters) { smallestDisplacement = meters; return this; }
    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    public long getInterval() { return interval; }
    public float getSmallestDisplacement() { return smallestDisplacement; }
    public int getPriority() { return priority; }
}
