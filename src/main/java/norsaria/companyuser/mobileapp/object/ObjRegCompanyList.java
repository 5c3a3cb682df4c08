/*
 * Describes a list of companies as Gson reads it from a JSON object whose "list" key holds an
 * array of Item records. An Item can also be built by hand: through constructors that each fill a
 * different subset of fields, copied from an ObjCompanyDetail, or overwritten from another Item
 * with setData. Fields that a constructor skips keep their declared defaults of 0, 0.0, empty
 * string or false. getList hands out the live list, so changes made through it alter this object.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjRegCompanyList
{
    // 회원사의 목록정보
    public static class Item
    {
        @SerializedName("company_id")
        public int company_id = 0;

        @SerializedName("company_name")
        public String company_name = "";

        @SerializedName("company_num")
        public String company_num = "";

        @SerializedName("company_level_cd")
        public int company_level_cd = 0;

        @SerializedName("locate_crypt_x")
        public double locate_crypt_x = 0;

        @SerializedName("locate_crypt_y")
        public double locate_crypt_y = 0;

        @SerializedName("company_cash_amount")
        public int company_cash_amount = 0;

        @SerializedName("company_config_flag")
        public int company_config_flag = 0;

        @SerializedName("company_shop_config_flag")
        public int company_shop_config_flag = 0;

        @SerializedName("company_level_1_config_flag")
        public int company_level_1_config_flag = 0;

        @SerializedName("company_level_1_config_extend_flag")
        public int company_level_1_config_extend_flag = 0;

        @SerializedName("vaccount_info")
        public String vaccount_info = "";

        public int company_level_0_id = 0;
        public int company_level_1_id = 0;
        public int company_level_2_id = 0;
        public int company_level_3_id = 0;
        public int company_level_4_id = 0;

        /**
         * No constructor sets is_show, and setData leaves it untouched, so copying another Item
         * keeps this item's own is_show value.
         */
        public boolean is_show = false;

        // 생성자
        public Item() { }
        public Item(int _company_id) { company_id = _company_id; }
        public Item(int _company_id, String _company_name) { company_id = _company_id; company_name = _company_name; }

        /**
         * Sets only six fields. company_num, every flag field, vaccount_info and the level ids
         * stay at their defaults.
         */
        public Item(int _company_id,
                       String _company_name,
                       int _company_level_cd,
                       double _locate_crypt_x,
                       double _locate_crypt_y,
                       int _company_cash_amount)
        {
            company_id = _company_id;
            company_name = _company_name;
            company_level_cd = _company_level_cd;
            locate_crypt_x = _locate_crypt_x;
            locate_crypt_y = _locate_crypt_y;
            company_cash_amount = _company_cash_amount;
        }

        /**
         * The parameters run level-1 flag, shop flag, extend flag, while the body assigns them in
         * another order. All three are int, so swapped arguments compile and land in the wrong
         * fields. This is the only constructor that sets company_shop_config_flag and
         * company_level_1_config_extend_flag.
         */
        public Item(int _company_id,
                        String _company_name,
                        int _company_level_cd,
                        double _locate_crypt_x,
                        double _locate_crypt_y,
                        int _company_cash_amount,
                        int _company_config_flag,
                        int _company_level_1_config_flag,
                        int _company_shop_config_flag,
                        int _company_level_1_config_extend_flag,
                        String _vaccount_info)
        {
            company_id = _company_id;
            company_name = _company_name;
            company_level_cd = _company_level_cd;
            locate_crypt_x = _locate_crypt_x;
            locate_crypt_y = _locate_crypt_y;
            company_cash_amount = _company_cash_amount;
            company_config_flag = _company_config_flag;
            company_level_1_config_flag = _company_level_1_config_flag;
            company_level_1_config_extend_flag = _company_level_1_config_extend_flag;
            company_shop_config_flag = _company_shop_config_flag;
            vaccount_info = _vaccount_info;
        }

        /**
         * Same as the eleven-argument form minus the shop flag and the extend flag, which stay 0.
         */
        public Item(int _company_id,
                        String _company_name,
                        int _company_level_cd,
                        double _locate_crypt_x,
                        double _locate_crypt_y,
                        int _company_cash_amount,
                        int _company_config_flag,
                        int _company_level_1_config_flag,
                        String _vaccount_info)
        {
            company_id = _company_id;
            company_name = _company_name;
            company_level_cd = _company_level_cd;
            locate_crypt_x = _locate_crypt_x;
            locate_crypt_y = _locate_crypt_y;
            company_cash_amount = _company_cash_amount;
            company_config_flag = _company_config_flag;
            company_level_1_config_flag = _company_level_1_config_flag;
            vaccount_info = _vaccount_info;
        }

        /**
         * Extends the nine-argument form with the five level ids. The shop flag and extend flag
         * still stay 0, and company_num stays empty.
         */
        public Item(int _company_id,
                        String _company_name,
                        int _company_level_cd,
                        double _locate_crypt_x,
                        double _locate_crypt_y,
                        int _company_cash_amount,
                        int _company_config_flag,
                        int _company_level_1_config_flag,
                        String _vaccount_info,
                        int _company_level_0_id,
                        int _company_level_1_id,
                        int _company_level_2_id,
                        int _company_level_3_id,
                        int _company_level_4_id)
        {
            company_id = _company_id;
            company_name = _company_name;
            company_level_cd = _company_level_cd;
            locate_crypt_x = _locate_crypt_x;
            locate_crypt_y = _locate_crypt_y;
            company_cash_amount = _company_cash_amount;
            company_config_flag = _company_config_flag;
            company_level_1_config_flag = _company_level_1_config_flag;
            vaccount_info = _vaccount_info;

            company_level_0_id = _company_level_0_id;
            company_level_1_id = _company_level_1_id;
            company_level_2_id = _company_level_2_id;
            company_level_3_id = _company_level_3_id;
            company_level_4_id = _company_level_4_id;
        }

        // 복사생성자
        public Item(ObjCompanyDetail source)
        {
            // Copies nine fields from ObjCompanyDetail. The shop flag, extend flag, vaccount_info
            // and level ids keep their defaults, unlike setData, which copies them from another
            // Item. A null source throws NullPointerException at this first read.
            company_id = source.company_id;
            company_name = source.company_name;
            company_num = source.company_num;

            company_level_cd = source.company_level_cd;

            locate_crypt_x = source.locate_crypt_x;
            locate_crypt_y = source.locate_crypt_y;

            company_cash_amount = source.company_cash_amount;      // 캐쉬

            company_config_flag = source.company_config_flag;
            company_level_1_config_flag = source.company_level_1_config_flag;
        }

        // 다른 아이템의 값을 멤버변수에 복사한다.
        public void setData(Item source)
        {
            // Copies every field except is_show. The Strings are shared by reference, which cannot
            // cause trouble because a String cannot change. A null source throws
            // NullPointerException here, before any field changes. A field added to Item needs its
            // own line here, or setData will silently skip it.
            company_id = source.company_id;
            company_name = source.company_name;
            company_num = source.company_num;

            company_level_cd = source.company_level_cd;

            locate_crypt_x = source.locate_crypt_x;
            locate_crypt_y = source.locate_crypt_y;

            company_cash_amount = source.company_cash_amount;      // 캐쉬

            company_config_flag = source.company_config_flag;
            company_level_1_config_flag = source.company_level_1_config_flag;
            company_shop_config_flag = source.company_shop_config_flag;
            company_level_1_config_extend_flag = source.company_level_1_config_extend_flag;

            vaccount_info = source.vaccount_info;

            company_level_0_id = source.company_level_0_id;
            company_level_1_id = source.company_level_1_id;
            company_level_2_id = source.company_level_2_id;
            company_level_3_id = source.company_level_3_id;
            company_level_4_id = source.company_level_4_id;
        }
    }

    // 목록정보
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the list Gson filled, not a copy, so adding or removing through it changes this
     * object. When the JSON has no "list" key, it is the empty list created at construction.
     */
    public ArrayList<ObjRegCompanyList.Item> getList() { return list; }
}
