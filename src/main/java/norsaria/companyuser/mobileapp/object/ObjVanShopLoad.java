/*
 * Holds a shop's chosen VAN company, the terminal login id, a memo and an extra_flag int. Load and
 * save use the same names, and unset fields stay 0 or empty.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * A shop's card payment (VAN) setting (SHOP_PAYMENT_VAN_SETTING_OBJ_LOAD). The save sends the same
 * names back.
 */
public class ObjVanShopLoad {
    @SerializedName("van_company_id")
    public int van_company_id = 0;
    @SerializedName("van_company_name")
    public String van_company_name = "";
    // 단말기 아이디
    @SerializedName("van_login_id")
    public String van_login_id = "";
    @SerializedName("memo")
    public String memo = "";
    @SerializedName("extra_flag")
    public int extra_flag = 0;
}
