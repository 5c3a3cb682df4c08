/*
 * Keeps the markers shown on a Naver map, keyed by id, along with the marker types and record
 * classes for a marker and for a path overlay. addItem creates or refreshes a markerItem, and each
 * item's OverlayImage is stored with it. That one instance is kept in hashMap for lookup by id and
 * in list for ordered iteration, and delItem removes it from both under one lock. Both record
 * classes use is_show and is_update flags: setShowUpdate raises the update flag, and isUpdate
 * consumes it once.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.OverlayImage;

import java.util.ArrayList;
import java.util.HashMap;

public class ObjMapMakerNaverList {
    /**
     * getMarkerTypeValue gives CUSTOMER 0 through DIFFDRIVER 3, in declaration order.
     */
    public enum MARKER_TYPE {
        CUSTOMER(0),
        SHOP(1),
        DRIVER(2),
        DIFFDRIVER(3);

        private int value;
        MARKER_TYPE(int value) {
            this.value = value;
        }
        public int getMarkerTypeValue() {
            return value;
        }

    }
    /**
     * Describes one Naver PathOverlay between two LatLng points. setItem and setData cover the
     * name, the points and the path, but not state_cd or the flags.
     */
    public static class polyItem {
        public String marker_name = "";
        public boolean is_show = false;
        public boolean is_update = false;
        public LatLng start_point = null;
        public LatLng end_point = null;
        public int state_cd = 0;
        public com.naver.maps.map.overlay.PathOverlay path = null;

        public boolean isShow() {
            return is_show;
        }

        /**
         * Returns the flag and clears it. After setShowUpdate(true), the first call returns true
         * and a second returns false.
         */
        public boolean isUpdate() {
            if(is_update) {
                is_update = false;
                return true;
            }
            return false;
        }
        public void setShowUpdate(boolean on_off) {
            is_show = on_off;
            is_update = true;
        }

        public void setItem(
                String marker_name,
                LatLng start_point,
                LatLng end_point,
                com.naver.maps.map.overlay.PathOverlay path) {
            this.marker_name = marker_name;
            this.start_point = start_point;
            this.end_point = end_point;
            this.path = path;
        }

        /**
         * Copies name, points and path from another polyItem and returns at once on null.
         */
        public void setData(polyItem item) {
            if(item == null) return;
            this.marker_name = item.marker_name;
            this.start_point = item.start_point;
            this.end_point = item.end_point;
            this.path = item.path;
        }
    }
    /**
     * One Naver marker with its OverlayImage. The login state and company ids are assigned
     * directly, since no method here sets them.
     */
    public static class markerItem {

        public MARKER_TYPE marker_type;
        public int marker_id = 0;
        public String marker_name = "";
        public String marker_contact_num = "";
        public int state_4_count = 0;
        public int state_5_count = 0;

        public boolean is_show = false;
        public boolean is_update = false;
        public int is_login = 0;
        public com.naver.maps.map.overlay.OverlayImage bitmap = null;

        public double locate_x = 0.0;
        public double locate_y = 0.0;

        public com.naver.maps.map.overlay.Marker marker = null;

        public int company_level_0_id = 0;
        public int company_level_1_id = 0;
        public int company_level_2_id = 0;
        public int company_level_3_id = 0;
        public int company_level_4_id = 0;
        public int company_parent_id = 0;
        public int company_id = 0;

        public boolean isShow() {
            return is_show;
        }

        public boolean isUpdate() {
            if (is_update) {
                is_update = false;
                return true;
            }
            return false;
        }

        public void setShowUpdate(boolean on_off) {
            is_show = on_off;
            is_update = true;
        }

        /**
         * Changes the update flag alone. For example, setUpdate(true) makes the next isUpdate
         * report a change while leaving is_show as it is.
         */
        public void setUpdate(boolean on_off) {
            is_update = on_off;
        }

        /**
         * Overwrites the eight passed fields, including bitmap. Counts, flags and company ids keep
         * their values.
         */
        public void setItem(
                MARKER_TYPE marker_type,
                int marker_id,
                String marker_name,
                String marker_contact_num,
                double locate_x,
                double locate_y,
                OverlayImage bitmap,
                com.naver.maps.map.overlay.Marker marker) {
            this.marker_id = marker_id;
            this.marker_type = marker_type;
            this.marker_name = marker_name;
            this.marker_contact_num = marker_contact_num;
            this.locate_x = locate_x;
            this.locate_y = locate_y;
            this.bitmap = bitmap;
            this.marker = marker;
        }

        public void setCount(int count1, int count2) {
            state_4_count = count1;
            state_5_count = count2;
        }

        /**
         * Copies the eight data fields, bitmap included, and ignores null. Counts, flags, login
         * state and company ids are not copied.
         */
        public void setData(markerItem item) {
            if(item == null) return;
            this.marker_id = item.marker_id;
            this.marker_type = item.marker_type;
            this.marker_name = item.marker_name;
            this.marker_contact_num = item.marker_contact_num;
            this.locate_x = item.locate_x;
            this.locate_y = item.locate_y;
            this.marker = item.marker;
            this.bitmap = item.bitmap;
        }
    }
    /**
     * Keyed by marker_id, it shares its instances with list, so an update through either is
     * visible in both. The annotation gives it the JSON key list.
     */
    @SerializedName("list")
    private HashMap<Integer, markerItem> hashMap = new HashMap<>();
    private ArrayList<markerItem> list = new ArrayList<>();
    /**
     * addItem and delItem hold this lock so that the map and the list stay matched.
     */
    private final Object m_lock_data_list = new Object();

    public ObjMapMakerNaverList() {
    }
    public void clear() {
        if(list != null) list.clear();
        if(hashMap != null) hashMap.clear();
    }


    /**
     * A null map is replaced with an empty one first, so the lookup answers false for any id, or
     * null from getItem, instead of failing.
     */
    public boolean isItem(int id) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        if(hashMap.containsKey(id) == true) return true;
        else return false;
    }
    public markerItem getItem(int id) {
        if(hashMap == null) {
            hashMap = new HashMap<>();
        }
        return hashMap.get(id);
    }

    /**
     * For an id already stored, the same object is updated, so its position in list is kept.
     * Otherwise a new item is appended. For example, addItem(SHOP, 5, ..., imgA, m) then
     * addItem(SHOP, 5, ..., imgB, m) leaves one entry whose bitmap is imgB.
     */
    public markerItem addItem(
            MARKER_TYPE marker_type,
            int marker_id,
            String marker_name,
            String marker_contact_num,
            double locate_x,
            double locate_y,
            com.naver.maps.map.overlay.OverlayImage bitmap,
            com.naver.maps.map.overlay.Marker marker
    ) {
        markerItem obj = hashMap.get(marker_id);
        synchronized (m_lock_data_list) {
            if (obj == null) {
                obj = new markerItem();
                obj.marker_id = marker_id;
                obj.marker_type = marker_type;
                obj.marker_name = marker_name;
                obj.marker_contact_num = marker_contact_num;
                obj.locate_x = locate_x;
                obj.locate_y = locate_y;
                obj.marker = marker;
                obj.bitmap = bitmap;
                hashMap.put(marker_id, obj);
                list.add(obj);
            } else {
                obj.setItem(
                        marker_type,
                        marker_id,
                        marker_name,
                        marker_contact_num,
                        locate_x,
                        locate_y,
                        bitmap,
                        marker);
                // markerItem does not override equals, so indexOf compares references, and any
                // match is obj itself.
                int index = -1;
                index = list.indexOf(obj);
                if(-1 < index) {
                    list.get(index).setData(obj);
                }
            }
            return obj;
        }
    }
    /**
     * Only the argument's marker_id is used, so the argument must be non-null. The stored object
     * for that id leaves both collections, and an unknown id does nothing.
     */
    public void delItem(markerItem marker) {
        synchronized (m_lock_data_list) {
            markerItem obj = hashMap.get(marker.marker_id);
            if(obj != null) {
                hashMap.remove(obj.marker_id);
                int index = -1;
                index = list.indexOf(obj);
                if(-1 < index) {
                    list.remove(obj);
                }
            }
        }
    }

    /**
     * Returns the list itself in insertion order. addItem and delItem change this same list.
     */
    public ArrayList<markerItem> getList() {
        return list;
    }
}
