/*
 * Shared state and contract for the map fragments. Each fragment keeps two display choices and has
 * lifecycle hooks that the map screen calls around opening other screens. It also declares
 * abstract operations on drivers and order markers, which each map service's fragment implements.
 * The screen talks only to this abstract type, so it never depends on which map service is active.
 */
package norsaria.companyuser.mobileapp.ui.base;

import android.view.View;

import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.object.ObjOrder;

/**
 * Base of the driver map's fragments, one for each map service; the map screen drives whichever
 * the app's map type selects through these members.
 */
public abstract class BaseMapFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Steps of a fragment's own message handler (the Google fragment's start-up).
     */
    public enum HANDLER_REQUEST_WHAT {
        SET_GPS_LOCATION,
        DISPLAY_LOCATE;

        /**
         * values() returns a new array on each call, so the array is cached once. fromOrdinal maps
         * a message's int back to its step, and an out-of-range number throws
         * ArrayIndexOutOfBoundsException.
         */
        private static final HANDLER_REQUEST_WHAT[] valueList = HANDLER_REQUEST_WHAT.values();

        public static HANDLER_REQUEST_WHAT fromOrdinal(int n) {
            return valueList[n];
        }
    }

    /**
     * The orders' markers are shown (the screen's "order markers" box).
     */
    private boolean markerOrderView = false;
    /**
     * Drivers on rest are shown (the screen's "rest drivers" box).
     */
    private boolean restDriverView = false;

    public boolean isMarkerOrderView() {
        return markerOrderView;
    }

    /**
     * Keeps the choice; the fragments redraw their order markers after calling this.
     */
    public void setAddCheckOrderMarkerView(boolean isCheck) {
        markerOrderView = isCheck;
    }

    public boolean isRestDriverView() {
        return restDriverView;
    }

    public void setAddCheckRestDriverView(boolean isCheck) {
        restDriverView = isCheck;
    }

    /**
     * Called when the screen comes back from another screen.
     */
    public void onRestartActivity() {
    }

    /**
     * Called before the screen opens another screen.
     */
    public void onStopActivity() {
    }

    /**
     * Each map fragment supplies these operations, and the base keeps no map state beyond the two
     * display choices.
     */
    public abstract void receiveDriverControlList();

    public abstract void removeDriverControlItem(int driverId);

    public abstract void gridSelMarkerItem(ObjDriverControl item);

    public abstract void controlMapMove(double longitude, double latitude);

    public abstract void setDriverSearch(String search);

    public abstract void addMarker(ObjOrder order);

    public abstract void removeMarker(Long orderId);

    public abstract void clickOrderListView(ObjOrder order);

    public abstract void showOrderMenu(ObjOrder order);
}
