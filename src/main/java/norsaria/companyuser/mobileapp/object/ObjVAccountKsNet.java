/*
 * Builds the two form bodies for KSNET accounts through ObjVAccountRequest.form, with req_type
 * first. Unlike the KICC bodies, both carry the bank code, and the assignment also carries KSNET's
 * own account number. Each pair goes out in the order written below.
 */
package norsaria.companyuser.mobileapp.object;

import android.content.Context;

/**
 * Request bodies of the KSNET virtual-account page (KSNET_VACCOUNT_ASSIGN /
 * KSNET_VACCOUNT_DELETE), sent with AppCore.onRequestByteData. The answer is an
 * ObjVAccountResult. The names sent are those of ObjVAccountNewAssignInfo.Item; the page's own
 * parameter list is not in these sources.
 */
public class ObjVAccountKsNet
{
    /**
     * Assigns the account. ksnetVaccountNo is the assign info's extra_data_int64, the account's
     * number at KSNET. context is not used.
     */
    public static byte[] requestVAccountAssignByte(Context context, long ksnetVaccountNo, int vaccountAgencyCd,
                                                   String vaccountNum, String vaccountBankCode, int assignUserTypeCd,
                                                   int assignUserId, String assignUserName, String assignUserUsePurpose,
                                                   String procCompanyUserName)
    {
        // ksnetVaccountNo goes out as the decimal text of the long, so 1234 becomes
        // "extra_data_int64=1234". The bank code sits between the account number and the user
        // fields.
        return ObjVAccountRequest.form(
                "req_type", ObjVAccountRequest.ASSIGN,
                "extra_data_int64", ksnetVaccountNo,
                "vaccount_agency_cd", vaccountAgencyCd,
                "vaccount_num", vaccountNum,
                "vaccount_bank_code", vaccountBankCode,
                "assign_user_type_cd", assignUserTypeCd,
                "assign_user_id", assignUserId,
                "assign_user_name", assignUserName,
                "assign_user_use_purpose", assignUserUsePurpose,
                "assign_proc_company_user_name", procCompanyUserName);
    }

    /**
     * Releases the account of that bank and number. context is not used.
     */
    public static byte[] requestVAccountResetByte(Context context, int vaccountAgencyCd, String vaccountBankCode,
                                                  String vaccountNum, String procCompanyUserName)
    {
        // The parameters here take the bank code before the number, the reverse of the assign
        // method, which takes the number before the bank code. Swapping two String arguments still
        // compiles, so callers must keep this order or the bank code and number are sent under
        // each other's names.
        return ObjVAccountRequest.form(
                "req_type", ObjVAccountRequest.DELETE,
                "vaccount_agency_cd", vaccountAgencyCd,
                "vaccount_bank_code", vaccountBankCode,
                "vaccount_num", vaccountNum,
                "assign_proc_company_user_name", procCompanyUserName);
    }
}
