// Stand-in for AMap location's result: an android.location.Location plus AMap's error code and info.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    private final String locationDetail;

    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        errorInfo = "success";
        locationDetail = "last known fix from " + fix.getProvider();
    }

    AMapLocation(int errorCode, String errorInfo, String locationDetail) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    /** 1 = GPS, 6 = network (cell/wifi), 0 = no fix, as AMap numbers them. */
    public int getLocationType() {
        if (errorCode != 0) return 0;
        // All non-GPS fixes give 6 here; AMap also reports 5 for wifi.
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 6;
    }
}
