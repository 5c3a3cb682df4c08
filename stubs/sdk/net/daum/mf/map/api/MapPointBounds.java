// Stand-in for the Daum map SDK, which no registry here serves: just what the app calls.
package net.daum.mf.map.api;

/** The smallest box holding the points added to it (both corners null while empty). */
public class MapPointBounds {
    public MapPoint bottomLeft;
    public MapPoint topRight;

    public void add(MapPoint point) {
        MapPoint.GeoCoordinate p = point.getMapPointGeoCoord();
        if (bottomLeft == null) {
            bottomLeft = point;
            topRight = point;
            return;
        }
        MapPoint.GeoCoordinate bl = bottomLeft.getMapPointGeoCoord();
        MapPoint.GeoCoordinate tr = topRight.getMapPointGeoCoord();
        bottomLeft = MapPoint.mapPointWithGeoCoord(Math.min(bl.latitude, p.latitude), Math.min(bl.longitude, p.longitude));
        topRight = MapPoint.mapPointWithGeoCoord(Math.max(tr.latitude, p.latitude), Math.max(tr.longitude, p.longitude));
    }
}
