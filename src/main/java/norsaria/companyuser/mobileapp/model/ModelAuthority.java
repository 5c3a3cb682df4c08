/*
 * Decides authority checks from two flag strings stored by setAuthorityData. Each int constant is
 * the character position tested in both strings.
 */
package norsaria.companyuser.mobileapp.model;

/**
 * The login's authorities. The login answer carries authority_data and authority_mask, each a
 * string of '0' and '1' with one character per authority constant below (the constant is the
 * character's index); an authority is held when both strings have '1' at its index.
 */
public class ModelAuthority {
    /**
     * The constants run 0 to 45 without gaps, so the strings need at least 46 characters. A
     * shorter string leaves the higher authorities unset.
     */
    public static final int ORDER_OBJ_LIST = 0;
    public static final int ORDER_OBJ_ADD = 1;
    public static final int ORDER_OBJ_EDIT = 2;
    public static final int ORDER_OBJ_STATE_CHANGE = 3;
    public static final int ORDER_CALL_STATE = 4;
    public static final int ORDER_DRIVER_CONTROL = 5;
    public static final int ORDER_MESSAGE_TO_DRIVER = 6;
    public static final int ORDER_MESSAGE_TO_SHOP = 7;
    public static final int ORDER_MESSAGE_FROM_DRIVER = 8;
    public static final int ORDER_MESSAGE_FROM_SHOP = 9;
    public static final int DRIVER_OBJ_LIST = 10;
    public static final int DRIVER_OBJ_ADD = 11;
    public static final int DRIVER_OBJ_EDIT = 12;
    public static final int DRIVER_CASH_EDIT = 13;
    public static final int DRIVER_CASH_TONGJANG = 14;
    public static final int DRIVER_SHOP_DENY_LIST = 15;
    public static final int SHOP_OBJ_LIST = 16;
    public static final int SHOP_OBJ_ADD = 17;
    public static final int SHOP_OBJ_EDIT = 18;
    public static final int SHOP_CASH_EDIT = 19;
    public static final int SHOP_CASH_TONGJANG = 20;
    public static final int SHOP_CALL_SETUP = 21;
    public static final int COMPANY_TAB = 22;
    public static final int COMPANY_OBJ_LIST = 23;
    public static final int COMPANY_OBJ_ADD = 24;
    public static final int COMPANY_OBJ_EDIT = 25;
    public static final int COMPANY_CASH_EDIT = 26;
    public static final int COMPANY_CASH_REQUEST = 27;
    public static final int COMPANY_CASH_TONGJANG = 28;
    public static final int COMPANY_CALL_SHARE_SETUP = 29;
    public static final int COMPANY_SHOP_CALL_SETUP = 30;
    public static final int COMPANY_USER_TAB = 31;
    public static final int COMPANY_USER_OBJ_LIST = 32;
    public static final int COMPANY_USER_OBJ_ADD = 33;
    public static final int COMPANY_USER_OBJ_EDIT = 34;
    public static final int NOTICE_TAB = 35;
    public static final int NOTICE_OBJ_COMPANY_LIST = 36;
    public static final int NOTICE_OBJ_COMPANY_ADD = 37;
    public static final int NOTICE_OBJ_COMPANY_EDIT = 38;
    public static final int NOTICE_OBJ_DRIVER_LIST = 39;
    public static final int NOTICE_OBJ_DRIVER_ADD = 40;
    public static final int NOTICE_OBJ_DRIVER_EDIT = 41;
    public static final int NOTICE_OBJ_SHOP_LIST = 42;
    public static final int NOTICE_OBJ_SHOP_ADD = 43;
    public static final int NOTICE_OBJ_SHOP_EDIT = 44;
    public static final int HOME_SHOP_NOTIFY_EDIT = 45;

    /**
     * Empty until setAuthorityData runs, so every check returns false before login data is stored.
     */
    private String authorityData = "";
    private String authorityMask = "";

    public void setAuthorityData(String data, String mask) {
        // null becomes "" so that isSet never dereferences null.
        authorityData = (data == null) ? "" : data;
        authorityMask = (mask == null) ? "" : mask;
    }

    public boolean isHaveAuthority(int authority) {
        // Example: data "0110" and mask "0100". Index 1 is '1' in both, so true. Index 2 is '1'
        // only in data, so false. Index 45 is past both ends, so false.
        return isSet(authorityData, authority) && isSet(authorityMask, authority);
    }

    private static boolean isSet(String flags, int index) {
        // An index past the end counts as unset rather than throwing. Any character other than '1'
        // also counts as unset, but a negative index makes charAt throw
        // StringIndexOutOfBoundsException.
        return index < flags.length() && flags.charAt(index) == '1';
    }
}
