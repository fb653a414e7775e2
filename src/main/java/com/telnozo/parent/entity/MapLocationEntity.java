/*
 * A read-only location: latitude and longitude as strings, the address text and a long update
 * time. With no setters, the fields are filled from outside, directly.
 */
package com.telnozo.parent.entity;

public class MapLocationEntity {

    private String locationLat = "";
    private String locationLng = "";
    private String address = "";
    private long updateTime;

    public String getLocationLat() {
        return locationLat;
    }

    public String getLocationLng() {
        return locationLng;
    }

    public String getAddress() {
        return address;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
