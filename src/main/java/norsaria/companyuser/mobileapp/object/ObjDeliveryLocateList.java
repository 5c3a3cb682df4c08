/*
 * Parses the area list. Unlike the other list wrappers, its elements are ObjDeliveryLocate itself,
 * not a nested Item.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "list" array of a company's delivery areas (CompanyDeliveryLocate_List).
 */
public class ObjDeliveryLocateList
{
    /**
     * Starts empty, so an absent "list" yields no areas rather than null.
     */
    @SerializedName("list")
    private ArrayList<ObjDeliveryLocate> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<ObjDeliveryLocate> getList() { return list; }
}
