/*
 * Holds a provider's answer as two strings, a code and its message, both empty until Gson fills
 * them; the code is compared as text.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a virtual-account provider request (the KICC, WELCOME and KSNET assign and delete
 * pages). Unlike ObjProcedureResult, ret_cd is the provider's text code and "0000" is success.
 */
public class ObjVAccountResult
{
    @SerializedName("ret_cd")
    public String ret_cd = "";

    @SerializedName("ret_msg")
    public String ret_msg = "";
}
