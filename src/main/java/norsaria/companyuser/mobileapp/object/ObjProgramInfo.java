/*
 * Gson fills these five fields from the application-info answer; keys it lacks leave 0 or an empty
 * string.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * Gson answer of the application-info request: the newest app version, whether older versions
 * may still log in, where the update is downloaded from, and the update message.
 */
public class ObjProgramInfo {
    @SerializedName("app_version")
    public int app_version = 0;

    /**
     * An int flag rather than a boolean; an absent key leaves the default 0.
     */
    @SerializedName("is_allow_low_version")
    public int is_allow_low_version = 0;

    @SerializedName("down_url")
    public String down_url = "";

    @SerializedName("down_file_name")
    public String down_file_name = "";

    @SerializedName("update_msg")
    public String update_msg = "";
}
