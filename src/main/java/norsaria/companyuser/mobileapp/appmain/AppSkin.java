/*
 * Application subclass whose onCreate only calls the base implementation.
 */
package norsaria.companyuser.mobileapp.appmain;

import android.app.Application;

public class AppSkin extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
