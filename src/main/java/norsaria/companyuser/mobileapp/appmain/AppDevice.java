/*
 * Maps each app setting to one int entry of a SharedPreferences file and sends every read and
 * write through readInt and writeInt, so the default and the way changes are committed are set in
 * one place. The constructor opens the file once, and each read/write pair then touches only its
 * own key. The state colours add the state number to a shared prefix, giving one key per state.
 * Values are plain ints with no range check here, so whatever a screen writes is what AppCore
 * later loads.
 */
package norsaria.companyuser.mobileapp.appmain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings on this device, kept in the settings file PrefData: one read/write pair per
 * setting. AppCore loads them into the AppDoc fields of the same names when it starts; the
 * screens that change a setting write it back here. A setting never written reads as 0.
 */
public class AppDevice {
    /**
     * These strings are the stored keys themselves; renaming one leaves the old value behind under
     * the old name, and the setting reads its default again.
     */
    private static final String KEY_APP_SKIN = "norsaria_app_skin";
    private static final String KEY_APP_MAP = "norsaria_app_map";
    private static final String KEY_ADDRESS_TYPE_VIEW = "norsaria_address_type_view";
    private static final String KEY_ORDER_SOUND = "norsaria_order_sound";
    private static final String KEY_ORDER_TASA_SOUND = "norsaria_order_tasa_sound";
    private static final String KEY_ORDER_OPTION = "norsaria_order_option";
    /**
     * Used as a prefix: state 3 is kept under norsaria_order_state_color_3, so each state gets its
     * own entry and no list has to be stored.
     */
    private static final String KEY_ORDER_STATE_COLOR = "norsaria_order_state_color_";
    private static final String KEY_SHARE_ORDER_COLOR = "norsaria_share_order_color";
    private static final String KEY_TEXT_SIZE = "norsaria_text_size";
    private static final String KEY_ORDER_SORTING = "norsaria_order_sorting";
    private static final String KEY_QUICK_MENU = "norsaria_quick_menu";
    private static final String KEY_UPDATE_ALARM_MESSAGE = "norsaria_update_alarm_message";
    private static final String KEY_WHITE_LIST_GONE = "norsaria_white_list_gone";
    private static final String KEY_DRIVER_MAP_VIEW_TYPE = "norsaria_driver_map_view_type";
    private static final String KEY_DRIVER_CONTROL_ORDER_STATE_2_HIDE = "norsaria_driver_control_order_state_2_hide";
    private static final String KEY_DRIVER_CONTROL_ORDER_STATE_2_MARKER = "norsaria_driver_control_order_state_2_marker";

    /**
     * Opened with PREF_NAME, the same file that holds the AppDefine PREF_ keys, so every key here
     * must differ from those.
     */
    private final SharedPreferences preferences;

    public AppDevice(Context context) {
        preferences = context.getSharedPreferences(AppDefine.PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An absent key yields 0; a key once stored with another type makes getInt throw
     * ClassCastException instead.
     */
    private int readInt(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * apply() changes the in-memory values at once and writes the file in the background without
     * reporting a failure, so a read straight after sees the new value.
     */
    private void writeInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    // AppDoc.mSkin: 15 is the night skin
    public int readAppSkin() { return readInt(KEY_APP_SKIN); }
    /**
     * Writing 0 and never writing give the same read, so a stored 0 cannot be told apart from an
     * unset skin.
     */
    public void writeAppSkin(int skin) { writeInt(KEY_APP_SKIN, skin); }

    // AppDoc.mMapType
    public int readAppMap() { return readInt(KEY_APP_MAP); }
    public void writeAppMap(int mapType) { writeInt(KEY_APP_MAP, mapType); }

    // AppDoc.mAddressViewType
    public int readAddressTypeView() { return readInt(KEY_ADDRESS_TYPE_VIEW); }
    public void writeAddressTypeView(int viewType) { writeInt(KEY_ADDRESS_TYPE_VIEW, viewType); }

    // AppDoc.mOrderSound
    public int readOrderSound() { return readInt(KEY_ORDER_SOUND); }
    public void writeOrderSound(int sound) { writeInt(KEY_ORDER_SOUND, sound); }

    // AppDoc.mOrderTasaSound
    public int readOrderTasaSound() { return readInt(KEY_ORDER_TASA_SOUND); }
    public void writeOrderTasaSound(int sound) { writeInt(KEY_ORDER_TASA_SOUND, sound); }

    // AppDoc.mOption: the option bits
    public int readOrderOption() { return readInt(KEY_ORDER_OPTION); }
    public void writeOrderOption(int option) { writeInt(KEY_ORDER_OPTION, option); }

    // AppDoc.mOrderStateColor[state]: 0 is the skin's default colour
    public int readOrderStateColor(int state) { return readInt(KEY_ORDER_STATE_COLOR + state); }
    /**
     * The colour comes first and the state second: writeOrderStateColor(c, 2) stores c under the
     * _2 key that readOrderStateColor(2) reads.
     */
    public void writeOrderStateColor(int color, int state) { writeInt(KEY_ORDER_STATE_COLOR + state, color); }

    // AppDoc.mShareOrderColor: 0 is none
    public int readShareOrderColor() { return readInt(KEY_SHARE_ORDER_COLOR); }
    public void writeShareOrderColor(int color) { writeInt(KEY_SHARE_ORDER_COLOR, color); }

    // AppDoc.mOrderTextSize: never written, the size that the order rows' text has (a TextView's 14sp)
    public int readTextSize() { return preferences.getInt(KEY_TEXT_SIZE, 14); }
    /**
     * The matching read is the only one with a default other than 0: with nothing stored it
     * returns 14.
     */
    public void writeTextSize(int textSize) { writeInt(KEY_TEXT_SIZE, textSize); }

    // AppDoc.mOrderSortingType
    public int readOrderSorting() { return readInt(KEY_ORDER_SORTING); }
    public void writeOrderSorting(int sortingType) { writeInt(KEY_ORDER_SORTING, sortingType); }

    // AppDoc.mQuickMenu
    public int readQuickMenu() { return readInt(KEY_QUICK_MENU); }
    public void writeQuickMenu(int quickMenu) { writeInt(KEY_QUICK_MENU, quickMenu); }

    // AppDoc.mUpdateAlarmMessage
    public int readUpdateAlarmMessage() { return readInt(KEY_UPDATE_ALARM_MESSAGE); }
    public void writeUpdateAlarmMessage(int value) { writeInt(KEY_UPDATE_ALARM_MESSAGE, value); }

    // AppDoc.mIsWhiteListGone
    public int readWhiteListGone() { return readInt(KEY_WHITE_LIST_GONE); }
    public void writeWhiteListGone(int value) { writeInt(KEY_WHITE_LIST_GONE, value); }

    // AppDoc.mDriverMapViewType: the driver map's drivers as a list (0) or a grid (1)
    public int readDriverMapViewType() { return readInt(KEY_DRIVER_MAP_VIEW_TYPE); }
    public void writeDriverMapViewType(int viewType) { writeInt(KEY_DRIVER_MAP_VIEW_TYPE, viewType); }

    // AppDoc.mIsDriverControlOrderStateAllView: 0 while the driver map hides waiting orders
    public int readDriverControlOrderState2Hide() { return readInt(KEY_DRIVER_CONTROL_ORDER_STATE_2_HIDE); }
    public void writeDriverControlOrderState2Hide(int value) { writeInt(KEY_DRIVER_CONTROL_ORDER_STATE_2_HIDE, value); }

    // AppDoc.mIsDriverControlOrderState2Marker: 1 while the driver map shows the orders' markers
    public int readDriverControlOrderState2Marker() { return readInt(KEY_DRIVER_CONTROL_ORDER_STATE_2_MARKER); }
    public void writeDriverControlOrderState2Marker(int value) { writeInt(KEY_DRIVER_CONTROL_ORDER_STATE_2_MARKER, value); }
}
