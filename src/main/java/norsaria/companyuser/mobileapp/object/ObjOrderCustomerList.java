/*
 * Gson fills this from a JSON object whose list key holds customer entries: phone number, address
 * and alternative address, memo, name, the crypt coordinates, a shop request memo and an accepted
 * order count. getList hands back that list.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjOrderCustomerList {
    public static class Item {
        @SerializedName("arv_person_tel_num")
        public String arv_person_tel_num = "";
        @SerializedName("locate_address")
        public String locate_address = "";
        @SerializedName("locate_alternative_address")
        public String locate_alternative_address = "";
        @SerializedName("locate_memo")
        public String locate_memo = "";
        @SerializedName("locate_name")
        public String locate_name = "";
        /**
         * The two crypt coordinates are doubles kept exactly as received, and nothing here
         * converts them.
         */
        @SerializedName("locate_crypt_x")
        public double locate_crypt_x = 0;
        @SerializedName("locate_crypt_y")
        public double locate_crypt_y = 0;
        @SerializedName("shop_request_memo")
        public String shop_request_memo = "";
        @SerializedName("order_count_accept")
        public int order_count_accept = 0;

        public Item() {
        }
    }
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ObjOrderCustomerList() {
    }
    /**
     * Returns the list itself, which starts empty when the list key is absent.
     */
    public ArrayList<Item> getList() {
        return list;
    }
}
