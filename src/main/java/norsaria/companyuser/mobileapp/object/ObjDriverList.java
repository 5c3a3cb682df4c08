/*
 * Maps a driver list response through Gson: the outer object holds the "list" array of Item rows,
 * whose fields use short JSON keys. Each row can be merged into an ObjDriverControl through its
 * setData(Item) overload. Static helpers turn integer state codes into color resources, drawable
 * backgrounds and Korean display labels. Two separate code sets are in use: the info-state helpers
 * follow the 0–4 values of DRIVER_INFO_STATE_TYPE, while getStateType labels a different set (0,
 * 1, 2, 9).
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;

public class ObjDriverList {

    // 라이더 메뉴 키값
    public static final int KEY_DRIVER_MENU_0 = 0;
    public static final int KEY_DRIVER_MENU_1 = 1;
    public static final int KEY_DRIVER_MENU_2 = 2;
    public static final int KEY_DRIVER_MENU_3 = 3;
    public static final int KEY_DRIVER_MENU_4 = 4;
    public static final int KEY_DRIVER_MENU_5 = 5;
    public static final int KEY_DRIVER_MENU_6 = 6;
    public static final int KEY_DRIVER_MENU_7 = 7;
    public static final int KEY_DRIVER_MENU_8 = 8;
    public static final int KEY_DRIVER_MENU_9 = 9;
    public static final int KEY_DRIVER_MENU_10 = 10;

    /**
     * 라이더 정보 상태값 정의
     */
    public enum DRIVER_INFO_STATE_TYPE {
        /**
         * The numeric values 0–4 are the same codes the getInfoState helpers switch on; getValue
         * returns the number for passing to them.
         */
        EXIT(0), WAIT(1), RUN(2), WORK_OUT(3), REST(4);

        private int m_value;

        DRIVER_INFO_STATE_TYPE(int varVal) {
            m_value = varVal;
        }

        public int getValue() {
            return m_value;
        }
    }

    public static class Item {
        // 라이더고유번호
        @SerializedName("did")
        public int driver_id = 0;

        // 출근상태
        @SerializedName("state")
        public int state_cd = 0;

        // 라이더 소속회사이름
        @SerializedName("cnm")
        public String company_name = "";

        // 라이더 소속회사고유번호
        @SerializedName("cid")
        public int company_id = 0;

        // 라이더 이름
        @SerializedName("dnm")
        public String driver_name = "";

        // 라이더 계정
        @SerializedName("dno")
        public String driver_num = "";

        // 라이더 연락처
        @SerializedName("dhp")
        public String driver_tel = "";

        // 라이더 접속 상태 : 1 이면 접속중, 0 이면 접속 안함
        @SerializedName("online")
        public int driver_online = 0;

        // 라이더 위치 주소
        @SerializedName("locate_address")
        public String locate_address = "";

        // 라이더 현재위치
        @SerializedName("loc_x")
        public double locate_x = 0;

        // 라이더 현재위치
        @SerializedName("loc_y")
        public double locate_y = 0;

        // 라이더 포인트
        @SerializedName("driver_point_amount")
        public String driver_point_amount = "";

        // 라이더 정보
        @SerializedName("driver_info")
        public String driver_info = "";
        public int driver_info_state = 0;

        // 출근여부
        @SerializedName("is_attendance")
        public int is_attendance = 0;

        // 라이더 진행중인 오더수
        public int running_count = 0;

        // 라이더 완료 오더수
        public int done_count = 0;

        // 회사레벨0 조인사 ID
        @SerializedName("company_level_0_id")
        public int company_level_0_id = 0;

        // 회사레벨1조인사 ID
        @SerializedName("company_level_1_id")
        public int company_level_1_id = 0;

        // 회사레벨2조인사 ID
        @SerializedName("company_level_2_id")
        public int company_level_2_id = 0;

        // 회사레벨3조인사 ID
        @SerializedName("company_level_3_id")
        public int company_level_3_id = 0;

        // 회사레벨4조인사 ID
        @SerializedName("company_level_4_id")
        public int company_level_4_id = 0;

        // 회사상위회사 ID
        @SerializedName("company_parent_id")
        public int company_parent_id = 0;

        // 회사의 플래그속성 값
        @SerializedName("company_config_flag")
        public int company_config_flag = 0;

        // 레벨1조인사의 플래그속성 값
        @SerializedName("company_level_1_config_flag")
        public int company_level_1_config_flag = 0;

        /**
         * 지정된 회사 아이디가 내 소속회사인지 반환한다
         *
         * @return true : 내소속 라이더, false : 내소속 라이더 아님
         */
        public boolean isMyDriver(int findCompanyID) {
            // Same seven-way check as ObjDriverControl.isMyDriver. Unset levels are 0, so a lookup
            // with 0 matches such rows. Example: cid 3, parent 1 matches 1 and 3 but not 2.
            if (findCompanyID == company_id ||
                    findCompanyID == company_parent_id ||
                    findCompanyID == company_level_0_id ||
                    findCompanyID == company_level_1_id ||
                    findCompanyID == company_level_2_id ||
                    findCompanyID == company_level_3_id ||
                    findCompanyID == company_level_4_id) {
                return true;
            }
            return false;
        }
    }

    /**
     * Starts as an empty list, so an object built without a "list" key returns an empty list
     * instead of null. getList returns this live list, not a copy.
     */
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ArrayList<Item> getList() {
        return list;
    }

    /**
     * States 1–4 have their own colors. 0 and any unknown code, for example 7, fall back to
     * driver_info_background_0.
     */
    public static int getInfoStateBackgroundColor(int state_flag) {
        switch (state_flag) {
            case 1:
                return R.color.driver_info_background_1;
            case 2:
                return R.color.driver_info_background_2;
            case 3:
                return R.color.driver_info_background_3;
            case 4:
                return R.color.driver_info_background_4;
        }
        return R.color.driver_info_background_0;
    }

    /**
     * int 값의 상태값을 넣어주면 상태에 맞는 배경 리소스를 반환한다.
     */
    public static int getInfoStateBackgroundResource(int state_flag) {
        // Unlike the color helper, 0 has its own drawable here. Any code outside 0–4, such as -1,
        // returns the plain shape_order_item.
        switch (state_flag) {
            case 0:
                return R.drawable.shape_order_item_0;
            case 1:
                return R.drawable.shape_order_item_1;
            case 2:
                return R.drawable.shape_order_item_2;
            case 3:
                return R.drawable.shape_order_item_3;
            case 4:
                return R.drawable.shape_order_item_4;
        }
        return R.drawable.shape_order_item;
    }

    /**
     * 정보 상태값에 해당하는 명칭을 반환한다, 지정되지 않은 값은 대기로 반환한다
     */
    public static String getInfoStateType(int source_state) {
        // There is no case for 1: WAIT(1) and any unknown code both reach the default label.
        switch (source_state) {
            case 0:
                return "종료";
            case 2:
                return "진행";
            case 3:
                return "퇴근";
            case 4:
                return "휴식";
            default:
                return "대기";
        }
    }

    /**
     * Labels a different code set from the info state: only 0, 1, 2 and 9 are named, and every
     * other code returns an empty string.
     */
    public static String getStateType(int source_state){
        switch (source_state) {
            case 0:
                return "대기";
            case 1:
                return "근무";
            case 2:
                return "업무정지";
            case 9:
                return "계약해지";
            default:
                return "";
        }
    }
}
