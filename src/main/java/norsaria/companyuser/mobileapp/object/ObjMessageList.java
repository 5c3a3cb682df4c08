/*
 * Gson fills list with one Item per received message, holding its title, text, sender and date as
 * strings; screens read them through getList.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "list" array of received messages (RecvMessageList); each element becomes
 * an Item.
 */
public class ObjMessageList
{
    public static class Item
    {
        @SerializedName("head")
        public String head = "";

        @SerializedName("body")
        public String body = "";

        // 보낸사람
        @SerializedName("reg_person")
        public String reg_person = "";

        /**
         * The date stays the server's text; nothing here parses it.
         */
        @SerializedName("reg_date")
        public String reg_date = "";
    }

    // 목록정보
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item> getList() { return list; }
}
