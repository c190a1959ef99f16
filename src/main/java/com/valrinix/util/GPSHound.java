/*
 * Tracks the device's location by registering itself for GPS updates and, when no GPS fix is
 * cached, for network updates, and keeps the newest fix in locationCache. The constructor does
 * this registration at once, and stopGPSUpdates unregisters the listener. isDenied reports whether
 * no provider was enabled or a SecurityException was thrown.
 */
package com.valrinix.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

public class GPSHound extends Service implements LocationListener {

    private Location locationCache;
    private LocationManager locationManager;
    private boolean denied = false;
    /**
     * Minimum time between updates in milliseconds: 60 * 1000 = 60000, one minute.
     */
    private static final int MINUTE_UPDATE_INTERVAL = 60 * 1000;
    private static final int METER_UPDATE_INTERVAL = 1;

    public GPSHound(Context context){
        super();

        locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        getLocation();
    }

    public boolean gpsEnabled(){ return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); }

    public boolean networkEnabled(){ return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); }

    @SuppressWarnings({"ResourceType"})
    private void getLocation(){

        try {
            // Starts as denied so that it stays true when neither provider is enabled; each
            // enabled branch clears it.
            denied = true;
            if (gpsEnabled()) {
                denied = false;
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        MINUTE_UPDATE_INTERVAL,
                        METER_UPDATE_INTERVAL,
                        this);

                if (locationManager != null) {
                    locationCache = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }

            }

            // The network provider is requested only when the GPS branch left no cached fix,
            // because GPS is off or had no last known location.
            if (networkEnabled() && locationCache == null) {
                denied = false;
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        MINUTE_UPDATE_INTERVAL,
                        METER_UPDATE_INTERVAL,
                        this);

                if (locationManager != null) {
                    locationCache = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (SecurityException se) {
            se.printStackTrace();
            // A permission failure marks the hound denied even if a branch had already cleared the
            // flag.
            denied = true;
        }

    }

    @SuppressWarnings({"ResourceType"})
    public void stopGPSUpdates() {
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        } catch (SecurityException se) {
            se.printStackTrace();
            denied = true;
        }
    }

    public boolean isDenied() {
        return denied;
    }

    public Location getLocationCache(){return locationCache;}
    @Override
    public void onLocationChanged(Location location) {
        // Each callback replaces the cache, so getLocationCache returns the latest fix from
        // whichever provider delivered it.
        locationCache = location;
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

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
