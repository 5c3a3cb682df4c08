// Stand-in for the Naver map SDK, which no registry here serves: just what the app calls.
package com.naver.maps.map;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.Overlay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map that MapFragment hands to its OnMapReadyCallback. It draws nothing: it keeps the
 * camera and the overlays put on it (Overlay.setMap), and tap() calls the map-click listener as a
 * tap on that point would.
 */
public class NaverMap {
    public interface OnMapClickListener {
        void onMapClick(@NonNull PointF point, @NonNull LatLng coord);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private volatile CameraPosition cameraPosition = new CameraPosition(new LatLng(37.5666, 126.9784), 14);
    private OnMapClickListener onMapClickListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * Unlike the SDK, a bounds update picks no zoom that fits the box, and no camera-change
     * listener is called.
     */
    public void moveCamera(CameraUpdate update) {
        LatLng target = update.bounds != null ? update.bounds.getCenter()
                : update.target != null ? update.target : cameraPosition.target;
        double zoom = Double.isNaN(update.zoom) ? cameraPosition.zoom : update.zoom;
        cameraPosition = new CameraPosition(target, zoom);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public double getMinZoom() {
        return 0;
    }

    public double getMaxZoom() {
        return 21;
    }

    /** The overlays on the map, in the order they were put on it (a live list). */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** Stand-in only: a tap on the map at coord. */
    public void tap(LatLng coord) {
        if (onMapClickListener != null) {
            // The screen point is always (0, 0) here, where the SDK passes the tapped pixel.
            onMapClickListener.onMapClick(new PointF(), coord);
        }
    }
}
