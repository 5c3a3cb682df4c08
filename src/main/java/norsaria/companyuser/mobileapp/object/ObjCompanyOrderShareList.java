/*
 * Parses a company's order-share rows under "list". Each Item is one directed link from company_id
 * to share_company_id, and share_state_cd allows or blocks orders along that link.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "list" array of a company's order shares (CompanyOrderShare_List); each
 * element becomes an Item.
 */
public class ObjCompanyOrderShareList
{
    public static class Item
    {
        // 발주회사 (공유를 설정한 회사)
        @SerializedName("company_id")
        public int company_id = 0;

        @SerializedName("company_name")
        public String company_name = "";

        // 수주회사
        @SerializedName("share_company_id")
        public int share_company_id = 0;

        /**
         * This names the company in share_company_id, just as company_name names company_id.
         * Nothing in this class checks either name against its id.
         */
        @SerializedName("share_company_name")
        public String share_company_name = "";

        // 공유상태: 1 주문허용, 2 주문금지
        @SerializedName("share_state_cd")
        public int share_state_cd = 0;

        // 표시순서
        @SerializedName("view_seq")
        public int view_seq = 0;

        // 작성자
        @SerializedName("owner_id")
        public String owner_id = "";
    }

    // 목록정보
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() { return list; }
}
