/*
 * Gson fills list with one Item per refused driver: the driver's id and name, the reason given and
 * when the refusal was registered. getList returns the live list.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound list of the drivers a shop refuses (SHOP_DENY_DRIVER_LIST), under "list".
 */
public class ObjShopDenyDriverList {
    public static class Item {
        // 거부된 기사
        @SerializedName("deny_driver_id")
        public int deny_driver_id = 0;
        @SerializedName("driver_name")
        public String driver_name = "";
        // 거부 사유 (등록 시 deny_memo 로 보냄)
        @SerializedName("deny_memo")
        public String deny_memo = "";
        /**
         * The registration time stays the server's string.
         */
        @SerializedName("reg_datetime")
        public String reg_datetime = "";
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
