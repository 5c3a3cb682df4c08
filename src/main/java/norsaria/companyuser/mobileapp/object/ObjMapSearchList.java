/*
 * Parses the address search answer into Items, each with a place name, two address forms and a
 * coordinate pair, returned through getList.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound result of the address search (MAP_SEARCH_API), under "list". x is the longitude and
 * y the latitude, as the screens copy them into their crypt_x / crypt_y coordinates.
 */
public class ObjMapSearchList {
    public static class Item {
        // 장소명
        @SerializedName("name")
        public String name = "";
        // 지번 주소
        @SerializedName("address")
        public String address = "";
        // 도로명 주소
        @SerializedName("road_address")
        public String road_address = "";
        /**
         * Defaults to 0 when the answer lacks x or y, so a result without coordinates lands at
         * 0,0.
         */
        @SerializedName("x")
        public double x = 0;
        @SerializedName("y")
        public double y = 0;

        /**
         * Not from the server: the map screen sets it to the update type it was opened with (1
         * departure, 2 arrival) before handing the item back through AppDoc.mSelMapSearchItem.
         */
        public int m_update_type = 0;
    }

    /**
     * An absent list key leaves this list empty rather than null.
     */
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() {
        return list;
    }
}
