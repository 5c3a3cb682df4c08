/*
 * Carries a shop's monthly fee rows as Gson binds them. The wrapper holds the list, and each Item
 * is one month's id, month, amount and memo. An Item is also used on its own when a single month
 * is loaded or saved.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound list of a shop's monthly management fees (SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_LIST),
 * under "list". One Item is also the answer of SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_LOAD; the
 * save sends shop_id and the same names back, the delete shop_id and monthly_id.
 */
public class ObjShopManagementFeeMonthlyList {
    public static class Item {
        // 0: 새 항목
        @SerializedName("monthly_id")
        public int monthly_id = 0;
        // 적용 월 (yyyy-MM)
        @SerializedName("fee_month")
        public String fee_month = "";
        @SerializedName("fee_amount")
        public int fee_amount = 0;
        @SerializedName("memo")
        public String memo = "";
    }

    /**
     * Starts as an empty list, so a reader can loop over getList() on a new wrapper without a null
     * check.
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
