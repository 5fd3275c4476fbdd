/*
 * Sign-in place read from JSON.
 */
package com.galdarix.intelligent_community_tenement.bean;

/**
 * Place encoded in a sign-in QR code.
 */
public class LocationBean {

    private double latitude;
    private double longitude;
    /**
     * Text of the place, apart from the coordinates.
     */
    private String address;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
