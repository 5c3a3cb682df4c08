/*
 * Builds the two form bodies for WELCOME accounts through ObjVAccountRequest.form, with req_type
 * first. The assignment matches the KICC one field for field. The release differs from both other
 * providers: it sends no account number and instead names the assignment by its user fields plus
 * extra_data_string.
 */
package norsaria.companyuser.mobileapp.object;

import android.content.Context;

/**
 * Request bodies of the WELCOME virtual-account page (WELCOME_VACCOUNT_ASSIGN /
 * WELCOME_VACCOUNT_DELETE), sent with AppCore.onRequestByteData. The answer is an
 * ObjVAccountResult. The names sent are those of ObjVAccountNewAssignInfo.Item; the page's own
 * parameter list is not in these sources. AppDoc.mVaccountWelcome is of this type and is only
 * cleared.
 */
public class ObjVAccountWelcome
{
    /**
     * Assigns vaccountNum to the user. context is not used.
     */
    public static byte[] requestVAccountAssignByte(Context context, int vaccountAgencyCd, String vaccountNum,
                                                   int assignUserTypeCd, int assignUserId, String assignUserName,
                                                   String assignUserUsePurpose, String procCompanyUserName)
    {
        // Given the same arguments, the body is byte for byte what
        // ObjVAccountKICC.requestVAccountAssignByte builds, since the names, values and order are
        // identical.
        return ObjVAccountRequest.form(
                "req_type", ObjVAccountRequest.ASSIGN,
                "vaccount_agency_cd", vaccountAgencyCd,
                "vaccount_num", vaccountNum,
                "assign_user_type_cd", assignUserTypeCd,
                "assign_user_id", assignUserId,
                "assign_user_name", assignUserName,
                "assign_user_use_purpose", assignUserUsePurpose,
                "assign_proc_company_user_name", procCompanyUserName);
    }

    /**
     * Releases the user's account; WELCOME names it by its assignment and its extra_data_string.
     * context is not used.
     */
    public static byte[] requestVAccountResetByte(Context context, int vaccountAgencyCd, int assignUserTypeCd,
                                                  int assignUserId, String assignUserName, String assignUserUsePurpose,
                                                  String extraDataString, String procCompanyUserName)
    {
        // Because vaccount_num is not sent, the user type, id, name, purpose and extraDataString
        // are what name the account in this body. Each is passed through as given, and a null
        // String among them goes out as an empty value.
        return ObjVAccountRequest.form(
                "req_type", ObjVAccountRequest.DELETE,
                "vaccount_agency_cd", vaccountAgencyCd,
                "assign_user_type_cd", assignUserTypeCd,
                "assign_user_id", assignUserId,
                "assign_user_name", assignUserName,
                "assign_user_use_purpose", assignUserUsePurpose,
                "extra_data_string", extraDataString,
                "assign_proc_company_user_name", procCompanyUserName);
    }
}
