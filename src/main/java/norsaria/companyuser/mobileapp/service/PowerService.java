/*
 * Holds a partial wake lock so the CPU keeps running while the screen is off. init acquires it
 * with no timeout, and release frees it, so release must follow init.
 */
package norsaria.companyuser.mobileapp.service;

import android.content.Context;
import android.os.PowerManager;

public class PowerService {
    private Context context = null;
    private PowerManager.WakeLock wakeLock = null;

    public PowerService(Context context) {
        this.context = context;
    }

    public void init() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
        wakeLock.acquire();
    }

    public void release() {
        wakeLock.release();
    }

}
