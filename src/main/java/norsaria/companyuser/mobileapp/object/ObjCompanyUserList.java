/*
 * Parses company users under "list" into Items and gives names to their state codes. STATE_TYPE
 * and EXTRA_FLAG wrap the int codes held in Item.state_cd and Item.extra_flag. getStateType turns
 * a code, or a STATE_TYPE through its value, into a display name. EXTRA_FLAG bits are tested
 * against extra_flag with a bitwise AND. Only state 1 has an enum constant, while getStateType
 * also names codes 2 and 3.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "list" array of company users (CompanyUser_List); each element becomes an
 * Item. The detail screen edits one Item and saves it under the same names.
 */
public class ObjCompanyUserList
{
    /**
     * state_cd of a company user; getStateType gives its name.
     */
    public enum STATE_TYPE
    {
        /**
         * WORK's value 1 is the code that getStateType maps to "근무".
         */
        WORK(1);

        /**
         * The constructor runs after this initializer and assigns the field once, so
         * WORK.getValue() returns 1, never 0.
         */
        private int m_value = 0;

        STATE_TYPE(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * Bits of extra_flag, and of the login info's company_user_extra_flag. Test with
     * (flags & getValue()) > 0.
     */
    public enum EXTRA_FLAG
    {
        /**
         * With extra_flag 0x03, 0x03 & 0x01 = 1 > 0, so this flag counts as set; with 0x02 the AND
         * gives 0.
         */
        COMPANY_USER_APP_HIDE_STATE_0_ORDER(0x00000001);

        private int m_value = 0x00000000;

        EXTRA_FLAG(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    // 업체 사용자 정보
    public static class Item
    {
        /**
         * Every field defaults to 0 or an empty string, so a key missing from the JSON reads as
         * that default rather than null.
         */
        @SerializedName("company_user_id")
        public int company_user_id = 0;

        @SerializedName("company_id")
        public int company_id = 0;

        @SerializedName("company_name")
        public String company_name = "";

        // 소속회사 레벨1 조직의 설정 플래그 (COMPANY_CONFIG_FLAG)
        @SerializedName("company_level_1_config_flag")
        public int company_level_1_config_flag = 0;

        // 권한등급
        @SerializedName("authority_level_id")
        public int authority_level_id = 0;

        @SerializedName("level_name")
        public String level_name = "";

        @SerializedName("company_user_name")
        public String company_user_name = "";

        @SerializedName("company_user_num")
        public String company_user_num = "";

        @SerializedName("social_num")
        public String social_num = "";

        @SerializedName("contact_num")
        public String contact_num = "";

        // 계좌정보
        @SerializedName("account_bank_name")
        public String account_bank_name = "";

        @SerializedName("account_num")
        public String account_num = "";

        @SerializedName("account_person_name")
        public String account_person_name = "";

        // 로그인 계정
        @SerializedName("login_id")
        public String login_id = "";

        @SerializedName("login_pw")
        public String login_pw = "";

        // 입사일 / 퇴사일
        @SerializedName("join_datetime")
        public String join_datetime = "";

        @SerializedName("out_datetime")
        public String out_datetime = "";

        // 상태: 1 근무, 2 중지, 3 퇴사
        @SerializedName("state_cd")
        public int state_cd = 0;

        // 1 이면 휴면계정
        @SerializedName("is_dormant_state")
        public int is_dormant_state = 0;

        // EXTRA_FLAG
        @SerializedName("extra_flag")
        public int extra_flag = 0;

        @SerializedName("memo")
        public String memo = "";
    }

    // 목록정보
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() { return list; }

    /**
     * The name of a user state code; unknown codes give an empty string. The same codes and names
     * make AppDoc.mDlgSelListCompanyUserStateType.
     */
    public static String getStateType(int state_cd)
    {
        // Codes map straight to labels: getStateType(2) returns "중지" and getStateType(3) returns
        // "퇴사".
        switch (state_cd)
        {
            case 1:     return "근무";
            case 2:     return "중지";
            case 3:     return "퇴사";
            // Code 0, negative codes and any code above 3 all land here, so callers get a blank
            // label instead of an exception.
            default:    return "";
        }
    }

    /**
     * Delegates through getValue, so getStateType(STATE_TYPE.WORK) equals getStateType(1). A null
     * state throws NullPointerException at state.getValue().
     */
    public static String getStateType(STATE_TYPE state)
    {
        return getStateType(state.getValue());
    }
}
