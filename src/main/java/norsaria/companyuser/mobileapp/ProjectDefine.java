package norsaria.companyuser.mobileapp;

/**
 * Settings of this build of the app.
 */
public class ProjectDefine {
    /**
     * The app key of this build. The zeros mark the build that all brands share: it finds its
     * brand, and the app key that the requests carry, by the brand code entered at the start
     * (IntroLoadAppKeyActivity, AppCore.getAppKey).
     */
    public static final String APP_KEY = "00000000-0000-0000-0000-000000000000";
}
