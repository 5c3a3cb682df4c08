/*
 * Holds the parsed driver penalty list: Gson fills list with one Item per re-order record, and
 * screens read it back through getList. Each Item pairs the driver with the re-order's type and
 * penalty amount, the driver's cancel counts, and the order's departure, arrival and costs. Fields
 * keep their initial empty or zero values when the answer omits a key.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound list of drivers' re-order penalties (DRIVER_PENALTY_LIST), under "list".
 */
public class ObjDriverPenaltyList {
    public static class Item {
        // 재접수 일시 / 주문번호
        @SerializedName("reorder_datetime")
        public String reorder_datetime = "";
        @SerializedName("reorder_num")
        public String reorder_num = "";

        @SerializedName("driver_name")
        public String driver_name = "";
        @SerializedName("driver_num")
        public String driver_num = "";

        // 1 : 배차요청 재접수, 2 : 배차확정 재접수
        @SerializedName("reorder_penalty_type_cd")
        public int reorder_penalty_type_cd = 0;
        @SerializedName("driver_cancel_count")
        public int driver_cancel_count = 0;
        @SerializedName("driver_running_cancel_count")
        public int driver_running_cancel_count = 0;
        @SerializedName("reorder_penalty_amount")
        public int reorder_penalty_amount = 0;

        // 출발지
        @SerializedName("dpt_locate_name")
        public String dpt_locate_name = "";
        @SerializedName("dpt_locate_address")
        public String dpt_locate_address = "";
        @SerializedName("dpt_locate_memo")
        public String dpt_locate_memo = "";

        // 도착지
        @SerializedName("arv_locate_name")
        public String arv_locate_name = "";
        @SerializedName("arv_locate_address")
        public String arv_locate_address = "";
        @SerializedName("arv_locate_memo")
        public String arv_locate_memo = "";

        @SerializedName("shop_cost")
        public int shop_cost = 0;
        @SerializedName("driver_order_fee")
        public int driver_order_fee = 0;
    }

    /**
     * An answer without a list key leaves this empty ArrayList in place, so callers can iterate
     * without a null check. An explicit JSON null would replace it with null.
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
