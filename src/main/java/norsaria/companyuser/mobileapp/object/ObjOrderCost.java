/*
 * Gson fills this from an order cost response: the delivery cost and its tax amount, two distance
 * values, an info message, the in_additional cost, support and fee amounts, a shop order fee and a
 * calculate_info_flag. Ints default to 0 and strings to empty, so absent keys read as zero or
 * empty.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

public class ObjOrderCost {
    @SerializedName("delivery_cost")
    public int delivery_cost = 0;
    @SerializedName("delivery_cost_tax_amount")
    public int delivery_cost_tax_amount = 0;
    @SerializedName("delivery_distance")
    public int delivery_distance = 0;
    @SerializedName("delivery_ratio_distance")
    public int delivery_ratio_distance = 0;
    @SerializedName("cost_info_message")
    public String cost_info_message = "";

    @SerializedName("in_additional_cost_amount")
    public int in_additional_cost_amount = 0;
    @SerializedName("in_additional_cost_memo")
    public String in_additional_cost_memo = "";

    @SerializedName("in_additional_company_support_amount")
    public int in_additional_company_support_amount = 0;


    /**
     * in_additional_shop_order_fee and shop_order_fee come from separate keys. Nothing in this
     * class combines them.
     */
    @SerializedName("in_additional_shop_order_fee")
    public int in_additional_shop_order_fee = 0;

    @SerializedName("shop_order_fee")
    public int shop_order_fee = 0;

    @SerializedName("calculate_info_flag")
    public int calculate_info_flag = 0;

    public ObjOrderCost() {}
}
