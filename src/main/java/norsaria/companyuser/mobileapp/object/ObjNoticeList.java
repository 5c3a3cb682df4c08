/*
 * Gson fills list with one Item per notice row: its id, target, state, visibility, display window
 * and title, plus the users who registered and deleted it. stateTypeValue turns a row's state_cd
 * into the label shown for it.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "list" array of notices (NoticeBoard_List); each element becomes an Item.
 */
public class ObjNoticeList
{
    public static class Item
    {
        @SerializedName("nid")
        public long nid = 0;

        // 대상: 10 회사, 20 가맹점, 30 기사
        @SerializedName("target_type_cd")
        public int target_type_cd = 0;

        // 0 이하이면 소속 전체
        @SerializedName("target_id")
        public int target_id = 0;

        @SerializedName("target_name")
        public String target_name = "";

        // 상태 (stateTypeValue)
        @SerializedName("state_cd")
        public int state_cd = 0;

        // 0 이면 미게시
        @SerializedName("is_show")
        public int is_show = 0;

        @SerializedName("show_begin_datetime")
        public String show_begin_datetime = "";

        @SerializedName("show_end_datetime")
        public String show_end_datetime = "";

        @SerializedName("notice_head")
        public String notice_head = "";

        // 등록자
        @SerializedName("reg_user_name")
        public String reg_user_name = "";

        @SerializedName("reg_user_login_id")
        public String reg_user_login_id = "";

        /**
         * Registration and deletion times stay in the server's text form; absent keys leave them
         * empty.
         */
        @SerializedName("reg_datetime")
        public String reg_datetime = "";

        // 삭제자
        @SerializedName("del_user_name")
        public String del_user_name = "";

        @SerializedName("del_datetime")
        public String del_datetime = "";
    }

    // 목록정보
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() { return list; }

    /**
     * The name of a notice state code, as AppDoc.mDlgSelListNoticeType lists it; unknown codes
     * give an empty string.
     */
    public static String stateTypeValue(int state_cd)
    {
        // Maps each code to its label: 0 gives 정상, 1 gives 중지 and 2 gives 삭제. Any other code, such
        // as 3 or -1, returns an empty string rather than null, so callers can show the result
        // directly.
        switch (state_cd)
        {
            case 0:     return "정상";
            case 1:     return "중지";
            case 2:     return "삭제";
            default:    return "";
        }
    }
}
