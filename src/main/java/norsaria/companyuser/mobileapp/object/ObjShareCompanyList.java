/*
 * Gson fills list with one Item per share link between the logged-in company and another company,
 * with that company's name and two permission values. The Item's two checks turn those values into
 * booleans.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "list" array of order-share companies; each element becomes an Item.
 */
public class ObjShareCompanyList
{
    // 주문공유 회사의 목록정보
    public static class Item
    {
        // 공유를 설정한 회사 (로그인 회사)
        @SerializedName("company_id")
        public int company_id = 0;

        // 주문을 공유하는 상대 회사
        @SerializedName("share_company_id")
        public int share_company_id = 0;

        /**
         * Display name of share_company_id. The two permission values that follow are separate
         * ints: for example, view 1 with edit 0 makes isShareOrderView true and isShareOrderEdit
         * false.
         */
        @SerializedName("share_company_name")
        public String share_company_name = "";

        /**
         * Order-view permission on the other company's orders; a value above 0 grants it.
         */
        @SerializedName("share_order_view")
        public int share_order_view = 0;

        /**
         * Order-edit permission on the other company's orders; a value above 0 grants it. It is
         * read separately from share_order_view.
         */
        @SerializedName("share_order_edit")
        public int share_order_edit = 0;

        // 상대 회사의 주문 열람 권한 여부
        public boolean isShareOrderView() { return 0 < share_order_view; }

        // 상대 회사의 주문 수정 권한 여부
        public boolean isShareOrderEdit() { return 0 < share_order_edit; }
    }

    // 목록정보
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() { return list; }
}
