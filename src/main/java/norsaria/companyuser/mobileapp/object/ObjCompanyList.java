/*
 * Carries the companies as Gson parses them: each object under "list" becomes an Item. A field
 * keeps its default (0 or "") when its key is missing, and the list stays empty rather than null
 * if "list" is absent.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "list" array of the company management list (Company_List); each element
 * becomes an Item.
 */
public class ObjCompanyList
{
    // 회사 관리 목록정보
    public static class Item
    {
        /**
         * Nothing here checks the values, so an Item holds whatever the JSON held.
         */
        @SerializedName("company_id")
        public int company_id = 0;

        @SerializedName("company_name")
        public String company_name = "";

        @SerializedName("company_num")
        public String company_num = "";

        @SerializedName("tel_num")
        public String tel_num = "";

        // 영업상태: 1 운영, 2 중지
        @SerializedName("state_cd")
        public int state_cd = 0;

        // 보유 포인트
        @SerializedName("point_amount")
        public int point_amount = 0;
    }

    // 목록정보
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() { return list; }
}
