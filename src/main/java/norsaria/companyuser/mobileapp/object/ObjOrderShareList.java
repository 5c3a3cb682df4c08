/*
 * Gson fills list with one Item per shared order: its date, number and state, the arrival place,
 * the driver, the request time, the shop and customer costs, the payment type and the memos.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound list of the orders shared with other companies (ORDER_SHARE_LIST), under "list".
 */
public class ObjOrderShareList {
    public static class Item {
        @SerializedName("date")
        public String date = "";
        @SerializedName("order_num")
        public String order_num = "";
        /**
         * An order state code held as an int; nothing here converts it.
         */
        @SerializedName("state_cd")
        public int state_cd = 0;

        // 도착지
        @SerializedName("arv_locate_name")
        public String arv_locate_name = "";
        @SerializedName("arv_locate_address")
        public String arv_locate_address = "";
        /**
         * A second address form next to arv_locate_address; both are strings from the server.
         */
        @SerializedName("arv_locate_alternative_address")
        public String arv_locate_alternative_address = "";
        @SerializedName("arv_locate_memo")
        public String arv_locate_memo = "";

        @SerializedName("driver_name")
        public String driver_name = "";
        // 요청시간 (표시용 문자열)
        @SerializedName("req_time")
        public String req_time = "";
        @SerializedName("shop_cost")
        public int shop_cost = 0;
        /**
         * A payment type code; customer_cost in the same row holds the amount, and both default to
         * 0.
         */
        @SerializedName("customer_pay_type_cd")
        public int customer_pay_type_cd = 0;
        @SerializedName("customer_cost")
        public int customer_cost = 0;
        @SerializedName("shop_request_memo")
        public String shop_request_memo = "";
        @SerializedName("customer_pay_step_memo")
        public String customer_pay_step_memo = "";
    }

    /**
     * An absent list key leaves this list empty.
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
