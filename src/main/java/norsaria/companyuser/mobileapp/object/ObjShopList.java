/*
 * Gson fills list with one Item per shop: identity and state, phones, location and coordinates,
 * cash and completed totals, login state, and the company chain it belongs to. isMyShop checks
 * that chain against a company id, and getStateType turns state_cd into a label.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound shop list (SHOP_LIST), under "list". One Item is also the answer of SHOP_OBJ_LOAD.
 */
public class ObjShopList {

    public static class Item {
        @SerializedName("shop_id")
        public int shop_id = 0;
        @SerializedName("shop_name")
        public String shop_name = "";
        @SerializedName("state_cd")
        public int state_cd = 0;                    // getStateType
        @SerializedName("tel_num")
        public String tel_num = "";
        @SerializedName("mobile_num")
        public String mobile_num = "";

        // 출발지 (상점 위치)
        @SerializedName("locate_name")
        public String locate_name = "";
        @SerializedName("locate_address")
        public String locate_address = "";
        /**
         * locate_x and locate_y are doubles that default to 0 when the answer omits them.
         */
        @SerializedName("locate_x")
        public double locate_x = 0;
        @SerializedName("locate_y")
        public double locate_y = 0;

        // 보유캐쉬
        @SerializedName("shop_point_amount")
        public int shop_point_amount = 0;
        // 완료 주문수 / 완료 금액
        @SerializedName("order_count_complete")
        public int order_count_complete = 0;
        @SerializedName("shop_cost_complete")
        public int shop_cost_complete = 0;
        // 접속 상태 : 1 이면 접속중
        @SerializedName("is_login")
        public int is_login = 0;

        // 소속회사
        @SerializedName("company_id")
        public int company_id = 0;
        @SerializedName("company_name")
        public String company_name = "";
        /**
         * Config flags of the shop's company and of its level-1 company, held here as plain ints.
         */
        @SerializedName("company_config_flag")
        public int company_config_flag = 0;
        @SerializedName("company_level_1_config_flag")
        public int company_level_1_config_flag = 0;

        /**
         * A parent id and five level ids describe the company chain; isMyShop compares the given
         * id against all of them.
         */
        @SerializedName("company_parent_id")
        public int company_parent_id = 0;
        @SerializedName("company_level_0_id")
        public int company_level_0_id = 0;
        @SerializedName("company_level_1_id")
        public int company_level_1_id = 0;
        @SerializedName("company_level_2_id")
        public int company_level_2_id = 0;
        @SerializedName("company_level_3_id")
        public int company_level_3_id = 0;
        @SerializedName("company_level_4_id")
        public int company_level_4_id = 0;

        /**
         * 지정된 회사 아이디가 상점의 소속회사 또는 그 상위회사인지 반환한다. Same rule as
         * ObjDriverList.Item.isMyDriver.
         */
        public boolean isMyShop(int findCompanyID) {
            // True when findCompanyID equals the shop's own company or any of the six ancestor
            // ids. For example, with company_id 12, company_parent_id 5 and company_level_0_id 1,
            // isMyShop(5) and isMyShop(1) are true and isMyShop(7) is false. Level fields the
            // answer left at 0 also match an id of 0.
            return findCompanyID == company_id ||
                    findCompanyID == company_parent_id ||
                    findCompanyID == company_level_0_id ||
                    findCompanyID == company_level_1_id ||
                    findCompanyID == company_level_2_id ||
                    findCompanyID == company_level_3_id ||
                    findCompanyID == company_level_4_id;
        }
    }

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() {
        return list;
    }

    /**
     * 상점 상태값에 해당하는 명칭을 반환한다. The same codes as AppDoc.mDlgSelListShopState; unknown
     * codes give an empty string.
     */
    public static String getStateType(int state_cd) {
        // For example, 1 gives 정상 and 9 gives 계약해지. Codes 3 to 8 and any other unlisted value
        // return an empty string, never null.
        switch (state_cd) {
            case 0:
                return "대기";
            case 1:
                return "정상";
            case 2:
                return "거래중지";
            case 9:
                return "계약해지";
            default:
                return "";
        }
    }
}
