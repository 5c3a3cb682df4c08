/*
 * Holds a message's detail as Gson reads it, plus two fields the app manages itself.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * Gson answer of a received message's detail: its id, sender, title, text and date. msg_type_cd
 * is 0 for a driver's message and 1 for a shop's; message_data is the packet that announced it.
 */
public class ObjRecvMsg {
    @SerializedName("nid")
    public long nid = 0L;

    @SerializedName("target_id")
    public int target_id = 0;

    @SerializedName("head")
    public String head = "";

    @SerializedName("body")
    public String body = "";

    @SerializedName("reg_prsn")
    public String reg_prsn = "";

    @SerializedName("reg_date")
    public String reg_date = "";

    /**
     * It has no SerializedName, so Gson matches a key named msg_type_cd if the answer has one.
     */
    public int msg_type_cd = 0;

    /**
     * transient keeps Gson from reading or writing it, so it stays null until code sets it.
     */
    public transient ObjMessageData message_data = null;
}
