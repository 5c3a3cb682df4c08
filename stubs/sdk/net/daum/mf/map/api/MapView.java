// Stand-in for the Daum map SDK, which no registry here serves: just what the app calls.
package net.daum.mf.map.api;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map view. It draws nothing: it keeps the centre, zoom level, markers (POI items) and lines
 * put on it, tells its MapViewEventListener that it is initialized once attached to a window, and
 * tap() and selectPOIItem() call the listeners as a tap on the map or on a marker would.
 */
public class MapView extends FrameLayout {
    /**
     * The SDK's enum also has Satellite and Hybrid; here the chosen type is only stored.
     */
    public enum MapType { Standard }

    public interface OpenAPIKeyAuthenticationResultListener {
        void onDaumMapOpenAPIKeyAuthenticationResult(MapView mapView, int resultCode, String resultMessage);
    }

    public interface MapViewEventListener {
        void onMapViewInitialized(MapView mapView);

        void onMapViewCenterPointMoved(MapView mapView, MapPoint mapCenterPoint);

        void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel);

        void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint);

        void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint);

        void onMapViewLongPressed(MapView mapView, MapPoint mapPoint);

        void onMapViewDragStarted(MapView mapView, MapPoint mapPoint);

        void onMapViewDragEnded(MapView mapView, MapPoint mapPoint);

        void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint);
    }

    public interface POIItemEventListener {
        void onPOIItemSelected(MapView mapView, MapPOIItem poiItem);

        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem);

        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem, MapPOIItem.CalloutBalloonButtonType buttonType);

        void onDraggablePOIItemMoved(MapView mapView, MapPOIItem poiItem, MapPoint newMapPoint);
    }

    private final List<MapPOIItem> poiItems = new CopyOnWriteArrayList<>();
    private final List<MapPolyline> polylines = new CopyOnWriteArrayList<>();
    private MapViewEventListener mapViewEventListener;
    private POIItemEventListener poiItemEventListener;
    private MapType mapType = MapType.Standard;
    private volatile MapPoint mapCenterPoint = MapPoint.mapPointWithGeoCoord(37.5666, 126.9784);
    private volatile int zoomLevel = 3;

    public MapView(Context context) {
        super(context);
    }

    public void setMapViewEventListener(MapViewEventListener listener) {
        mapViewEventListener = listener;
    }

    public void setPOIItemEventListener(POIItemEventListener listener) {
        poiItemEventListener = listener;
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            if (mapViewEventListener != null) {
                mapViewEventListener.onMapViewInitialized(this);
            }
        });
    }

    public void addPOIItem(MapPOIItem poiItem) {
        poiItems.add(poiItem);
    }

    public void removePOIItem(MapPOIItem poiItem) {
        poiItems.remove(poiItem);
    }

    public void removeAllPOIItems() {
        poiItems.clear();
    }

    public MapPOIItem[] getPOIItems() {
        return poiItems.toArray(new MapPOIItem[0]);
    }

    public void addPolyline(MapPolyline polyline) {
        polylines.add(polyline);
    }

    public void removePolyline(MapPolyline polyline) {
        polylines.remove(polyline);
    }

    public void removeAllPolylines() {
        polylines.clear();
    }

    public void setMapCenterPoint(MapPoint mapPoint, boolean animated) {
        // The animated flag is ignored, and unlike the SDK no onMapViewCenterPointMoved call
        // follows.
        mapCenterPoint = mapPoint;
    }

    public MapPoint getMapCenterPoint() {
        return mapCenterPoint;
    }

    /** Fitting a box moves the centre to the box's centre; the zoom stays. */
    public void moveCamera(CameraUpdate update) {
        // Unlike the SDK, no zoom level is chosen to fit the box and no event listener hears of
        // the move.
        MapPointBounds bounds = update.bounds;
        if (bounds != null && bounds.bottomLeft != null) {
            MapPoint.GeoCoordinate bl = bounds.bottomLeft.getMapPointGeoCoord();
            MapPoint.GeoCoordinate tr = bounds.topRight.getMapPointGeoCoord();
            mapCenterPoint = MapPoint.mapPointWithGeoCoord((bl.latitude + tr.latitude) / 2, (bl.longitude + tr.longitude) / 2);
        }
    }

    /** Without a renderer there is no visible area: null. */
    public MapPointBounds getMapPointBounds() {
        return null;
    }

    public void zoomIn(boolean animated) {
        // Lower levels are closer, so zooming in counts down; unlike the SDK, the level is not
        // held to a range and onMapViewZoomLevelChanged is not called.
        zoomLevel--;
    }

    public void zoomOut(boolean animated) {
        zoomLevel++;
    }

    public void onSurfaceDestroyed() {
    }

    /** Stand-in only: a single tap on the map at mapPoint. */
    public void tap(MapPoint mapPoint) {
        if (mapViewEventListener != null) {
            mapViewEventListener.onMapViewSingleTapped(this, mapPoint);
        }
    }

    /** Selecting a marker, as a tap on it does: the POI listener hears of it. */
    public void selectPOIItem(MapPOIItem poiItem, boolean animated) {
        if (poiItemEventListener != null) {
            poiItemEventListener.onPOIItemSelected(this, poiItem);
        }
    }
}
