package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * The pickup request times that a company's shops may choose (Company_ShopOrderRequestTime_Get).
 */
public class ObjCompanyShopOrderRequestTime
{
    /**
     * Bit n allows a pickup request n × 5 minutes ahead, bits 0 to 17, as a shop's own
     * req_order_time_flag (ObjShopSearchList.Item).
     */
    @SerializedName("req_order_time_flag")
    public int req_order_time_flag = 0;
}
