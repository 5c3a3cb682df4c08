/*
 * Gson fills the outer object and one Item per element of the JSON "list" array, and getList hands
 * callers that same list.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound list of the deposits set against unpaid cash charges (CASH_MISU_DEPOSIT_LIST), under
 * "list".
 */
public class ObjCashMisuDepositList {
    public static class Item {
        // 차감금액
        @SerializedName("deduct_amount")
        public int deduct_amount = 0;
        // 등록일시
        @SerializedName("reg_datetime")
        public String reg_datetime = "";
        // 메모
        @SerializedName("memo")
        public String memo = "";
        // 입금자명
        @SerializedName("deposit_user_name")
        public String deposit_user_name = "";
    }

    /**
     * Starts empty, so getList is not null when the key is absent. A JSON null under "list" would
     * still set it to null.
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
