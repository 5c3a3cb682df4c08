// Stand-in for the Daum map SDK, which no registry here serves: just what the app calls.
package net.daum.mf.map.api;

import android.graphics.Bitmap;

/** A marker: its point, name, picture and the caller's own object. */
public class MapPOIItem {
    /**
     * Only CustomImage exists here; the SDK also offers pin styles such as BluePin and RedPin.
     */
    public enum MarkerType { CustomImage }

    /**
     * The SDK also has LeftSideButton and RightSideButton.
     */
    public enum CalloutBalloonButtonType { MainButton }

    private MapPoint mapPoint;
    private String itemName = "";
    private Bitmap customImageBitmap;
    private MarkerType markerType;
    private boolean customImageAutoscale;
    private Object userObject;

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setCustomImageBitmap(Bitmap bitmap) {
        customImageBitmap = bitmap;
    }

    public void setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
    }

    public void setCustomImageAutoscale(boolean autoscale) {
        customImageAutoscale = autoscale;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }
}
