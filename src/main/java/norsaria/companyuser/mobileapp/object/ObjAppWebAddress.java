/*
 * Holds the REST address. set copies it from a brand look-up answer, so either answer can fill the
 * same object.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * Gson answer of the web-address look-up: the REST address that the app's requests go to.
 */
public class ObjAppWebAddress {
    @SerializedName("b_rest")
    public String b_rest = "";

    public void set(ObjBrandInfo brandInfo) {
        b_rest = brandInfo.b_rest;
    }
}
