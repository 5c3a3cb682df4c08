/*
 * Defines int codes and two enums, then holds a list of Item records that Gson reads from a JSON
 * "list" array. Each record pairs an account number and bank with the user it is assigned to. Only
 * three of the int codes have an enum counterpart, and the class offers no lookup from an int back
 * to an enum constant. getList returns the live list.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjVAccountNewAssignInfo {
    // 가상계좌의 대행사에 대한 코드정의
    public static final int KICC_JBJSOFT = 1;
    public static final int WELCOME_BAEGOPA = 6;
    public static final int WELCOME_DEKAYPLATFORM = 45;
    public static final int WELCOME_ZENASOFT = 8;
    public static final int WELCOME_MUKGOBOJA = 70;
    public static final int WELCOME_WESTORYS_YESRUN = 35;
    public static final int WELCOME_DV20= 15;
    public static final int WELCOME_ONROAD= 951;
    public static final int WELCOME_ANGEL= 961;
    public static final int KSNET_WITHTOK_KSNET = 5;
    public static final int KSNET_DEKAYPLATFORM = 452;
    public static final int KSNET_WITHTOK_SINHAN = 501;
    public static final int KSNET_FM = 602;
    public static final int KSNET_BOONGBOONGSOFT = 702;
    public static final int KSNET_TIMING = 651;
    public static final int SETTLEBANK_NEWTRACK = 25;
    public static final int SETTLEBANK_ORDERCALL = 551;
    public static final int KSNET_ANGEL = 962;

    public static final int DOZN_EUDDEUMCALL = 751;
    public static final int WELCOME_NONSTOP = 1101;

    public static final int WELCOME_THECREDITABLE = 9;
    public static final int KSNET_JBJSOFT = 1001;
    public static final int WELCOME_ONTONG = 7;

    /**
     * Each member takes its value from the int constant of the same name, so the enum and the int
     * codes stay equal if a constant changes. Today getValue gives 1, 6 or 8.
     */
    public enum VACCOUNT_AGENCY_CD
    {
        KICC_JBJSOFT(ObjVAccountNewAssignInfo.KICC_JBJSOFT),
        WELCOME_BAEGOPA(ObjVAccountNewAssignInfo.WELCOME_BAEGOPA),
        WELCOME_ZENASOFT(ObjVAccountNewAssignInfo.WELCOME_ZENASOFT);

        private int m_value = 0;

        VACCOUNT_AGENCY_CD(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * The values 0, 1 and 2 equal the ordinals in the current order. getValue reads the stored
     * number, so reordering the constants would change ordinal() but not getValue().
     */
    public enum ASSIGN_USER_TYPE
    {
        DRIVER(0),
        COMPANY(1),
        SHOP(2);

        private int m_value = 0;

        ASSIGN_USER_TYPE(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    };

    // 배정된 기사 및 회원의 정보목록을 관리하기위한 아이템
    public static class Item {
        // 가상계좌의 할당항목
        @SerializedName("company_level_0_id")
        public int company_level_0_id = 0;

        @SerializedName("company_level_1_id")
        public int company_level_1_id = 0;

        @SerializedName("vaccount_agency_cd")
        public int vaccount_agency_cd = 0;

        @SerializedName("vaccount_agency_name")
        public String vaccount_agency_name = "";

        @SerializedName("vaccount_num")
        public String vaccount_num = "";          // 가상계좌번호

        @SerializedName("vaccount_bank_name")
        public String vaccount_bank_name = "";

        @SerializedName("vaccount_bank_code")
        public String vaccount_bank_code = "";

        // 가상계좌 배정대상의 정보
        @SerializedName("assign_user_type_cd")
        public int assign_user_type_cd = 0;

        @SerializedName("assign_user_id")
        public int assign_user_id = 0;

        @SerializedName("assign_user_name")
        public String assign_user_name = "";

        @SerializedName("assign_user_use_purpose")
        public String assign_user_use_purpose = "";

        @SerializedName("extra_flag")
        public int extra_flag = 0;

        /**
         * extra_data_int64 is a long while extra_data_int32 is an int, so only the former accepts
         * numbers beyond the int range.
         */
        @SerializedName("extra_data_int64")
        public long extra_data_int64 = 0;

        @SerializedName("extra_data_int32")
        public int extra_data_int32 = 0;

        @SerializedName("extra_data_string")
        public String extra_data_string = "";

        @SerializedName("reg_datetime")
        public String reg_datetime = "";

        @SerializedName("upd_datetime")
        public String upd_datetime = "";
    }

    // 항목의 목록
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the list object itself. When the JSON has no "list" key, it is the empty list set at
     * construction.
     */
    public ArrayList<Item> getList()
    {
        return this.list;
    }
}
