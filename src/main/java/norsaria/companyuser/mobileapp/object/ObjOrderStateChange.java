/*
 * Extends the procedure result with the changed order's id, its new state code and its new driver
 * id, so one answer gives both the outcome and the data.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of ORDER_STATE_CHANGE: the procedure result plus the order's new state and driver, which
 * callers apply to their order pool when ret_cd is above 0.
 */
public class ObjOrderStateChange extends ObjProcedureResult
{
    @SerializedName("order_id")
    public long order_id = 0;

    @SerializedName("new_state_cd")
    public int new_state_cd = 0;

    @SerializedName("new_driver_id")
    public int new_driver_id = 0;
}
