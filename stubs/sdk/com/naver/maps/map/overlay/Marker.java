// Stand-in for the Naver map SDK, which no registry here serves: just what the app calls.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private String captionText = "";
    private OverlayImage icon;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public String getCaptionText() {
        return captionText;
    }

    public void setIcon(OverlayImage icon) {
        this.icon = icon;
    }
}
