/*
 * Collects the constants that other classes share: the settings-file name with the keys the core
 * stores in it, the fallback brand address, and the numeric codes of TARGET_TYPE.
 */
package norsaria.companyuser.mobileapp.appmain;

/**
 * Constants shared by the app core and the screens.
 */
public class AppDefine {
    /**
     * The settings file of the app and the keys the core keeps there.
     */
    public static final String PREF_NAME = "PrefData";
    public static final String PREF_APP_KEY = "norsaria_app_key";
    public static final String PREF_REST_ADDRESS = "norsaria_url_address";
    public static final String PREF_BRAND_ADDRESS = "norsaria_brand_address";
    /**
     * Where the payment and identity services go instead of the whole address that their REST
     * constant names (a test or a start on this machine sets it).
     */
    public static final String PREF_SERVICE_ADDRESS = "norsaria_service_address";

    /**
     * Where the brand and web-address look-ups go while the setting above is not set.
     */
    public static final String BRAND_ADDRESS = "https://brand.service.example/";

    /**
     * Whose cash points or authority a request is about.
     */
    public enum TARGET_TYPE {
        DRIVER(1),
        SHOP(2),
        COMPANY(3);

        private final int value;

        TARGET_TYPE(int value) {
            this.value = value;
        }

        /**
         * Returns the fixed code, not the ordinal: DRIVER has ordinal 0 but value 1, and COMPANY
         * ordinal 2 but value 3, so reordering the constants leaves the codes unchanged.
         */
        public int getValue() {
            return value;
        }
    }
}
