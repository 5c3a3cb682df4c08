/*
 * Keeps the markers drawn on a Daum map, keyed by id, along with the marker types and record
 * classes for one marker or one path line. addItem creates or refreshes a markerItem, which lives
 * once in hashMap for lookup by id and once in list for ordered iteration. delItem removes it from
 * both under the same lock. markerItem and polyItem carry is_show and is_update flags:
 * setShowUpdate raises the update flag, and isUpdate reads and clears it, so each change is
 * reported to a single isUpdate call.
 */
package norsaria.companyuser.mobileapp.object;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import net.daum.mf.map.api.MapPoint;

import norsaria.companyuser.mobileapp.ui.map.fragment.DriverControlDaumMapBoundsFragment;

public class ObjMapMakerDaumList {
    /**
     * Each type carries a fixed int from getMarkerTypeValue, from CUSTOMER 0 up to DIFFDRIVER 3.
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
     * Describes one Daum MapPolyline from start_point to end_point with a state_cd. It has no
     * setItem, so callers assign its fields directly.
     */
    public static class polyItem {
        public String marker_name = "";
        public net.daum.mf.map.api.MapPolyline path = null;
        public boolean is_show = false;
        public boolean is_update = false;
        public MapPoint start_point = null;
        public MapPoint end_point = null;
        public int state_cd = 0;

        public boolean isShow() {
            return is_show;
        }
        /**
         * Reads and clears the flag in one call. After setShowUpdate(false), the first isUpdate
         * returns true and the next returns false until the flag is set again.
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
        /**
         * Sets the flag without touching is_show. For example, setUpdate(false) drops a pending
         * change that isUpdate would otherwise report.
         */
        public void setUpdate(boolean on_off) {
            is_update = on_off;
        }
    }

    /**
     * One marker entry. Besides the fields addItem fills, it carries counts, login state, a
     * bitmap, a fragment object and company ids, none of which any method here sets except
     * setCount.
     */
    public static class markerItem {
        public MARKER_TYPE marker_type;
        public int marker_id = 0;
        public String marker_name = "";
        public String marker_contact_num = "";
        public int state_4_count = 0;
        public int state_5_count = 0;

        public double locate_x = 0.0;
        public double locate_y = 0.0;

        public int is_login = 0;
        public boolean is_show = false;
        public boolean is_update = false;
        public Bitmap bitmap = null;
        public DriverControlDaumMapBoundsFragment.daumMarkerObject object = null;
        public net.daum.mf.map.api.MapPOIItem marker = null;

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
            if(is_update) {
                is_update = false;
                return true;
            }
            return false;
        }
        public void setUpdate(boolean on_off) {
            is_update = on_off;
        }
        public void setShowUpdate(boolean on_off) {
            is_show = on_off;
            is_update = true;
        }
        /**
         * Overwrites only the seven passed fields. Counts, flags, bitmap, object and company ids
         * keep their current values.
         */
        public void setItem(
                MARKER_TYPE marker_type,
                int marker_id,
                String marker_name,
                String marker_contact_num,
                double locate_x,
                double locate_y,
                net.daum.mf.map.api.MapPOIItem marker) {
            this.marker_id = marker_id;
            this.marker_type = marker_type;
            this.marker_name = marker_name;
            this.marker_contact_num = marker_contact_num;
            this.locate_x = locate_x;
            this.locate_y = locate_y;
            this.marker = marker;
        }

        public void setCount(int count1, int count2) {
            state_4_count = count1;
            state_5_count = count2;
        }

        /**
         * Copies the same seven fields from another item and returns at once on null. Flags,
         * counts, bitmap, object and company ids are not copied.
         */
        public void setData(markerItem marker) {
            if(marker == null) return;
            this.marker_id = marker.marker_id;
            this.marker_type = marker.marker_type;
            this.marker_name = marker.marker_name;
            this.marker_contact_num = marker.marker_contact_num;
            this.locate_x = marker.locate_x;
            this.locate_y = marker.locate_y;
            this.marker = marker.marker;
        }
    }
    /**
     * Keyed by marker_id, it holds the same instances as list, so a change made through one is
     * seen through the other. The annotation gives it the JSON key list.
     */
    @SerializedName("list")
    private ConcurrentHashMap<Integer, markerItem> hashMap = new ConcurrentHashMap<>();
    private ArrayList<markerItem> list = new ArrayList<>();
    /**
     * addItem and delItem hold this lock so that the map and the list change together.
     */
    private final Object m_lock_data_list = new Object();

    public ObjMapMakerDaumList() {}
    public void clear() {
        if(list != null) list.clear();
        if(hashMap != null) hashMap.clear();
    }


    /**
     * If hashMap is null, an empty map is made first, so an unknown id returns false instead of
     * failing. getItem does the same and returns null.
     */
    public boolean isItem(int id) {
        if (hashMap == null) {
            hashMap = new ConcurrentHashMap<>();
        }
        if(hashMap.containsKey(id) == true) return true;
        else return false;
    }
    public markerItem getItem(int id) {
        if(hashMap == null) {
            hashMap = new ConcurrentHashMap<>();
        }
        return hashMap.get(id);
    }

    /**
     * An existing id keeps its object, which is updated in place, so its place in list and
     * references held elsewhere stay valid. A new id is added at the end of list. For example,
     * addItem(DRIVER, 7, ...) called twice leaves one entry for 7 carrying the second call's
     * values.
     */
    public markerItem addItem(
            MARKER_TYPE marker_type,
            int marker_id,
            String marker_name,
            String marker_contact_num,
            double locate_x,
            double locate_y,
            net.daum.mf.map.api.MapPOIItem marker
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
                        marker);
                // markerItem does not override equals, so indexOf matches by reference, and the
                // entry it finds is obj itself.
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
     * The argument only supplies marker_id and is dereferenced, so it must not be null. The object
     * stored for that id is what gets removed from both collections, and an unknown id does
     * nothing.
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
     * Returns the list object itself, in insertion order. addItem and delItem change this same
     * list.
     */
    public ArrayList<markerItem> getList() {
        return list;
    }
}
