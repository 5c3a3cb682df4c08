/*
 * Tracks the device position from the GPS and network providers and keeps the latest accepted fix
 * in a GpsItem. requestLocationUpdate runs from init and again whenever the GPS provider is
 * re-enabled. It checks location permissions, passes the last passive fix in before the first
 * notification and registers both listeners. Every fix goes through handleLocation, which drops
 * fixes whose accuracy is outside (0, 200) metres and non-GPS fixes that are less accurate than
 * the current best. On the first accepted fix it notifies AppCore with GPS_RECV_LOCATE; release
 * unregisters both listeners.
 */
package norsaria.companyuser.mobileapp.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.event.IAppNotify;

public class LocationService {
    private Context context = null;
    private LocationManager locationManager = null;
    private GpsItem gpsItem = null;
    private String provider = "";
    private boolean gpsEnabled = false;
    private boolean locateNotified = false;
    /**
     * Zero means no reference accuracy is recorded, so the next fix in range is accepted and
     * becomes the reference.
     */
    private float bestAccuracy = 0;
    /**
     * Time in seconds of the last fix that set bestAccuracy, used for the 5-minute expiry in
     * handleLocation.
     */
    private long lastFixTime = 0;
    private int defaultMode = 17;
    private int statusCode = 0;

    public static class GpsItem {
        public double lat = 0d;
        public double lng = 0d;
        public double crypt_x = 0d;
        public double crypt_y = 0d;
        public boolean is_update = false;

        public void initObj() {
            lat = 0d;
            lng = 0d;
            crypt_x = 0d;
            crypt_y = 0d;
            is_update = false;
        }

        /**
         * is_update only ever becomes true here; in this code only initObj clears it. Example:
         * (37.5, 127.0) followed by the same pair leaves is_update unchanged. crypt_x and crypt_y
         * are plain copies of lng and lat.
         */
        public void setLocate(double own_lat, double own_lng) {
            if (lat != own_lat || lng != own_lng)
                is_update = true;
            lat = own_lat;
            lng = own_lng;
            crypt_x = lng;
            crypt_y = lat;
        }

        /**
         * Copies crypt_x and crypt_y from the source item as they are, rather than deriving them
         * from lat and lng.
         */
        public void setLocate(GpsItem item) {
            if (lat != item.lat || lng != item.lng)
                is_update = true;
            this.lat = item.lat;
            this.lng = item.lng;
            this.crypt_x = item.crypt_x;
            this.crypt_y = item.crypt_y;
        }
    }

    public LocationService(Context context) {
        this.context = context;
        gpsItem = new GpsItem();
        provider = "mock";
    }

    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handleLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String prov) {
            requestLocationUpdate(true);
        }

        @Override
        public void onProviderDisabled(String prov) {
            // Resets the fix state so that the next accepted fix sets a fresh reference and
            // triggers the notification again.
            if (prov.equals(LocationManager.GPS_PROVIDER)) {
                locateNotified = false;
                bestAccuracy = 0;
                lastFixTime = 0;
                gpsEnabled = false;
            }
        }
    };
    private LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handleLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String prov) {
        }

        @Override
        public void onProviderDisabled(String prov) {
        }
    };

    private void handleLocation(Location location) {
        if (location == null)
            return;
        float accur = location.getAccuracy();
        double threshold_pos = 200d;
        // Example: accuracy 250 or 0 is dropped, and 35 passes. An accuracy of 0 usually means the
        // provider reported none.
        if (!(threshold_pos > accur && 0d < accur))
            return;

        boolean isgps = (location.getProvider().equals("gps"));
        long nowTime = System.currentTimeMillis() / 1000;
        long timeDiff = nowTime - lastFixTime;
        // GPS 가 아닌 위치가 5분 넘게 갱신되지 않으면 기준 정확도를 초기화한다
        if (0f < bestAccuracy && !isgps && 300 < timeDiff)
            bestAccuracy = 0;
        // Example: with a best of 20 m from GPS, a 50 m network fix within 5 minutes is dropped;
        // after 300 s the best is reset and the same fix would be accepted.
        if (!isgps && 0f != bestAccuracy && bestAccuracy < accur)
            return;
        // A non-GPS fix that passes while a best is recorded updates the position but not
        // bestAccuracy or lastFixTime. The 5-minute expiry therefore counts from the last GPS fix,
        // or from the first fix after a reset.
        if (isgps || 0f == bestAccuracy) {
            bestAccuracy = accur;
            lastFixTime = nowTime;
        }
        if (null == gpsItem)
            gpsItem = new GpsItem();
        if (null != gpsItem)
            gpsItem.setLocate(location.getLatitude(), location.getLongitude());

        // The notification fires only once until onProviderDisabled resets locateNotified.
        if(!locateNotified) {
            locateNotified = true;
            AppCore appCore = AppCore.getInstance();
            if (appCore != null)
                appCore.notifyControllerEvent(IAppNotify.APP_NOTIFY.GPS_RECV_LOCATE);
        }
    }

    private void initLocation() {
        requestLocationUpdate(true);
    }

    public GpsItem getGpsItem() {
        return gpsItem;
    }

    public void init() {
        initLocation();
    }

    public void release() {
        if (locationManager != null) {
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);
        }
    }

    public boolean requestLocationUpdate(boolean is_up) {
        // With is_up false, nothing is registered once a fix has been notified. Both callers in
        // this code pass true.
        if(!is_up && locateNotified)
            return false;
        if(locationManager == null)
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            int permissionFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (!(permissionFine == PackageManager.PERMISSION_GRANTED || permissionCoarse == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
            // The passive last-known fix is used only before the first notification; any exception
            // from the lookup is ignored.
            if (gpsEnabled && !locateNotified) {
                try {
                    Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    if (location != null)
                        handleLocation(location);
                }
                catch(Exception e) {
                }
            }

            // Requests updates at most every 1000 ms and every 10 m of movement.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, networkListener);
            // GPS updates need fine permission; with coarse permission only, network updates are
            // the only source.
            if (permissionFine == PackageManager.PERMISSION_GRANTED)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, gpsListener);
            // Returns true even if neither provider was registered.
            return true;
        }
        return false;
    }
}
