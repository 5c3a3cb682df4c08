/*
 * Holds one delivery area. The Java fields use camelCase while @SerializedName keeps the
 * snake_case JSON keys, so renaming a field leaves the JSON names unchanged.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * One delivery area of a company (an element of CompanyDeliveryLocate_List, see
 * ObjDeliveryLocateList). The area is named by its four level codes, which the flag request
 * sends back as locate_level_0_code to locate_level_3_code.
 */
public class ObjDeliveryLocate
{
    /**
     * The codes for levels 0 through 3 are read together, and each defaults to "" when its key is
     * missing.
     */
    @SerializedName("arv_locate_level_0_code")
    public String arvLocateLevel0Code = "";

    @SerializedName("arv_locate_level_1_code")
    public String arvLocateLevel1Code = "";

    @SerializedName("arv_locate_level_2_code")
    public String arvLocateLevel2Code = "";

    @SerializedName("arv_locate_level_3_code")
    public String arvLocateLevel3Code = "";

    /**
     * Bit 0x01 set: the area is excluded from dispatch.
     */
    @SerializedName("locate_flag")
    public int locateFlag = 0;
}
