/*
 * Carries the real-name check's answer as Gson reads it: the result code and message, plus the
 * name, number and foreigner flag the server echoes back.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the real-name check (IS_REAL_NAME), which is sent name, ssnOrResidenceNo and
 * foreigner and answers under the same names. A return code above 0 means the name matched.
 */
public class ObjDriverRealName
{
    /**
     * Stays 0 when the answer lacks returnCode, which a caller that treats above 0 as a match
     * reads as a failed check.
     */
    @SerializedName("returnCode")
    private int returnCode = 0;

    @SerializedName("returnMessage")
    private String returnMessage = "";

    @SerializedName("name")
    private String name = "";

    @SerializedName("ssnOrResidenceNo")
    private String ssnOrResidenceNo = "";

    @SerializedName("foreigner")
    private boolean foreigner = false;

    public int getReturnCode() { return returnCode; }

    public String getReturnMessage() { return returnMessage; }

    public String getName() { return name; }

    public String getSsnOrResidenceNo() { return ssnOrResidenceNo; }

    public boolean getForeigner() { return foreigner; }
}
