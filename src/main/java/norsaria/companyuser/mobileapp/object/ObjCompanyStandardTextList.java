/*
 * Parses the standard texts under "list". Items keep the order of the JSON array, since nothing in
 * this class sorts them by view_seq.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "list" array of a company's standard texts (CompanyStanardText_List); each
 * element becomes an Item.
 */
public class ObjCompanyStandardTextList
{
    /**
     * An Item made with new starts with id 0 and empty text, which matches a text not yet stored.
     */
    public static class Item
    {
        // 상용문구 아이디 (새 문구는 0)
        @SerializedName("standard_text_id")
        public int standard_text_id = 0;

        // 표시순서
        @SerializedName("view_seq")
        public int view_seq = 0;

        // 상용문구
        @SerializedName("standard_text")
        public String standard_text = "";
    }

    // 목록정보
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() { return list; }
}
