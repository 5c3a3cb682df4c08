/*
 * Gson fills one Item per element of the "list" array, and callers receive the same ArrayList that
 * Gson filled.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound list of a driver's or shop's unpaid cash charges (CASH_MISU_LIST), under "list".
 */
public class ObjCashMisuList {
    public static class Item {
        // 충전금액
        @SerializedName("charge_amount")
        public int charge_amount = 0;
        // 충전일시
        @SerializedName("charge_datetime")
        public String charge_datetime = "";
        // 충전메모
        @SerializedName("charge_memo")
        public String charge_memo = "";
        // 입금자명
        @SerializedName("deposit_user_name")
        public String deposit_user_name = "";
    }

    /**
     * The empty default covers a missing key only. Gson assigns null here if the answer sends
     * "list": null.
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
