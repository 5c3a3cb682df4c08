// Stand-in for the Naver map SDK, which no registry here serves: just what the app calls.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/** A line through its coordinates. */
public class PathOverlay extends Overlay {
    private List<LatLng> coords = new ArrayList<>();
    private int width;
    private int color;

    public void setCoords(List<LatLng> coords) {
        // Any number of coordinates is accepted here; the SDK rejects fewer than two.
        this.coords = new ArrayList<>(coords);
    }

    public List<LatLng> getCoords() {
        return coords;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
