/*
 * Binds the shop search answer to a list of Items. Each Item holds a shop's identity, cash, config
 * flags, its start location and its company's flags. Besides these plain fields, an Item can say
 * whether a given pickup-ahead bit is on in req_order_time_flag, and can build the label shown for
 * a number of minutes.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-bound result of the shop search (SHOP_SEARCH_LIST), under "list". The order screen also
 * builds an Item from an order's detail.
 */
public class ObjShopSearchList {

    public static class Item {
        @SerializedName("shop_id")
        public int shop_id = 0;
        @SerializedName("shop_name")
        public String shop_name = "";
        @SerializedName("shop_num")
        public String shop_num = "";
        @SerializedName("state_cd")
        public int state_cd = 0;                    // ObjShopList.getStateType
        @SerializedName("tel_num")
        public String tel_num = "";
        // 보유캐쉬
        @SerializedName("shop_cash_amount")
        public int shop_cash_amount = 0;
        @SerializedName("shop_config_flag")
        public int shop_config_flag = 0;

        // 출발지 (상점 위치)
        @SerializedName("locate_name")
        public String locate_name = "";
        @SerializedName("locate_address")
        public String locate_address = "";
        @SerializedName("locate_alternative_address")
        public String locate_alternative_address = "";
        @SerializedName("locate_memo")
        public String locate_memo = "";
        @SerializedName("locate_crypt_x")
        public double locate_crypt_x = 0;
        @SerializedName("locate_crypt_y")
        public double locate_crypt_y = 0;

        // 소속회사
        @SerializedName("company_id")
        public int company_id = 0;
        @SerializedName("company_name")
        public String company_name = "";
        @SerializedName("company_config_flag")
        public int company_config_flag = 0;
        @SerializedName("company_level_1_config_flag")
        public int company_level_1_config_flag = 0;
        @SerializedName("company_shop_config_flag")
        public int company_shop_config_flag = 0;
        @SerializedName("company_level_1_config_extend_flag")
        public int company_level_1_config_extend_flag = 0;

        /**
         * 상점 배차 요청 가능 시간 (5분 단위): bit n allows a pickup request n × 5 minutes ahead,
         * bits 0 to 17. 0 means the shop has no list of its own.
         */
        @SerializedName("req_order_time_flag")
        public int req_order_time_flag = 0;

        /**
         * Whether the bit given as flag (1, 2, 4, ...) is set in req_order_time_flag.
         */
        public boolean getShopOrderRequestTimeFlag(int flag) {
            // Any overlap counts. With req_order_time_flag 6 (bits 1 and 2), flag 4 gives true,
            // meaning 10 minutes ahead, and flag 1 gives false. A flag of 0 always gives false,
            // since x & 0 is 0. To ask about n × 5 minutes, pass 1 << n.
            return 0 < (req_order_time_flag & flag);
        }

        /**
         * The text of a pickup time of the given minutes, as the shared pickup time list writes
         * it.
         */
        public String setShopOrderRequestTimeString(int minute) {
            // The minute count is not checked: 15 gives "15분 뒤", and 0 or a negative value is
            // written the same way.
            return minute + "분 뒤";
        }
    }

    /**
     * Starts empty, so getList never returns null on a new wrapper.
     */
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() {
        return list;
    }
}
