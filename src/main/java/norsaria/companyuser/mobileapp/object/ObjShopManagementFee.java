/*
 * Holds one shop's monthly management fee and memo as Gson reads them; until filled, both stay
 * zero and empty text.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * A shop's management fee setting (SHOP_MANAGEMENT_FEE_SETTING_OBJ_LOAD). The save sends shop_id
 * and the same names back.
 */
public class ObjShopManagementFee {
    // 월 관리비
    @SerializedName("management_fee")
    public int management_fee = 0;
    @SerializedName("memo")
    public String memo = "";
}
