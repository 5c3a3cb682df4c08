/*
 * Gson reads only each unread notice's nid into list; it ignores any other field in an element.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "list" array of notices still to be read (NoticeBoard_ReadList2); the main
 * screen queues each nid for display.
 */
public class ObjNoticeReadList
{
    public static class Item
    {
        /**
         * A long, like the nid of ObjNoticeDetail.
         */
        @SerializedName("nid")
        public long nid = 0;
    }

    // 목록정보
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() { return list; }
}
