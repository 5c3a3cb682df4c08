// Stand-in for the Naver map SDK, which no registry here serves: just what the app calls.
package com.naver.maps.map;

/** The map's gesture and control switches; kept, not acted on. */
public class UiSettings {
    private boolean zoomGesturesEnabled = true;
    private boolean zoomControlEnabled = true;
    private boolean scrollGesturesEnabled = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setZoomControlEnabled(boolean enabled) {
        zoomControlEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }
}
