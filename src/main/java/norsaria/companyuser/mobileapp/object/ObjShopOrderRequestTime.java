package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * A shop's pickup request times (SHOP_ORDER_REQ_TIME_GET). The set sends shop_id and the flag
 * back.
 */
public class ObjShopOrderRequestTime {
    /**
     * 배차 요청 가능 시간 (5분 단위): bit n allows a pickup request n × 5 minutes ahead, as
     * ObjShopSearchList.Item.req_order_time_flag.
     */
    @SerializedName("req_order_time_flag")
    public int req_order_time_flag = 0;
}
