// Stand-in for the Naver map SDK, which no registry here serves: just what the app calls.
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

/** A camera move that NaverMap.moveCamera applies: a new target, a new zoom, or a box to show. */
public class CameraUpdate {
    final LatLng target;
    final double zoom;
    final LatLngBounds bounds;

    private CameraUpdate(LatLng target, double zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    public static CameraUpdate zoomTo(double zoom) {
        return new CameraUpdate(null, zoom, null);
    }

    public static CameraUpdate scrollTo(LatLng target) {
        return new CameraUpdate(target, Double.NaN, null);
    }

    public static CameraUpdate scrollAndZoomTo(LatLng target, double zoom) {
        return new CameraUpdate(target, zoom, null);
    }

    /** The padding only matters to a renderer; the camera goes to the box's centre. */
    public static CameraUpdate fitBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, Double.NaN, bounds);
    }
}
