/*
 * Holds one shop's detail as Gson reads it, with each field bound to its JSON key by
 * @SerializedName. The fields cover contact and location data, account and business-registration
 * text, login fields, linked company ids and two config flag ints. Fields keep their declared
 * defaults when a key is absent. The nested SHOP_CONFIG_FLAG enum names single-bit values that fit
 * in one int. Nothing in this class applies them to a field.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

public class ObjShopDetail
{
    @SerializedName("shop_id")
    public int shop_id = 0;

    @SerializedName("company_id")
    public int company_id = 0;

    @SerializedName("company_level_0_id")
    public int company_level_0_id = 0;

    @SerializedName("company_level_1_id")
    public int company_level_1_id = 0;

    @SerializedName("state_cd")
    public int state_cd = 0;

    @SerializedName("shop_management_group_id")
    public int shop_management_group_id = 0;

    @SerializedName("company_name")
    public String company_name = "";

    @SerializedName("shop_name")
    public String shop_name = "";

    @SerializedName("shop_num")
    public String shop_num = "";

    @SerializedName("tel_num")
    public String tel_num = "";

    @SerializedName("fax_num")
    public String fax_num = "";

    @SerializedName("mobile_num")
    public String mobile_num = "";

    @SerializedName("shop_email")
    public String shop_email = "";

    @SerializedName("homepage")
    public String homepage = "";

    @SerializedName("locate_name")
    public String locate_name = "";

    @SerializedName("locate_address")
    public String locate_address = "";

    @SerializedName("locate_alternative_address")
    public String locate_alternative_address = "";

    @SerializedName("locate_memo")
    public String locate_memo = "";

    /**
     * Unlike the other fields, these two have no initializer. Java still starts a double field at
     * 0.0, so a missing key gives 0.0 here as well.
     */
    @SerializedName("locate_crypt_x")
    public double locate_crypt_x;

    @SerializedName("locate_crypt_y")
    public double locate_crypt_y;

    @SerializedName("account_bank_name")
    public String account_bank_name = "";

    @SerializedName("account_num")
    public String account_num = "";

    @SerializedName("account_person_name")
    public String account_person_name = "";

    @SerializedName("memo")
    public String memo = "";


    /**
     * point_amount is an int, so Gson rejects a JSON value with a fractional part or beyond the
     * int range instead of rounding it.
     */
    @SerializedName("point_amount")
    public int point_amount = 0;    // 보유캐쉬


    // 화물중개업자정보
    @SerializedName("biz_name")
    public String biz_name = "";
    @SerializedName("biz_num")
    public String biz_num = "";
    @SerializedName("biz_ceo_name")
    public String biz_ceo_name = "";
    @SerializedName("biz_ceo_gender_type")
    public int biz_ceo_gender_type = 0;
    @SerializedName("biz_ceo_birthdate")
    public String biz_ceo_birthdate = "";
    @SerializedName("biz_ceo_phone_num")
    public String biz_ceo_phone_num = "";
    @SerializedName("biz_type")
    public String biz_type = "";
    @SerializedName("biz_condition")
    public String biz_condition = "";
    @SerializedName("biz_email")
    public String biz_email = "";


    // 회원정보
    @SerializedName("user_login_id")
    public String user_login_id = "";     // 쇼핑몰의 아이디
    @SerializedName("user_login_pw")
    public String user_login_pw = "";     // 쇼핑몰의 비밀번호

    // 기사밴년사 정보
    @SerializedName("van_company_id")
    public int van_company_id = 0;        // 기사VAN회사의 아이디
    @SerializedName("van_company_name")
    public String van_company_name = "";  // 기사VAN회사의 이름
    @SerializedName("van_login_id")
    public String van_login_id = "";      // 기사VAN회사의 로그인 아이디

    @SerializedName("company_person_tel_num")
    public String company_person_tel_num = "";

    // 운영 설정
    @SerializedName("vaccount_agency_cd")
    public int vaccount_agency_cd = 0;    // 가상계좌 대행사 코드

    @SerializedName("shop_config_flag")
    public int shop_config_flag = 0;
    @SerializedName("company_config_flag")
    public int company_config_flag = 0;


    /**
     * Each constant is one bit, in three groups: 0x0001 to 0x0010, 0x1000 to 0x4000, and 0x100000
     * and 0x200000. Any mix ORs into one int without overlap and is tested with value &
     * getValue().
     */
    public enum SHOP_CONFIG_FLAG
    {
        EXPORT_EXCEL(0x0001),
        WITHDRAW(0x0002),
        CUSTOMER_APP_ADVERTISEMENT(0x0004),
        USING_SHOP_DENY_DRIVER(0x0008),
        USING_SHOP_TO_COMPANY_MESSAGE(0x0010),
        /**
         * 0x01000 equals 0x1000, the same bit that DRIVER_ORDER_FLAG gives its like-named
         * constant.
         */
        CASH_ORDER_RECV_DIRVER_CASH(0x01000),
        USE_VACCOUNT_DEPOSIT_FEE_FROM_COMPANY(0x02000),
        EXTRA_INFO_FLAG_ONLY_JASA_DRIVER_USE(0x04000),
        USE_TAX_MANAGEMENT_FOR_SHOP_COST(0x100000),
        USE_TAX_MANAGEMENT_FOR_PROG_FEE(0x200000);

        private int value;

        SHOP_CONFIG_FLAG(int val)
        {
            this.value = val;
        }

        public int getValue()
        {
            return this.value;
        }
    }
}
