/*
 * Maps the skin number to AppCompat's app-wide night mode.
 */
package norsaria.driver.mobileapp.tsutility

import androidx.appcompat.app.AppCompatDelegate

/**
 * Applies the app's skin (AppDoc.mSkin): the night skin (15) turns night mode on, every other skin
 * turns it off.
 */
object ThemeUtil {
    private const val SKIN_NIGHT = 15

    fun applyTheme(skin: Int) {
        // setDefaultNightMode applies to the whole app and recreates AppCompat activities that
        // have already started.
        AppCompatDelegate.setDefaultNightMode(
            if (SKIN_NIGHT == skin) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
