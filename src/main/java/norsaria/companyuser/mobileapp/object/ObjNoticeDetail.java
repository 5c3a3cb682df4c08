/*
 * Holds one notice as Gson reads it: the registering company, its state and reach, its target, the
 * display window and its text, plus the load's result in ret_cd and ret_msg.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * One notice (NoticeBoard_ObjLoad). ret_cd and ret_msg carry the load's result.
 */
public class ObjNoticeDetail
{
    /**
     * The notice id is a long, matching the nid type of the list and read-list items.
     */
    @SerializedName("nid")
    public long nid = 0;

    // 등록회사
    @SerializedName("company_id")
    public int company_id = 0;

    @SerializedName("company_name")
    public String company_name = "";

    // 상태 (AppDoc.mDlgSelListNoticeType 의 키)
    @SerializedName("state_cd")
    public int state_cd = 0;

    /**
     * 0 for one target, 1 for all of the company, 2 for all including other companies.
     */
    @SerializedName("notice_type_cd")
    public int notice_type_cd = 0;

    // 대상 회사, 가맹점 또는 기사
    @SerializedName("target_id")
    public int target_id = 0;

    @SerializedName("target_name")
    public String target_name = "";

    /**
     * Both bounds of the show window stay the server's strings and are not parsed here.
     */
    @SerializedName("show_begin_datetime")
    public String show_begin_datetime = "";

    @SerializedName("show_end_datetime")
    public String show_end_datetime = "";

    @SerializedName("notice_head")
    public String notice_head = "";

    @SerializedName("notice_body")
    public String notice_body = "";

    @SerializedName("ret_cd")
    public int ret_cd = 0;

    @SerializedName("ret_msg")
    public String ret_msg = "";
}
