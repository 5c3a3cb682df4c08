/*
 * Lets callers resolve a bohum_type_cd, such as ObjDriver's, to the Item that Gson read from
 * "list". If that key is absent the list stays empty, so every lookup then returns null.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound list of a company's driver insurance types (COMPANY_DRIVER_BOHUM_TYPE_LIST), under
 * "list".
 */
public class ObjCompanyDriverBohumTypeList {
    public static class Item {
        @SerializedName("bohum_type_cd")
        public int bohum_type_cd = 0;
        @SerializedName("bohum_type_name")
        public String bohum_type_name = "";
        @SerializedName("bohum_memo")
        public String bohum_memo = "";
    }

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() {
        return list;
    }

    /**
     * The first item whose bohum_type_cd equals the code, or null when none does.
     */
    public Item getObject(int bohumTypeCd) {
        // The first match wins: with codes [3, 5, 3], getObject(3) returns the element at index 0.
        for (Item item : list) {
            if (item.bohum_type_cd == bohumTypeCd) {
                return item;
            }
        }
        return null;
    }
}
