/*
 * Holds recipient rows, each a name, a number and a check flag, in a list that callers append to
 * through getList.
 */
package norsaria.companyuser.mobileapp.object;

import java.util.ArrayList;

/**
 * The recipients that the driver and shop lists hand to the SMS screen. Built in the app, not read
 * from the server.
 */
public class ObjSMSList {
    public static class Item {
        public String user_name = "";
        public String user_tel = "";
        // 선택 여부
        public boolean is_check = false;
    }

    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the live list; callers fill it in place.
     */
    public ArrayList<Item> getList() {
        return list;
    }
}
