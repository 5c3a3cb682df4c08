/*
 * Gson target for one company's call state: a bit word, two switch thresholds, a manual state code
 * and use-code and value pairs for the pickup times. Example: call_state_flag 0x03 has the state
 * on and automatic, while 0x01 alone is on and manual.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * A company's call state (CompanyOperatingCallState_ObjLoad). The save sends the same names back.
 */
public class ObjCompanyCallState
{
    /**
     * Bits: 0x01 call state on, 0x02 automatic (clear is manual), 0x04 wait count, 0x08 run,
     * 0x10 minimum pickup time shown, 0x20 wait list, 0x40 wait list with shared orders.
     */
    @SerializedName("call_state_flag")
    public int call_state_flag = 0;

    // 자동 전환 기준 건수 (지연 / 중지)
    @SerializedName("call_auto_state_1_count")
    public int call_auto_state_1_count = 0;
    /**
     * The two thresholds are separate fields, and nothing in this class orders one against the
     * other.
     */
    @SerializedName("call_auto_state_2_count")
    public int call_auto_state_2_count = 0;

    // 수동 콜 상태 (AppDoc.mDlgSelListCallStateType 의 키)
    @SerializedName("call_state_type_cd")
    public int call_state_type_cd = 0;

    // 지연 픽업시간 / 최소 픽업시간: 사용여부(1 이면 사용)와 값(분)
    @SerializedName("use_delay_pickup_time_type_cd")
    public int use_delay_pickup_time_type_cd = 0;
    /**
     * Each value is stored and sent back whatever its use code. The value counts only when the
     * matching use code is 1.
     */
    @SerializedName("use_delay_pickup_time_value")
    public int use_delay_pickup_time_value = 0;
    @SerializedName("use_min_pickup_time_type_cd")
    public int use_min_pickup_time_type_cd = 0;
    @SerializedName("use_min_pickup_time_value")
    public int use_min_pickup_time_value = 0;

    // 가맹점 주문등록 사용 (1 이면 사용)
    @SerializedName("use_shop_order_register_type_cd")
    public int use_shop_order_register_type_cd = 0;
}
