/*
 * Models a menu entry as an int id, a label and a visibility flag; the nested enum maps those ids
 * back to screens through fromOrdinal.
 */
package norsaria.companyuser.mobileapp.object;

/**
 * One entry of the menu tab (AppDoc.mMenu) or of the quick menu (AppDoc.mDlgSelListQuickMenu):
 * its id, name and, for the quick menu, whether the user chose to show it.
 */
public class ObjMenu
{
    /**
     * The menu tab's entries; m_menu_id holds the ordinal. Ordinals 0 to 7 are also the quick menu
     * ids of the same screens.
     */
    public enum MENU_MODE
    {
        COMPANY_LIST,
        NOTICE_LIST,
        COMPANY_USER_LIST,
        TASA_CALL_LIST,
        SET,
        ORDER_SHARE_LIST,
        MESSAGE_LIST,
        PAYMENT_TRANSFER,
        EXIT;

        private static final MENU_MODE[] allModes = values();

        /**
         * Indexes an array cached once from values(), so n must lie between 0 and 8; for example 4
         * gives SET, and any other n throws ArrayIndexOutOfBoundsException.
         */
        public static MENU_MODE fromOrdinal(int n)
        {
            return allModes[n];
        }
    }

    public int m_menu_id = 0;
    public String m_menu_name = "";
    public boolean is_show = false;

    // 생성자
    public ObjMenu(int _menu_id, String _menu_name, boolean _is_show)
    {
        m_menu_id = _menu_id;
        m_menu_name = _menu_name;
        is_show = _is_show;
    }
}
