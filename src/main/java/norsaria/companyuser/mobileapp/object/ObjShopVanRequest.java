/*
 * Holds one shop's VAN request as loaded: its id, the state name and registration time as the
 * server writes them, and the memo that the save sends back.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * A shop's VAN (card payment) request (SHOP_PAYMENT_VAN_REQUEST_OBJ_LOAD). The save sends shop_id,
 * van_request_id and memo back.
 */
public class ObjShopVanRequest {
    // 요청 아이디 (0: 요청 없음), 사진 등록(PICTURE_SAVE)의 대상
    @SerializedName("van_request_id")
    public long van_request_id = 0;
    // 요청 상태
    @SerializedName("state_name")
    public String state_name = "";
    // 요청 일시
    @SerializedName("reg_datetime")
    public String reg_datetime = "";
    @SerializedName("memo")
    public String memo = "";
}
