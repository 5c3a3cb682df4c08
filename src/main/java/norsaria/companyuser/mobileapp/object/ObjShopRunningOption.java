/*
 * Carries one int of shop option bits, as Gson reads it from the load and as the save sends it
 * back.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * A shop's running options (SHOP_ORDER_REGISTRATION_SETTING_RUNNING_OPTION_OBJ_LOAD): the bits of
 * ObjShopDetail.SHOP_CONFIG_FLAG. The save sends shop_id and the flag back.
 */
public class ObjShopRunningOption {
    @SerializedName("shop_config_flag")
    public int shop_config_flag = 0;
}
