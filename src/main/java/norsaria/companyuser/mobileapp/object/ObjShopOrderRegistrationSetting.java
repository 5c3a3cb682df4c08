package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * A shop's order registration setting (SHOP_ORDER_REGISTRATION_SETTING_OBJ_LOAD): whether its new
 * orders ask for a pickup on their own, and how many minutes ahead. The call setup save sends the
 * same names back.
 */
public class ObjShopOrderRegistrationSetting {
    // 자동 요청 사용 (0: 사용 안 함, 1: 사용)
    @SerializedName("is_auto_request")
    public int is_auto_request = 0;
    // 자동 요청 시간 (분, AppDoc.mDlgSelListPickUpRequestTime 의 키)
    @SerializedName("shop_request_time")
    public int shop_request_time = 0;
}
