// Stand-in for the Naver map SDK, which no registry here serves: just what the app calls.
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

/** Where the camera looks and how near. */
public class CameraPosition {
    public final LatLng target;
    public final double zoom;

    public CameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
