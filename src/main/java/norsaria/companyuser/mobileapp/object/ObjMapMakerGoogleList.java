/*
 * Keeps Google Maps markers keyed by id, with the marker types and an Item record for each marker.
 * addItem creates an Item for a new id or updates the existing one in place. Each instance is
 * stored both in hashMap for lookup and in list for ordered iteration, and delItem removes it from
 * both. Item carries no show or update flags.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ObjMapMakerGoogleList {

    /**
     * getMarkerTypeValue gives CUSTOMER 0, SHOP 1, DRIVER 2 and DIFFDRIVER 3.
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
     * Holds one marker's data and its Google Marker. The state counts are set separately through
     * setCount.
     */
    public static class Item {
        public MARKER_TYPE marker_type;
        public int marker_id = 0;
        public String marker_name = "";
        public String marker_contact_num = "";
        public int state_4_count = 0;
        public int state_5_count = 0;

        public double locate_x = 0.0;
        public double locate_y = 0.0;
        public com.google.android.gms.maps.model.Marker marker = null;

        /**
         * Overwrites the seven passed fields. The two state counts keep their values.
         */
        public void setItem(
                MARKER_TYPE marker_type,
                int marker_id,
                String marker_name,
                String marker_contact_num,
                double locate_x,
                double locate_y,
                Marker marker) {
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
         * Copies the seven data fields from another Item and does nothing on null. The counts are
         * not copied.
         */
        public void setData(Item item) {
            if(item == null) return;
            this.marker_id = item.marker_id;
            this.marker_type = item.marker_type;
            this.marker_name = item.marker_name;
            this.marker_contact_num = item.marker_contact_num;
            this.locate_x = item.locate_x;
            this.locate_y = item.locate_y;
            this.marker = item.marker;
        }
    }
    /**
     * A plain HashMap keyed by marker_id that holds the same instances as list. The annotation
     * gives it the JSON key list.
     */
    @SerializedName("list")
    private HashMap<Integer, Item> hashMap = new HashMap<>();
    private ArrayList<Item> list = new ArrayList<>();
    /**
     * addItem and delItem hold this lock so that hashMap and list change as a pair.
     */
    private final Object m_lock_data_list = new Object();

    public ObjMapMakerGoogleList() {}
    public void clear() {
        if(list != null) list.clear();
        if(hashMap != null) hashMap.clear();
    }


    /**
     * A null map is replaced by an empty one before the lookup, so an unknown id yields false, or
     * null from getItem.
     */
    public boolean isItem(int id) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        if(hashMap.containsKey(id) == true) return true;
        else return false;
    }
    public Item getItem(int id) {
        if(hashMap == null) {
            hashMap = new HashMap<>();
        }
        return hashMap.get(id);
    }

    /**
     * Reuses the Item already stored for marker_id and updates it in place, otherwise appends a
     * new one. For example, two calls with id 3 leave a single entry for 3 holding the later
     * values.
     */
    public Item addItem(
            MARKER_TYPE marker_type,
            int marker_id,
            String marker_name,
            String marker_contact_num,
            double locate_x,
            double locate_y,
            com.google.android.gms.maps.model.Marker marker
            ) {
        Item obj = hashMap.get(marker_id);
        synchronized (m_lock_data_list) {
            if (obj == null) {
                obj = new Item();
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
     * Removes the Item stored under the argument's marker_id from both collections. The argument
     * must be non-null, and an unknown id changes nothing.
     */
    public void delItem(Item marker) {
        synchronized (m_lock_data_list) {
            Item obj = hashMap.get(marker.marker_id);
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
     * Returns the list itself in insertion order, which addItem and delItem modify.
     */
    public ArrayList<Item> getList() {
        return list;
    }
}
