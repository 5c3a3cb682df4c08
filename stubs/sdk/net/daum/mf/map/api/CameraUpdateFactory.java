// Stand-in for the Daum map SDK, which no registry here serves: just what the app calls.
package net.daum.mf.map.api;

public class CameraUpdateFactory {
    /** The padding only matters to a renderer; the camera goes to the box's centre. */
    public static CameraUpdate newMapPointBounds(MapPointBounds bounds, int padding) {
        return new CameraUpdate(bounds);
    }
}
