/*
 * Reads the shop ids under "list" into Items that carry only shop_id. If the key is absent the
 * list stays empty, so a map built from it holds no shops.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "list" array of the shops whose orders the company obtains
 * (CompanyOrderObtainShop_List); the main screen maps them by shop_id.
 */
public class ObjCompanyOrderObtainShopList
{
    public static class Item
    {
        /**
         * Stays 0 when a JSON element lacks this key.
         */
        @SerializedName("shop_id")
        public int shop_id = 0;
    }

    // 목록정보
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() { return list; }
}
