// Stand-in for the Naver map SDK, which no registry here serves: just what the app calls.
package com.naver.maps.geometry;

/** A point on the map, latitude first. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
