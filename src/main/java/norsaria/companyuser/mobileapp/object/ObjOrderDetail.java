/*
 * Holds one order's detail as Gson reads it from JSON. Each public field is bound to its wire key
 * by @SerializedName and starts at 0, 0.0 or an empty string, and it keeps that value when the key
 * is missing. The fields fall into groups: the order itself, the assigned company, the departure
 * and arrival places and contacts, shop data, costs, distance and config flags. The nested
 * DRIVER_ORDER_FLAG enum gives named bit values and a lookup by ordinal position. Nothing in the
 * class ties that enum to a field.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

public class ObjOrderDetail
{
    // 주문의 공통 정보
    @SerializedName("order_id")
    public long order_id = 0;             // 주문아이디
    @SerializedName("order_num")
    public String order_num = "";         // 주문번호
    @SerializedName("order_type_cd")
    public int order_type_cd = 0;         // 주문형태
    @SerializedName("state_cd")
    public int state_cd = 0;              // 주문상태
    @SerializedName("dpt_locate_name")
    public String dpt_locate_name = "";   // 출발지이름

    /**
     * The five level ids and the parent id read keys that repeat the "company_" prefix. The key
     * strings, not the field names, must match the server exactly.
     */
    @SerializedName("company_company_level_0_id")
    public int company_company_level_0_id = 0;
    @SerializedName("company_company_level_1_id")
    public int company_company_level_1_id = 0;
    @SerializedName("company_company_level_2_id")
    public int company_company_level_2_id = 0;
    @SerializedName("company_company_level_3_id")
    public int company_company_level_3_id = 0;
    @SerializedName("company_company_level_4_id")
    public int company_company_level_4_id = 0;
    @SerializedName("company_company_parent_id")
    public int company_company_parent_id = 0;

    // 배정기사의 정보
    @SerializedName("company_id")
    public int company_id = 0;             // 배정기사의 회사아이디
    @SerializedName("company_name")
    public String company_name = "";       // 배정기사의 회사이름

    // 출발지 정보
    @SerializedName("dpt_locate_address")
    public String dpt_locate_address = ""; // 출발지주소
    @SerializedName("dpt_locate_alternative_address")
    public String dpt_locate_alternative_address = "";  // 출발지주소보조
    @SerializedName("dpt_locate_memo")
    public String dpt_locate_memo = "";

    /**
     * The departure coordinates are doubles that default to 0.0. A missing key therefore leaves
     * the point at 0.0, 0.0 rather than marking it absent.
     */
    @SerializedName("dpt_locate_crypt_x")
    public double dpt_locate_crypt_x = 0.0;  // 출발지좌표
    @SerializedName("dpt_locate_crypt_y")
    public double dpt_locate_crypt_y = 0.0;

    @SerializedName("dpt_person_name")
    public String dpt_person_name = "";       // 출발지담당자이름
    @SerializedName("dpt_person_tel_num")
    public String dpt_person_tel_num = "";    // 출발지전화번호
    @SerializedName("dpt_person_memo")
    public String dpt_person_memo = "";       // 출발지메모

    // 도착지 정보
    @SerializedName("arv_locate_name")
    public String arv_locate_name = "";   // 도착지이름
    @SerializedName("arv_locate_address")
    public String arv_locate_address = "";   // 도착지주소
    @SerializedName("arv_locate_wellknown_text")
    public String arv_locate_wellknown_text = "";
    @SerializedName("arv_locate_alternative_address")
    public String arv_locate_alternative_address = "";  // 도착지주소보조
    @SerializedName("arv_locate_memo")
    public String arv_locate_memo = "";

    @SerializedName("arv_locate_crypt_x")
    public double arv_locate_crypt_x = 0.0;  // 도착지좌표
    @SerializedName("arv_locate_crypt_y")
    public double arv_locate_crypt_y = 0.0;

    @SerializedName("arv_person_name")
    public String arv_person_name = "";       // 도착지담당자이름
    @SerializedName("arv_person_tel_num")
    public String arv_person_tel_num = "";    // 도착지전화번호
    @SerializedName("arv_person_memo")
    public String arv_person_memo = "";       // 도착지메모

    // 일반고객 화물중개주문에서만 사용
    @SerializedName("customer_cost")
    public int customer_cost = 0;             // 금액
    @SerializedName("customer_pay_type_cd")
    public int customer_pay_type_cd = 0;      // 결제구분

    // 쇼핑몰 정보
    @SerializedName("shop_name")
    public String shop_name = "";
    @SerializedName("shop_id")
    public int shop_id = 0;
    @SerializedName("shop_cash")
    public int shop_cash = 0;                 // 쇼핑몰의 보유캐쉬
    @SerializedName("shop_tel_num")
    public String shop_tel_num = "";          // 쇼핑몰의 전화번호
    @SerializedName("shop_request_memo")
    public String shop_request_memo = "";
    @SerializedName("shop_request_time")
    public int shop_request_time = 0;         // 도착시간

    @SerializedName("shop_cost")
    public int shop_cost = 0;                     // 금액
    /**
     * The Java field name differs from its wire key "shop_cost_tax". Renaming the field keeps the
     * JSON mapping, but editing the annotation string breaks it.
     */
    @SerializedName("shop_cost_tax")
    public int m_shop_cost_tax_amount = 0;
    @SerializedName("shop_cost_memo")
    public String shop_cost_memo = "";            // 요금메모

    @SerializedName("shop_cost_in_additional_amount")
    public int shop_cost_in_additional_amount = 0;          // 회사(배정)의 추가요금
    @SerializedName("shop_cost_in_additional_memo")
    public String shop_cost_in_additional_memo = "";

    @SerializedName("shop_cost_tax_management_flag")
    public int shop_cost_tax_management_flag = 0;

    // 기사가 벌수 있는 요금
    @SerializedName("driver_order_fee")
    public int driver_order_fee = 0;              // 주문요금
    @SerializedName("driver_shop_cost_discount_amount")
    public int driver_shop_cost_discount_amount = 0;  // 요금조정값

    // 주문의 거리
    @SerializedName("locate_distance")
    public int locate_distance = 0;             // 거리
    @SerializedName("locate_ratio_distance")
    public int locate_ratio_distance = 0;

    @SerializedName("shop_cost_company_support_amount")
    public int shop_cost_company_support_amount = 0;

    /**
     * These four config flag ints use the same wire keys as the matching fields of
     * ObjRegCompanyList.Item, which also reads them as plain ints.
     */
    @SerializedName("company_config_flag")
    public int company_config_flag = 0;
    @SerializedName("company_level_1_config_flag")
    public int company_level_1_config_flag = 0;
    @SerializedName("company_level_1_config_extend_flag")
    public int company_level_1_config_extend_flag = 0;
    @SerializedName("company_shop_config_flag")
    public int company_shop_config_flag = 0;

    @SerializedName("order_memo")
    public String order_memo = "";
    @SerializedName("extra_var_data")
    public String extra_var_data = "";

    @SerializedName("driver_order_flag")
    public int driver_order_flag = 0;
    @SerializedName("driver_order_fee_type_cd")
    public int driver_order_fee_type_cd = 0;

    @SerializedName("extra_flag")
    public int extra_flag = 0;

    /**
     * These three keys are the same ones ObjShopCostFast reads, so one JSON fragment fills either
     * class. ObjShopCostFast also carries a message string.
     */
    @SerializedName("shop_cost_fast_amount")
    public int shop_cost_fast_amount = 0;
    @SerializedName("shop_cost_fast_time")
    public int shop_cost_fast_time = 0;
    @SerializedName("shop_cost_fast_flag")
    public int shop_cost_fast_flag = 0;

    @SerializedName("date_1")
    public String date_1 = "";

    @SerializedName("shop_cost_company_support_amount_in_add_amt")
    public int shop_cost_company_support_amount_in_add_amt = 0;

    /**
     * Each constant holds a distinct single bit (0x0001, 0x0002, 0x0004, 0x0008, 0x1000), so
     * several can be OR-ed into one int and each tested with value & getValue().
     * CASH_ORDER_RECV_DIRVER_CASH uses the same bit, 0x1000, as the like-named constant in
     * ObjShopDetail.SHOP_CONFIG_FLAG.
     */
    public enum DRIVER_ORDER_FLAG {
        IS_AUTO(0x0001),             // 기사가 선택하지 않고 자동배정
        IS_FORCED(0x0002),           // 기사가 선택하지 않고 무조건배정
        IS_FORCED_LIST_UP(0x0004),
        IS_FORCED_DRIVER_CONFIRM(0x0008),
        CASH_ORDER_RECV_DIRVER_CASH(0x1000);

        /**
         * The array is built once during the enum's static initialization, which runs after every
         * constant exists, so values() sees all five. Caching it avoids the fresh array that
         * values() returns on each call.
         */
        private static DRIVER_ORDER_FLAG[] g_all_values = DRIVER_ORDER_FLAG.values();
        private int m_value = 0x0000;

        DRIVER_ORDER_FLAG(int value) {
            m_value = value;
        }

        /**
         * Looks up by declaration position, not by bit value. fromOrdinal(2) returns
         * IS_FORCED_LIST_UP, whose getValue() is 0x0004, and fromOrdinal(4) returns
         * CASH_ORDER_RECV_DIRVER_CASH (0x1000). Any ordinal outside 0 to 4, including a negative
         * one or a bit value such as 8, throws ArrayIndexOutOfBoundsException. Reordering the
         * constants changes every result.
         */
        public static DRIVER_ORDER_FLAG fromOrdinal(int ordinal) {
            return g_all_values[ordinal];
        }

        public int getValue() {
            return m_value;
        }
    };
}
