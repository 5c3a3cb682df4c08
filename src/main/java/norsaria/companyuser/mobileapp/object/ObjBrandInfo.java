/*
 * Plain Gson target with non-null defaults. An absent b_state stays 0, which is not the in-service
 * value.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * Gson answer of the brand look-up: the brand's app key, its state (1 is in service), its logo
 * name and the REST address of its server.
 */
public class ObjBrandInfo {
    @SerializedName("a_key")
    public String a_key = "";

    @SerializedName("b_state")
    public int b_state = 0;

    @SerializedName("b_img")
    public String b_img = "";

    @SerializedName("b_rest")
    public String b_rest = "";
}
