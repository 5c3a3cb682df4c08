/*
 * Holds one company's settings as Gson reads them. These are identity and contact text, a
 * location, account and business data, per-level fee tables, timing and penalty numbers, and
 * several int or long bit words. The nested enums define the level code and, bit by bit, those
 * words. getCompanyLevelString turns a level code into its display name through string resources.
 * The constructor sets only defaults, and no method changes the fields, so an instance holds
 * exactly what Gson or a caller put in it.
 */
package norsaria.companyuser.mobileapp.object;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import norsaria.companyuser.mobileapp.R;

/**
 * Company (회원사) detail read from JSON with Gson. Every field starts at 0 or "", so a key missing
 * from the response keeps that default rather than null. The setup screens send the whole record
 * back on save, so each field here is also echoed as a save parameter of the same name.
 */
public class ObjCompanyDetail
{
    // 회원사 기본정보
    @SerializedName("company_id")
    public int company_id = 0;
    /**
     * The parent's id, name and level come flattened into this record rather than as a nested
     * object.
     */
    @SerializedName("company_parent_id")
    public int company_parent_id = 0;               // 상위회사 아이디
    @SerializedName("company_parent_name")
    public String company_parent_name = "";         // 상위회사 이름
    @SerializedName("company_parent_level_cd")
    public int company_parent_level_cd = 0;         // 상위회사 레벨
    @SerializedName("company_owner_id")
    public int company_owner_id = 0;
    /**
     * Uses the COMPANY_LEVEL codes, and getCompanyLevelString below turns the code into a display
     * name.
     */
    @SerializedName("company_level_cd")
    public int company_level_cd = 0;                // 회사 레벨 (0 ~ 4)
    @SerializedName("state_cd")
    public int state_cd = 0;
    /**
     * Date and time values arrive as strings and are kept as sent, and nothing here parses them.
     */
    @SerializedName("reg_datetime")
    public String reg_datetime = "";                // 등록일시
    @SerializedName("del_datetime")
    public String del_datetime = "";                // 삭제일시

    /**
     * A missing key leaves "", but a key present with a JSON null sets a String field to null, so
     * callers reading text can still meet null.
     */
    @SerializedName("company_name")
    public String company_name = "";
    @SerializedName("company_num")
    public String company_num = "";
    @SerializedName("tel_num")
    public String tel_num = "";
    @SerializedName("fax_num")
    public String fax_num = "";
    @SerializedName("homepage")
    public String homepage = "";

    // 위치정보
    @SerializedName("locate_address")
    public String locate_address = "";
    @SerializedName("locate_alternative_address")
    public String locate_alternative_address = "";
    /**
     * Both coordinates are doubles, so integer and fractional JSON numbers both read in. 0 is also
     * what an absent key leaves, so a 0 cannot be told apart from a missing location here.
     */
    @SerializedName("locate_crypt_x")
    public double locate_crypt_x = 0;
    @SerializedName("locate_crypt_y")
    public double locate_crypt_y = 0;
    @SerializedName("locate_memo")
    public String locate_memo = "";
    @SerializedName("keyphone_recv_line_num")
    public String keyphone_recv_line_num = "";

    // 담당자정보
    @SerializedName("manager_name")
    public String manager_name = "";
    @SerializedName("manager_contact_num")
    public String manager_contact_num = "";
    @SerializedName("manager_email")
    public String manager_email = "";

    // 계좌정보
    @SerializedName("account_bank_name")
    public String account_bank_name = "";
    @SerializedName("account_num")
    public String account_num = "";
    @SerializedName("account_person_name")
    public String account_person_name = "";

    // 사업자정보
    @SerializedName("biz_name")
    public String biz_name = "";
    @SerializedName("biz_num")
    public String biz_num = "";
    @SerializedName("biz_type")
    public String biz_type = "";
    @SerializedName("biz_condition")
    public String biz_condition = "";
    @SerializedName("biz_ceo_name")
    public String biz_ceo_name = "";
    @SerializedName("biz_ceo_gender_type")
    public int biz_ceo_gender_type = 0;
    @SerializedName("biz_ceo_birthdate")
    public String biz_ceo_birthdate = "";
    @SerializedName("biz_email")
    public String biz_email = "";

    @SerializedName("memo")
    public String memo = "";

    @SerializedName("company_cash_amount")
    public int company_cash_amount = 0;             // 보유캐쉬

    @SerializedName("vaccount_agency_cd")
    public int vaccount_agency_cd = 0;              // 가상계좌 대행사 코드

    // 조직 레벨별 회사 아이디
    @SerializedName("company_level_0_id")
    public int company_level_0_id = 0;
    /**
     * One id per level 0 to 2, numbered like company_level_cd.
     */
    @SerializedName("company_level_1_id")
    public int company_level_1_id = 0;
    @SerializedName("company_level_2_id")
    public int company_level_2_id = 0;

    // 설정 플래그
    @SerializedName("company_config_flag")
    public int company_config_flag = 0;             // COMPANY_CONFIG_FLAG
    /**
     * Kept as long for the same reason as ObjLoginInfoHttp.company_config_extend_flag: Gson throws
     * when a number outside the int range is read into an int field.
     */
    @SerializedName("company_config_extend_flag")
    public long company_config_extend_flag = 0;     // COMPANY_CONFIG_EXTEND_FLAG
    /**
     * No enum in this class is named for order_config_flag. ORDER_CONFIG_EXTEND_FLAG applies to
     * company_parent_fee_config_flag instead, as that field's note says.
     */
    @SerializedName("order_config_flag")
    public int order_config_flag = 0;
    @SerializedName("shop_config_flag")
    public int shop_config_flag = 0;                // SHOP_CONFIG_FLAG
    @SerializedName("driver_config_flag")
    public int driver_config_flag = 0;              // DRIVER_CONFIG_FLAG
    @SerializedName("driver_app_config_flag")
    public int driver_app_config_flag = 0;          // DRIVER_APP_CONFIG_FLAG
    /**
     * No enum in this class defines these bits.
     */
    @SerializedName("login_option_flag")
    public int login_option_flag = 0;
    /**
     * Tested with ORDER_CONFIG_EXTEND_FLAG, whose single bit is 0x01.
     */
    @SerializedName("company_parent_fee_config_flag")
    public int company_parent_fee_config_flag = 0;  // ORDER_CONFIG_EXTEND_FLAG

    // 레벨1 / 레벨2 조직의 설정 플래그
    @SerializedName("company_level_1_config_flag")
    public int company_level_1_config_flag = 0;             // COMPANY_CONFIG_FLAG
    /**
     * The level-1 words are tested with the same enums as this company's own words, as their
     * trailing notes name.
     */
    @SerializedName("company_level_1_config_extend_flag")
    public int company_level_1_config_extend_flag = 0;      // COMPANY_CONFIG_EXTEND_FLAG
    /**
     * Uses the company-side SHOP_CONFIG_FLAG bits, not those of ObjShopDetail.
     */
    @SerializedName("company_level_1_shop_config_flag")
    public int company_level_1_shop_config_flag = 0;        // SHOP_CONFIG_FLAG
    /**
     * Long like company_config_extend_flag; ObjLoginInfoHttp keeps its level-2 extend flag as long
     * too.
     */
    @SerializedName("company_level_2_config_extend_flag")
    public long company_level_2_config_extend_flag = 0;     // COMPANY_CONFIG_EXTEND_FLAG

    // 기본요금
    @SerializedName("basic_order_cost")
    public int basic_order_cost = 0;
    /**
     * All costs and fees in this class are ints, so amounts are whole numbers.
     */
    @SerializedName("basic_order_additional_cost")
    public int basic_order_additional_cost = 0;
    @SerializedName("basic_order_support_cost")
    public int basic_order_support_cost = 0;
    @SerializedName("basic_driver_order_fee")
    public int basic_driver_order_fee = 0;
    @SerializedName("basic_shop_order_fee")
    public int basic_shop_order_fee = 0;
    /**
     * Pairs with basic_shop_order_fee in the same way each per-level fee below pairs with its
     * _measure field.
     */
    @SerializedName("basic_shop_order_fee_measure")
    public int basic_shop_order_fee_measure = 0;

    // 묶음배송 / 경유배송
    @SerializedName("bind_order_discount_cost")
    public int bind_order_discount_cost = 0;
    /**
     * Only bit 0x01 is defined, as BIND_ORDER_FLAG.DISCOUNT_COST_SET_ALL_SHOP.
     */
    @SerializedName("bind_order_flag")
    public int bind_order_flag = 0;                 // BIND_ORDER_FLAG
    @SerializedName("route_order_additional_cost")
    public int route_order_additional_cost = 0;
    /**
     * Only bit 0x01 is defined, as ROUTE_ORDER_FLAG.ADDITIONAL_COST_SET_ALL_SHOP.
     */
    @SerializedName("route_order_flag")
    public int route_order_flag = 0;                // ROUTE_ORDER_FLAG

    // 상점 월관리비 (레벨별)
    @SerializedName("shop_monthly_fee_to_level_0")
    public int shop_monthly_fee_to_level_0 = 0;
    /**
     * Each fee block lists the five amounts for levels 0 to 4, then the five _measure fields in
     * the same level order. Level n's pair is the field ending level_n and the one ending
     * level_n_measure.
     */
    @SerializedName("shop_monthly_fee_to_level_1")
    public int shop_monthly_fee_to_level_1 = 0;
    @SerializedName("shop_monthly_fee_to_level_2")
    public int shop_monthly_fee_to_level_2 = 0;
    @SerializedName("shop_monthly_fee_to_level_3")
    public int shop_monthly_fee_to_level_3 = 0;
    @SerializedName("shop_monthly_fee_to_level_4")
    public int shop_monthly_fee_to_level_4 = 0;
    /**
     * The measures start here, after all five amounts, not interleaved with them.
     */
    @SerializedName("shop_monthly_fee_to_level_0_measure")
    public int shop_monthly_fee_to_level_0_measure = 0;
    @SerializedName("shop_monthly_fee_to_level_1_measure")
    public int shop_monthly_fee_to_level_1_measure = 0;
    @SerializedName("shop_monthly_fee_to_level_2_measure")
    public int shop_monthly_fee_to_level_2_measure = 0;
    @SerializedName("shop_monthly_fee_to_level_3_measure")
    public int shop_monthly_fee_to_level_3_measure = 0;
    @SerializedName("shop_monthly_fee_to_level_4_measure")
    public int shop_monthly_fee_to_level_4_measure = 0;

    // 상점 일관리비 (레벨별)
    @SerializedName("shop_daily_fee_to_level_0")
    public int shop_daily_fee_to_level_0 = 0;
    /**
     * Same layout as the monthly block: amounts for levels 0 to 4 first, then their measures.
     */
    @SerializedName("shop_daily_fee_to_level_1")
    public int shop_daily_fee_to_level_1 = 0;
    @SerializedName("shop_daily_fee_to_level_2")
    public int shop_daily_fee_to_level_2 = 0;
    @SerializedName("shop_daily_fee_to_level_3")
    public int shop_daily_fee_to_level_3 = 0;
    @SerializedName("shop_daily_fee_to_level_4")
    public int shop_daily_fee_to_level_4 = 0;
    /**
     * Level n's daily measure sits five fields after its amount.
     */
    @SerializedName("shop_daily_fee_to_level_0_measure")
    public int shop_daily_fee_to_level_0_measure = 0;
    @SerializedName("shop_daily_fee_to_level_1_measure")
    public int shop_daily_fee_to_level_1_measure = 0;
    @SerializedName("shop_daily_fee_to_level_2_measure")
    public int shop_daily_fee_to_level_2_measure = 0;
    @SerializedName("shop_daily_fee_to_level_3_measure")
    public int shop_daily_fee_to_level_3_measure = 0;
    @SerializedName("shop_daily_fee_to_level_4_measure")
    public int shop_daily_fee_to_level_4_measure = 0;

    // 상점 건당수수료 (레벨별)
    @SerializedName("shop_order_fee_to_level_0")
    public int shop_order_fee_to_level_0 = 0;
    /**
     * The per-order shop fee repeats the five-amount, five-measure layout.
     */
    @SerializedName("shop_order_fee_to_level_1")
    public int shop_order_fee_to_level_1 = 0;
    @SerializedName("shop_order_fee_to_level_2")
    public int shop_order_fee_to_level_2 = 0;
    @SerializedName("shop_order_fee_to_level_3")
    public int shop_order_fee_to_level_3 = 0;
    @SerializedName("shop_order_fee_to_level_4")
    public int shop_order_fee_to_level_4 = 0;
    @SerializedName("shop_order_fee_to_level_0_measure")
    public int shop_order_fee_to_level_0_measure = 0;
    @SerializedName("shop_order_fee_to_level_1_measure")
    public int shop_order_fee_to_level_1_measure = 0;
    @SerializedName("shop_order_fee_to_level_2_measure")
    public int shop_order_fee_to_level_2_measure = 0;
    @SerializedName("shop_order_fee_to_level_3_measure")
    public int shop_order_fee_to_level_3_measure = 0;
    @SerializedName("shop_order_fee_to_level_4_measure")
    public int shop_order_fee_to_level_4_measure = 0;

    // 기사 건당수수료 (레벨별)
    @SerializedName("driver_order_fee_to_level_0")
    public int driver_order_fee_to_level_0 = 0;
    /**
     * Driver per-order fees follow the same ten-field layout.
     */
    @SerializedName("driver_order_fee_to_level_1")
    public int driver_order_fee_to_level_1 = 0;
    @SerializedName("driver_order_fee_to_level_2")
    public int driver_order_fee_to_level_2 = 0;
    @SerializedName("driver_order_fee_to_level_3")
    public int driver_order_fee_to_level_3 = 0;
    @SerializedName("driver_order_fee_to_level_4")
    public int driver_order_fee_to_level_4 = 0;
    /**
     * The level-0 measure here belongs with driver_order_fee_to_level_0.
     */
    @SerializedName("driver_order_fee_to_level_0_measure")
    public int driver_order_fee_to_level_0_measure = 0;
    @SerializedName("driver_order_fee_to_level_1_measure")
    public int driver_order_fee_to_level_1_measure = 0;
    @SerializedName("driver_order_fee_to_level_2_measure")
    public int driver_order_fee_to_level_2_measure = 0;
    @SerializedName("driver_order_fee_to_level_3_measure")
    public int driver_order_fee_to_level_3_measure = 0;
    @SerializedName("driver_order_fee_to_level_4_measure")
    public int driver_order_fee_to_level_4_measure = 0;

    // 회사 건당수수료 (레벨별)
    @SerializedName("company_order_fee_to_level_0")
    public int company_order_fee_to_level_0 = 0;
    /**
     * Company per-order fees close the fee tables with the same layout.
     */
    @SerializedName("company_order_fee_to_level_1")
    public int company_order_fee_to_level_1 = 0;
    @SerializedName("company_order_fee_to_level_2")
    public int company_order_fee_to_level_2 = 0;
    @SerializedName("company_order_fee_to_level_3")
    public int company_order_fee_to_level_3 = 0;
    @SerializedName("company_order_fee_to_level_4")
    public int company_order_fee_to_level_4 = 0;
    @SerializedName("company_order_fee_to_level_0_measure")
    public int company_order_fee_to_level_0_measure = 0;
    @SerializedName("company_order_fee_to_level_1_measure")
    public int company_order_fee_to_level_1_measure = 0;
    @SerializedName("company_order_fee_to_level_2_measure")
    public int company_order_fee_to_level_2_measure = 0;
    @SerializedName("company_order_fee_to_level_3_measure")
    public int company_order_fee_to_level_3_measure = 0;
    @SerializedName("company_order_fee_to_level_4_measure")
    public int company_order_fee_to_level_4_measure = 0;

    // 프로그램 사용료
    @SerializedName("prog_fee_to_company_level_0")
    public int prog_fee_to_company_level_0 = 0;
    /**
     * Five per-level program fees and one to the parent. Unlike the fee blocks above, they have no
     * _measure fields.
     */
    @SerializedName("prog_fee_to_company_level_1")
    public int prog_fee_to_company_level_1 = 0;
    @SerializedName("prog_fee_to_company_level_2")
    public int prog_fee_to_company_level_2 = 0;
    @SerializedName("prog_fee_to_company_level_3")
    public int prog_fee_to_company_level_3 = 0;
    @SerializedName("prog_fee_to_company_level_4")
    public int prog_fee_to_company_level_4 = 0;
    @SerializedName("prog_fee_to_parent")
    public int prog_fee_to_parent = 0;

    /**
     * Operating and bank transfer times are HHMM integers; 930 means 09:30.
     */
    @SerializedName("operating_time_f")
    public int operating_time_f = 0;                // 영업시작시간
    /**
     * Same HHMM form as the start, for example 1800 for 18:00.
     */
    @SerializedName("operating_time_t")
    public int operating_time_t = 0;                // 영업종료시간
    /**
     * The two times are stored and sent back whatever this value is. They count only when it is 1.
     */
    @SerializedName("operating_time_is_use")
    public int operating_time_is_use = 0;           // 1 이면 영업시간 사용
    /**
     * The bank transfer hours use the HHMM rule above: 900 to 1730 spans 09:00 to 17:30.
     */
    @SerializedName("banktransfer_req_possible_hour_from")
    public int banktransfer_req_possible_hour_from = 0;
    @SerializedName("banktransfer_req_possible_hour_to")
    public int banktransfer_req_possible_hour_to = 0;

    @SerializedName("basic_order_time")
    public int basic_order_time = 0;                // 기본 픽업요청시간
    @SerializedName("order_list_open_time")
    public int order_list_open_time = 0;
    @SerializedName("calculate_deposit_point_type_cd")
    public int calculate_deposit_point_type_cd = 0; // 1 이면 마일리지 포인트 사용
    @SerializedName("shop_order_cost_calculate_type_cd")
    public int shop_order_cost_calculate_type_cd = 0;

    // 기사 재배차 패널티
    @SerializedName("driver_reorder_penalty_count")
    public int driver_reorder_penalty_count = 0;
    /**
     * Penalty settings come as count, lock and point triples: first for reorder, then the same
     * three for state 4.
     */
    @SerializedName("driver_reorder_penalty_lock_sec")
    public int driver_reorder_penalty_lock_sec = 0;
    @SerializedName("driver_reorder_penalty_point")
    public int driver_reorder_penalty_point = 0;
    /**
     * The state-4 triple mirrors the three fields above and is read and saved independently of
     * them.
     */
    @SerializedName("driver_reorder_state_4_penalty_count")
    public int driver_reorder_state_4_penalty_count = 0;
    @SerializedName("driver_reorder_state_4_penalty_lock_sec")
    public int driver_reorder_state_4_penalty_lock_sec = 0;
    @SerializedName("driver_reorder_state_4_penalty_point")
    public int driver_reorder_state_4_penalty_point = 0;

    // 기사 주문 표시 / 배차 설정
    @SerializedName("driver_order_listup_delay_sec")
    public int driver_order_listup_delay_sec = 0;
    @SerializedName("driver_order_click_lock_sec")
    public int driver_order_click_lock_sec = 0;
    @SerializedName("driver_order_show_max_count")
    public int driver_order_show_max_count = 0;
    @SerializedName("driver_order_cancel_max_count")
    public int driver_order_cancel_max_count = 0;
    @SerializedName("driver_order_cancel_time_limit")
    public int driver_order_cancel_time_limit = 0;
    @SerializedName("driver_call_priority_time_minute")
    public int driver_call_priority_time_minute = 0;
    /**
     * All driver display and dispatch settings are plain ints with 0 defaults, so an absent key
     * reads as 0, not as unset.
     */
    @SerializedName("driver_call_priority_time_allow_min")
    public int driver_call_priority_time_allow_min = 0;
    @SerializedName("driver_order_color_min")
    public int driver_order_color_min = 0;
    @SerializedName("driver_order_send_delay_sec")
    public int driver_order_send_delay_sec = 0;
    @SerializedName("driver_order_click_sec_limit")
    public int driver_order_click_sec_limit = 0;
    @SerializedName("driver_order_click_count_limit")
    public int driver_order_click_count_limit = 0;
    @SerializedName("driver_order_click_lock_limit")
    public int driver_order_click_lock_limit = 0;
    @SerializedName("driver_multi_baecha_count")
    public int driver_multi_baecha_count = 0;       // 기사 동시배차 수

    // 주문 거리 설정
    @SerializedName("o_min_distance")
    public int o_min_distance = 0;
    /**
     * The three distances are ints, and nothing here relates the minimum to the maximum.
     */
    @SerializedName("o_max_distance")
    public int o_max_distance = 0;
    @SerializedName("o_diff_distance")
    public int o_diff_distance = 0;

    /**
     * 조직 레벨. getValue() is the company_level_cd code.
     */
    public enum COMPANY_LEVEL
    {
        /**
         * Level_n carries n, so ordinal() and getValue() agree. A new level must keep that and add
         * a matching case to getCompanyLevelString.
         */
        Level_0(0),
        Level_1(1),
        Level_2(2),
        Level_3(3),
        Level_4(4);

        /**
         * The 0 initializer runs before the constructor body, which then overwrites it. This holds
         * for every enum in this class.
         */
        private int m_value = 0;

        COMPANY_LEVEL(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * 레벨 코드에 해당하는 명칭을 반환한다. Codes outside 0 to 4 give an empty string.
     */
    public static String getCompanyLevelString(Context context, int level_cd)
    {
        // Example: level_cd 2 returns the company_level_2_name string in the context's current
        // locale.
        switch (level_cd)
        {
            case 0:     return context.getString(R.string.company_level_0_name);
            case 1:     return context.getString(R.string.company_level_1_name);
            case 2:     return context.getString(R.string.company_level_2_name);
            case 3:     return context.getString(R.string.company_level_3_name);
            case 4:     return context.getString(R.string.company_level_4_name);
            default:    return "";
        }
    }

    /*
     * The flag enums below give each constant its own single bit, numbered in the order the setup
     * screens list them. The server's bit layout is not in these sources, so the values must be
     * checked against it before they are relied on. No enum uses bit 31, because callers test
     * with "> 0".
     */

    /**
     * Bits of company_config_flag. Callers also test them against the same word taken from the
     * login info, the registered company list, a shop and the level-1 company's config flag.
     * Test with (flags & getValue()) > 0.
     */
    public enum COMPANY_CONFIG_FLAG
    {
        /**
         * Example: company_config_flag 0x00000410 tests true for USING_SHOP_DENY_DRIVER (0x10) and
         * DO_NOT_SEND_NEW_ORDER_TO_DRIVER (0x400), and false for WITHDRAW_ABLE, since 0x410 & 0x1
         * is 0.
         */
        WITHDRAW_ABLE(0x00000001),
        COMPANY_CHAT_HIDE(0x00000002),
        WORKOUT_DRIVER_OPERATING_BLOCK(0x00000004),
        DONE_ORDER_COST_EDIT(0x00000008),
        USING_SHOP_DENY_DRIVER(0x00000010),
        USING_SHOP_DENY_DRIVER_SHOP_ABLE(0x00000020),
        USING_SHOP_TO_COMPANY_MESSAGE(0x00000040),
        TAX_DATA_PRINT(0x00000080),
        USE_TAX_MANAGEMENT_FOR_SHOP_COST(0x00000100),
        COMPANY_USER_APP_HIDE_STATE_0_ORDER(0x00000200),
        DO_NOT_SEND_NEW_ORDER_TO_DRIVER(0x00000400),
        CHARGE_SHOP_ORDER_CHECK_DRIVER_CASH(0x00000800),
        ALLOW_CARD_CUSTOMER_COST_ZERO(0x00001000),
        NONE_XY_SET_BASIC_COST(0x00002000),
        ACCOUNT_WITHDRAW(0x00004000),
        USE_SMS_AUTHORITY_INFO_CHANGE(0x00008000),
        USING_SUB_COMPANY_DRVSHP_CHANGE_COMPANY(0x00010000),
        USE_SMS_AUTHORITY_CASH_WITHDRAW(0x00020000),
        /**
         * 0x40000 is bit 18, the highest used in this word.
         */
        SUB_COMPANY_CHARGE(0x00040000);

        private int m_value = 0x00000000;

        COMPANY_CONFIG_FLAG(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * Bits of company_config_extend_flag and of the level-1 and level-2 extend flags. Test with
     * (flags & getValue()) > 0.
     */
    public enum COMPANY_CONFIG_EXTEND_FLAG
    {
        /**
         * getValue is an int but the words may be long, so the & promotes to long. Example:
         * 0x100000004L & 0x4 is 4, greater than 0, so IS_USE_QUICK_DELIVERY_BRAND counts as set
         * and bit 32 plays no part.
         */
        IS_USE_COMPANY_LEVEL_2_AS_BRAND(0x00000001),
        COMPANY_USER_ACCOUNT_SECURITY_ENHANCEMENT(0x00000002),
        IS_USE_QUICK_DELIVERY_BRAND(0x00000004),
        DISABLE_COMPANY_LEVEL_2_DRIVER_VACCOUNT_ISSUE(0x00000008);

        private int m_value = 0x00000000;

        COMPANY_CONFIG_EXTEND_FLAG(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * Bits of shop_config_flag, company_level_1_shop_config_flag and the company shop config flag
     * of the registered company list. This is the company's word, not the shop's own word that
     * ObjShopDetail.SHOP_CONFIG_FLAG describes. Test with (flags & getValue()) > 0.
     */
    public enum SHOP_CONFIG_FLAG
    {
        /**
         * Example: a word of 0x06 sets NOT_USE_FOOD_READY and NOT_USE_FOOD_AFTER. 0x06 & 0x10 is
         * 0, so IS_USE_QUICK_DELIVERY is off.
         */
        IS_USE_SHOP_CASH_POINT_WITHDRAW(0x00000001),
        NOT_USE_FOOD_READY(0x00000002),
        NOT_USE_FOOD_AFTER(0x00000004),
        BRAND_SHOP_CASH_POINT_WITHDRAW_ABLE(0x00000008),
        IS_USE_QUICK_DELIVERY(0x00000010);

        private int m_value = 0x00000000;

        SHOP_CONFIG_FLAG(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * Bits of driver_config_flag. Test with (flags & getValue()) > 0.
     */
    public enum DRIVER_CONFIG_FLAG
    {
        /**
         * Example: a word of 0x00000804 tests true for GPS_ON (0x4) and ALLOCATION_NOTIFY (0x800)
         * only.
         */
        RANDOM_CLICK_BLOCK(0x00000001),
        DIRECT_RUN_ABLE(0x00000002),
        GPS_ON(0x00000004),
        NEW_ORDER_RANDOM_DISPLAY(0x00000008),
        NEW_ORDER_COST_DISPLAY(0x00000010),
        CUSTOMER_COST_EDIT_BLOCK(0x00000020),
        DISTANCE_CIRCLE_LOCK(0x00000040),
        DISTANCE_SORT_ABLE(0x00000080),
        CUSTOMER_PAY_TYPE_EDIT_BLOCK(0x00000100),
        ARV_LOCATE_EDIT_ABLE(0x00000200),
        USE_DRIVER_ORDER_ASSIGN_REQUEST(0x00000400),
        ALLOCATION_NOTIFY(0x00000800),
        NOTIFY_REPLAY(0x00001000),
        ALLOW_DRIVER_ORDER_CANCEL(0x00002000),
        REORDER_PENALTY_POINT_USE(0x00004000),
        PENALTY_POINT_TO_COMPANY_SUPPORT_AMOUNT(0x00008000),
        PENALTY_COUNT_RESET_AFTER_PENALTY(0x00010000),
        REORDER_STATE_4_PENALTY_AMOUNT_USE(0x00020000),
        PENALTY_STATE_4_POINT_TO_COMPANY_SUPPORT_AMOUNT(0x00040000),
        PENALTY_STATE_4_COUNT_RESET_AFTER_PENALTY(0x00080000),
        ONLY_SORT_TYPE_DATE_2(0x00100000),
        ALLOW_DRIVER_DONE_TO_PICKUP(0x00200000),
        FORCED_ORDER_ASSIGN_HIDE_OTHER(0x00400000),
        MINUS_CALL_PRIORITY(0x00800000),
        ALLOW_SELECT_ORDER_COMPANY(0x01000000),
        REORDER_VIEW_FIX(0x02000000),
        ALLOW_APP_CHANGE_WITHDRAW_CASH_ACCOUNT(0x04000000),
        DISABLE_APP_SEND_CASH_TO_DRIVER(0x08000000),
        ALLOW_APP_ORDER_4_SEND_TO_OTHER_DRIVER(0x10000000),
        /**
         * 0x20000000 is bit 29, so only 0x40000000 is left below the sign bit for another
         * constant.
         */
        DISABLE_APP_PLAN_PICK_TIME(0x20000000);

        private int m_value = 0x00000000;

        DRIVER_CONFIG_FLAG(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * Bits of driver_app_config_flag. Test with (flags & getValue()) > 0.
     */
    public enum DRIVER_APP_CONFIG_FLAG
    {
        /**
         * Example: 0x00000030 sets HIDE_SORT_DATE_2_ASC (0x10) and HIDE_SORT_DATE_2_DESC (0x20)
         * together. The bits are independent, so any mix can be stored.
         */
        COMPANY_CHAT_USERLIST_HIDE(0x00000001),
        HIDE_ORDER_CUSTOMER_PAY_TYPE_CD(0x00000002),
        NOT_USE_BAECHA_WND_CLICK_DELAY(0x00000004),
        DRIVER_LIST_IS_ENABLE_ATTEND_OPTION(0x00000008),
        HIDE_SORT_DATE_2_ASC(0x00000010),
        HIDE_SORT_DATE_2_DESC(0x00000020),
        HIDE_SORT_DISTANCE(0x00000040),
        HIDE_SORT_GANADA_ASC(0x00000080),
        HIDE_SORT_GANADA_DESC(0x00000100),
        HIDE_SORT_URGENCY(0x00000200),
        HIDE_SORT_JASA_AND_DATE_2_ASC(0x00000400),
        HIDE_SORT_JASA_AND_DATE_2_DESC(0x00000800),
        HIDE_SORT_JASA_AND_DISTANCE(0x00001000),
        HIDE_SORT_JASA_AND_URGENCY(0x00002000),
        SHOW_ONLY_JASA_ORDER(0x00004000),
        DRIVER_REST_DISABLE(0x00008000),
        SHOW_ONLY_VIEW_ALL_ORDERS(0x00010000),
        DISABLE_ORDER_DONE_ONE_TOUCH(0x00020000);

        private int m_value = 0x00000000;

        DRIVER_APP_CONFIG_FLAG(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * Bits of bind_order_flag. Test with (flags & getValue()) > 0.
     */
    public enum BIND_ORDER_FLAG
    {
        /**
         * Any odd word sets this bit: 1 and 3 both test true, 2 does not.
         */
        DISCOUNT_COST_SET_ALL_SHOP(0x00000001);

        private int m_value = 0x00000000;

        BIND_ORDER_FLAG(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * Bits of route_order_flag. Test with (flags & getValue()) > 0.
     */
    public enum ROUTE_ORDER_FLAG
    {
        /**
         * Single bit, tested the same way as BIND_ORDER_FLAG.
         */
        ADDITIONAL_COST_SET_ALL_SHOP(0x00000001);

        private int m_value = 0x00000000;

        ROUTE_ORDER_FLAG(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * Bits of company_parent_fee_config_flag. Test with (flags & getValue()) > 0.
     */
    public enum ORDER_CONFIG_EXTEND_FLAG
    {
        /**
         * Tested against company_parent_fee_config_flag, not order_config_flag, despite the name.
         */
        ORDER_FEE_NOT_DEDUCT_WHEN_BENIFIT_ZERO(0x00000001);

        private int m_value = 0x00000000;

        ORDER_CONFIG_EXTEND_FLAG(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }
}
