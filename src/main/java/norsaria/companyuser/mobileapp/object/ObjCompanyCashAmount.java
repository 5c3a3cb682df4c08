/*
 * Single-field Gson target, and the balance stays 0 if the key is missing.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * The login company's cash balance (CompanyUser_CashAmountGet).
 */
public class ObjCompanyCashAmount
{
    @SerializedName("company_cash_amount")
    public int company_cash_amount = 0;
}
