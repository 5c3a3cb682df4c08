/*
 * Holds the surcharge settings for shop orders. The bits of additional_cost_flag combine, so 0x05
 * means general and by time together.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * A company's shop order setup (CompanyShopOrderSetup_ObjLoad): the additional cost put on shop
 * orders. The save sends the same names back.
 */
public class ObjCompanyShopOrderSetup
{
    /**
     * Bits: 0x01 general, 0x02 by day, 0x04 by time, 0x08 extra, 0x10 by weather.
     */
    @SerializedName("additional_cost_flag")
    public int additional_cost_flag = 0;

    /**
     * Read this amount together with additional_cost_measure, whose key picks its unit. It stays 0
     * when the key is absent.
     */
    @SerializedName("additional_cost")
    public int additional_cost = 0;

    // 금액 단위 (AppDoc.mDlgSelListAmountMeasure 의 키)
    @SerializedName("additional_cost_measure")
    public int additional_cost_measure = 0;

    @SerializedName("additional_cost_memo")
    public String additional_cost_memo = "";
}
