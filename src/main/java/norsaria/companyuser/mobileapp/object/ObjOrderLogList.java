/*
 * Gson turns each log record into an Item holding when the order changed, its state before and
 * after, what changed and who changed it. getList returns the records in the order the array gave
 * them.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound change log of one order (ORDER_LOG_LIST), under "list".
 */
public class ObjOrderLogList {
    public static class Item {
        // 변경일시
        @SerializedName("reg_datetime")
        public String reg_datetime = "";
        // 변경 전 / 후 주문상태 (ObjOrder.getStateStringId)
        @SerializedName("old_state_cd")
        public int old_state_cd = 0;
        /**
         * Both state codes default to 0 when their key is absent.
         */
        @SerializedName("new_state_cd")
        public int new_state_cd = 0;
        // 변경내용
        @SerializedName("log_body")
        public String log_body = "";
        // 변경한 사람
        @SerializedName("reg_person_name")
        public String reg_person_name = "";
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
