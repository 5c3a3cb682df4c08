/*
 * Gson fills list with the ids and names of candidates. Each Item also carries an is_checked flag
 * that the screen uses for selection.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound candidates for a refusal (SHOP_DENY_SEARCH_LIST), under "list": shops when the target
 * is a driver, drivers when it is a shop.
 */
public class ObjShopDenyDriverSearchList {
    public static class Item {
        // 검색된 상점 또는 기사
        @SerializedName("search_user_id")
        public int search_user_id = 0;
        /**
         * Name of the shop or driver that search_user_id identifies.
         */
        @SerializedName("search_user_name")
        public String search_user_name = "";

        /**
         * Not from the server: the row's check box, cleared whenever the list is shown.
         */
        public boolean is_checked = false;
    }

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() {
        return list;
    }
}
