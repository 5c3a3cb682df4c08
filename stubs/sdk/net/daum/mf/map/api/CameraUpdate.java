// Stand-in for the Daum map SDK, which no registry here serves: just what the app calls.
package net.daum.mf.map.api;

/** A camera move that MapView.moveCamera applies. */
public class CameraUpdate {
    final MapPointBounds bounds;

    CameraUpdate(MapPointBounds bounds) {
        this.bounds = bounds;
    }
}
