/*
 * Maps a driver order group list through Gson into Item rows, each holding a group id, its company
 * and the server registration time text. getObject finds a row by group id, and getStateType
 * labels codes 0–11.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjDriverOrderGroupList {

    // 라이더 메뉴 키값
    public static final int KEY_DRIVER_MENU_0 = 0;
    public static final int KEY_DRIVER_MENU_1 = 1;
    public static final int KEY_DRIVER_MENU_2 = 2;

    public static class Item {
        // 그룹 아이디
        @SerializedName("group_id")
        public int group_id = 0;

        // 회사 고유번호
        @SerializedName("company_id")
        public int company_id = 0;

        // 그룹 이름
        @SerializedName("group_name")
        public String group_name = "";

        // 회사 이름
        @SerializedName("company_name")
        public String company_name = "";

        // 서버에서 등록된 일자
        @SerializedName("reg_datetime")
        public String reg_datetime = "";
    }

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ArrayList<Item> getList() {
        return list;
    }

    /**
     * 입력된 아이디에 해당하는 객체를 반환한다, 없으면 null
     */
    public Item getObject(int findGroupID){
        // Linear scan in list order. With duplicate group_id values the first match wins, and an
        // empty list returns null.
        for (Item item : list){
            if (item.group_id == findGroupID){
                return item;
            }
        }
        return null;
    }

    /**
     * Uses its own code table, which differs from ObjDriverList.getStateType: code 2 here has a
     * different label from code 2 there. Codes outside 0–11 return an empty string.
     */
    public static String getStateType(int source_state){
        switch (source_state) {
            case 0:
                return "대기";
            case 1:
                return "근무";
            case 2:
                return "계약해지";
            case 3:
                return "업무휴직";
            case 4:
                return "업무정지";
            case 5:
                return "보험정지";
            case 6:
                return "보험미납";
            case 7:
                return "교육정지";
            case 8:
                return "타사보험";
            case 9:
                return "등록불가기사";
            case 10:
                return "캐시부족";
            case 11:
                return "연락불통";
            default:
                return "";
        }
    }
}
