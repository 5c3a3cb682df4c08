/*
 * A single-field holder that Gson fills from "locate_except_memo"; it stays "" when the key is
 * missing.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * A company's dispatch exclusion settings (CompanyDeliveryLocateExcept_ObjLoad): the memo the
 * save sends as locate_except_memo.
 */
public class ObjDeliveryLocateExcept
{
    @SerializedName("locate_except_memo")
    public String locateExceptMemo = "";
}
