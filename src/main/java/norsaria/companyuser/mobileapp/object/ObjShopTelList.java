/*
 * Binds a shop's phone number list: the wrapper keeps Items under "list", each holding one number
 * as text, and getList hands out that same list.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound list of a shop's phone numbers (SHOP_TEL_LIST), under "list".
 */
public class ObjShopTelList {
    public static class Item {
        @SerializedName("tel_num")
        public String tel_num = "";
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
