/*
 * Gathers a driver's profile, account, licence, cash and work settings into public fields that
 * Gson fills by their @SerializedName keys. Each field defaults to 0 or "" when its key is
 * missing. Code fields hold keys of AppDoc selection lists or of ObjCompanyDriverBohumTypeList,
 * while four int fields are bit sets whose bits the nested enums name. Callers build such a set by
 * ORing getValue() results and test a bit with a bitwise AND, so several options can share one
 * int.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * One driver's record (DRIVER_OBJ_LOAD). The detail screen saves it back under the same names.
 */
public class ObjDriver
{
    /**
     * Stays 0 when the JSON lacks driver_id.
     */
    @SerializedName("driver_id")
    public int driver_id = 0;

    // 소속회사
    @SerializedName("company_id")
    public int company_id = 0;
    @SerializedName("company_name")
    public String company_name = "";
    @SerializedName("company_level_0_id")
    public int company_level_0_id = 0;
    @SerializedName("company_level_1_id")
    public int company_level_1_id = 0;

    // 기사 정보
    @SerializedName("state_cd")
    public int state_cd = 0;                    // AppDoc.mDlgSelListDriverStateType
    @SerializedName("driver_name")
    public String driver_name = "";
    @SerializedName("driver_gender_type")
    public int driver_gender_type = 0;          // AppDoc.mDlgSelListGenderType
    @SerializedName("driver_social_num")
    public String driver_social_num = "";
    @SerializedName("driver_birthdate")
    public String driver_birthdate = "";
    @SerializedName("driver_num")
    public String driver_num = "";
    @SerializedName("driver_device_num")
    public String driver_device_num = "";
    @SerializedName("driver_contact_num")
    public String driver_contact_num = "";
    @SerializedName("memo")
    public String memo = "";

    // 실명확인된 이름 / 주민(외국인등록)번호
    @SerializedName("driver_name_2")
    public String driver_name_2 = "";
    @SerializedName("driver_social_num_2")
    public String driver_social_num_2 = "";

    // 출금 계좌
    @SerializedName("account_bank_name")
    public String account_bank_name = "";
    @SerializedName("account_num")
    public String account_num = "";
    @SerializedName("account_person_name")
    public String account_person_name = "";
    @SerializedName("driver_withdraw_min_remain")
    public int driver_withdraw_min_remain = 0;  // 출금 후 최소 잔액
    @SerializedName("driver_withdraw_flag")
    public int driver_withdraw_flag = 0;        // 1 이면 출금 가능

    // 면허 / 차량 / 보험
    @SerializedName("license_type_cd")
    public int license_type_cd = 0;             // AppDoc.mDlgSelListDriverLicenseType
    @SerializedName("license_num")
    public String license_num = "";
    @SerializedName("car_type_cd")
    public int car_type_cd = 0;                 // AppDoc.mDlgSelListDriverCarType
    @SerializedName("car_num")
    public String car_num = "";
    /**
     * Look this code up with ObjCompanyDriverBohumTypeList.getObject, which returns null when no
     * type carries it. That is the case for the default 0 unless some type uses code 0.
     */
    @SerializedName("bohum_type_cd")
    public int bohum_type_cd = 0;               // ObjCompanyDriverBohumTypeList
    @SerializedName("bohum_end_datetime")
    public String bohum_end_datetime = "";

    // 설정 플래그
    @SerializedName("driver_config_flag")
    public int driver_config_flag = 0;          // DRIVER_CONFIG_FLAG
    /**
     * Only bit 0x01 has a name, DRIVER_HAVE_SAFETY_HELMET, so a value of 1 means just that option
     * and higher bits carry no named meaning here.
     */
    @SerializedName("equipment_option_flag")
    public int equipment_option_flag = 0;       // EQUIPMENT_OPTION_FLAG
    /**
     * Several vehicles combine: 0x13 is 0x10 + 0x02 + 0x01, that is VAN, TRUCK and MOTORCYCLE.
     */
    @SerializedName("order_obtain_flag")
    public int order_obtain_flag = 0;           // ORDER_OBTAIN_FLAG
    /**
     * A value of 0x07 sets DELIVERY, QUICK and ERRAND together, and 0 sets none of them.
     */
    @SerializedName("order_obtain_order_type_flag")
    public int order_obtain_order_type_flag = 0; // ORDER_OBTAIN_ORDER_TYPE_FLAG
    /**
     * Device warnings of the driver's app: 1 emulator, 2 excluded from battery optimisation, 4
     * background location refused.
     */
    @SerializedName("driver_login_flag")
    public int driver_login_flag = 0;

    // 캐쉬 / 배차비 / 패널티
    @SerializedName("driver_cash_amount")
    public int driver_cash_amount = 0;
    @SerializedName("driver_order_fee")
    public int driver_order_fee = 0;
    @SerializedName("driver_order_fee_add_amount")
    public int driver_order_fee_add_amount = 0;
    @SerializedName("driver_reorder_penalty_point")
    public int driver_reorder_penalty_point = 0;
    @SerializedName("driver_reorder_state_4_penalty_point")
    public int driver_reorder_state_4_penalty_point = 0;
    @SerializedName("order_max_running_count")
    public int order_max_running_count = 0;     // 동시 진행 가능 주문수
    @SerializedName("order_obtain_delay_sec")
    public int order_obtain_delay_sec = 0;      // 배차 지연 (초)

    // 그룹
    @SerializedName("driver_order_fee_group_id")
    public int driver_order_fee_group_id = 0;
    @SerializedName("driver_cash_deduct_group_id")
    public int driver_cash_deduct_group_id = 0;
    /**
     * The caller reads the group's name under this field name; the key is taken to be the plain
     * driver_cash_deduct_group_name.
     */
    @SerializedName("driver_cash_deduct_group_name")
    public String driver_cash_deduct_group_nameString = "";

    // 근무
    @SerializedName("join_datetime")
    public String join_datetime = "";
    @SerializedName("work_begin_datetime")
    public String work_begin_datetime = "";
    @SerializedName("out_datetime")
    public String out_datetime = "";
    @SerializedName("work_end_memo")
    public String work_end_memo = "";

    /**
     * HHMM integers; 930 means 09:30.
     */
    @SerializedName("operating_time_f")
    public int operating_time_f = 0;
    /**
     * Uses the same HHMM form as operating_time_f: 2130 splits as 2130 / 100 = 21 hours and 2130 %
     * 100 = 30 minutes, which is 21:30.
     */
    @SerializedName("operating_time_t")
    public int operating_time_t = 0;
    @SerializedName("operating_time_is_use")
    public int operating_time_is_use = 0;       // 1 이면 운행시간 사용

    @SerializedName("vaccount_agency_cd")
    public int vaccount_agency_cd = 0;          // 가상계좌 대행사 코드

    /*
     * The flag enums below give each constant its own single bit. The server's bit layout is not in
     * these sources, so the values must be checked against it before they are relied on.
     */

    /**
     * Bits of driver_config_flag. ORDER_COPY, DRIVER_CONTROL, FORCED_ORDER_ASSIGN_BLOCK and
     * ORDER_SEARCH take the bits of the screen's options 01, 02, 03 and 06; the rest follow in the
     * order the detail screen uses them. Test with (flags & getValue()) > 0.
     */
    public enum DRIVER_CONFIG_FLAG
    {
        /**
         * Option n maps to 1 << (n − 1), so option 01 is 0x01. A driver_config_flag of 0x25 = 0x20
         * + 0x04 + 0x01 therefore holds ORDER_COPY, FORCED_ORDER_ASSIGN_BLOCK and ORDER_SEARCH.
         */
        ORDER_COPY(0x00000001),
        DRIVER_CONTROL(0x00000002),
        FORCED_ORDER_ASSIGN_BLOCK(0x00000004),
        /**
         * Option 06 gives 1 << 5 = 0x20, so bits 0x08 and 0x10 have no constant in this enum.
         */
        ORDER_SEARCH(0x00000020),
        /**
         * From here each constant takes the next bit, 0x40 through 0x200, which are bits 6 to 9.
         */
        BOHUM_END_AUTO_LOCK(0x00000040),
        COMPANY_CHAT_USERLIST_SHOW_FORCED(0x00000080),
        IS_DRIVER_REAL_NAME_CHECK(0x00000100),
        IS_DRIVER_FOREIGNER(0x00000200);

        /**
         * Java runs this initializer before the constructor body, which then overwrites it, so
         * every constant's getValue() returns its own nonzero mask. Nothing shown reassigns the
         * field later.
         */
        private int m_value = 0x00000000;

        DRIVER_CONFIG_FLAG(int value)
        {
            m_value = value;
        }

        /**
         * The > 0 test works because every mask here is below 0x80000000, so a set bit never makes
         * the AND negative. Clear a bit with flags & ~getValue().
         */
        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * Bits of equipment_option_flag. Test with (flags & getValue()) > 0.
     */
    public enum EQUIPMENT_OPTION_FLAG
    {
        /**
         * With equipment_option_flag 0x01, 0x01 & 0x01 = 1 > 0, so the helmet option counts as
         * set.
         */
        DRIVER_HAVE_SAFETY_HELMET(0x00000001);

        private int m_value = 0x00000000;

        EQUIPMENT_OPTION_FLAG(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * Bits of order_obtain_flag, the vehicles whose orders the driver takes (the screen's car
     * options 01 to 05). Test with (flags & getValue()) > 0.
     */
    public enum ORDER_OBTAIN_FLAG
    {
        MOTORCYCLE(0x00000001),
        TRUCK(0x00000002),
        DAMAS(0x00000004),
        LABO(0x00000008),
        /**
         * VAN is the top bit, so a driver who takes all five vehicles has 0x1F.
         */
        VAN(0x00000010);

        private int m_value = 0x00000000;

        ORDER_OBTAIN_FLAG(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * Bits of order_obtain_order_type_flag, the kinds of order the driver takes (배달, 퀵,
     * 심부름). Test with (flags & getValue()) > 0.
     */
    public enum ORDER_OBTAIN_ORDER_TYPE_FLAG
    {
        DELIVERY(0x00000001),
        QUICK(0x00000002),
        /**
         * ERRAND is bit 2: QUICK alone is 0x02, and QUICK with ERRAND is 0x06.
         */
        ERRAND(0x00000004);

        private int m_value = 0x00000000;

        ORDER_OBTAIN_ORDER_TYPE_FLAG(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }
}
