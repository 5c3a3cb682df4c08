/*
 * Gson fills this from a JSON object whose list key holds entries of locate name, delivery cost,
 * memo and ars number. getList returns that list, which stays empty until filled.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjOneclickLocateList {
    public static class Item {
        @SerializedName("locate_name")
        public String locate_name = "";
        @SerializedName("delivery_cost")
        public int delivery_cost = 0;
        @SerializedName("memo")
        public String memo = "";
        @SerializedName("ars_number")
        public String ars_number = "";

        /**
         * Gson can use this constructor, so missing keys keep the empty or zero defaults.
         */
        public Item() {}
    }
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ObjOneclickLocateList() {}

    public ArrayList<Item> getList() {
        return list;
    }
}
