// Stand-in for AMap's location client on a device: reports Android's last known location on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocationListener l = listener;
            if (started && l != null) l.onLocationChanged(locate());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // Stored but never read: mode and timeout change nothing here, unlike AMap, which locates
        // by them.
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(report);
        // Reports once per start from Android's last known fix; AMap's client by default keeps
        // calling the listener at an interval until stopped.
        handler.post(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return new AMapLocation(13, "no location service", "LocationManager missing");
        boolean denied = false;
        for (String provider : PROVIDERS) {
            try {
                Location fix = lm.getLastKnownLocation(provider);
                if (fix != null) return new AMapLocation(fix);
            } catch (SecurityException e) {
                denied = true;
            } catch (IllegalArgumentException e) {
                // this device lacks the provider: try the next one
            }
        }
        if (denied) return new AMapLocation(12, "missing location permission", "no fix readable without permission");
        return new AMapLocation(13, "no location available", "no last known fix from gps, network or passive");
    }
}
