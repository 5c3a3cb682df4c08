/*
 * One Gson target serves all three point-list answers, since they share the same item fields under
 * "list".
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound list of a driver's, shop's or company's cash point entries (DRIVER_CASH_POINT_LIST,
 * SHOP_CASH_POINT_LIST, COMPANY_CASH_POINT_LIST), under "list".
 */
public class ObjCashPointList {
    /**
     * cash_amount is the balance after the entry: from 10000, an entry with deposit_amount -3000
     * shows cash_amount 7000.
     */
    public static class Item {
        // 등록일시
        @SerializedName("reg_datetime")
        public String reg_datetime = "";
        // 입출금액 (회수는 음수)
        @SerializedName("deposit_amount")
        public int deposit_amount = 0;
        // 처리 후 잔액
        @SerializedName("cash_amount")
        public int cash_amount = 0;
        // 메모
        @SerializedName("memo")
        public String memo = "";
    }

    /**
     * Empty by default for a missing key, but a JSON null replaces it with null.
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
