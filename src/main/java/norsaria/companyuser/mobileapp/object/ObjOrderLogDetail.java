/*
 * Adds the assigned driver's id and name to the fields inherited from ObjOrderDetail, all of which
 * Gson reads from the same answer.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * The order detail that the order log screen fetches after the log (ORDER_LOG_DETAIL): an order
 * detail with the assigned driver.
 */
public class ObjOrderLogDetail extends ObjOrderDetail
{
    // 배정기사
    @SerializedName("driver_id")
    public int driver_id = 0;
    @SerializedName("driver_name")
    public String driver_name = "";
}
