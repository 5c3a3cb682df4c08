/*
 * Binds the VAN companies a shop can choose from. Each Item pairs a company id with its name and
 * memo, and getList returns the wrapper's own list, which starts empty.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound list of the card payment (VAN) companies a shop may use
 * (SHOP_PAYMENT_VAN_COMPANY_LIST), under "list".
 */
public class ObjShopVanList {
    public static class Item {
        @SerializedName("van_company_id")
        public int van_company_id = 0;
        @SerializedName("van_company_name")
        public String van_company_name = "";
        @SerializedName("memo")
        public String memo = "";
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
