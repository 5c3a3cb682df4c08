// Stand-in for the Daum map SDK, which no registry here serves: just what the app calls.
package net.daum.mf.map.api;

import java.util.ArrayList;
import java.util.List;

/** A line through its points. */
public class MapPolyline {
    private final List<MapPoint> points;
    private int lineColor;

    public MapPolyline(int capacity) {
        points = new ArrayList<>(capacity);
    }

    public void addPoint(MapPoint point) {
        points.add(point);
    }

    public void setLineColor(int color) {
        lineColor = color;
    }
}
