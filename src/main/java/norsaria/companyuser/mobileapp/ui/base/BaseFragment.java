/*
 * Base for the main screen's tab fragments. It gives every tab access to the AppCore singleton and
 * holds per-fragment flags that the host's watch-dog ticks read and set. A fragment sets
 * waitFragmentJobFinish so that ticks skip it while its own work runs, and it sets the two change
 * flags so that a later tick redoes a redraw or rebuild that had to wait. The driver-list reload
 * counter lives in AppDoc instead, so every fragment shares it.
 */
package norsaria.companyuser.mobileapp.ui.base;

import androidx.fragment.app.Fragment;

import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.ui.MainActivity;

/**
 * Base of the main screen's tab fragments: the app core, and the events that the hosting screen
 * hands on to the fragment shown.
 */
public class BaseFragment extends Fragment implements IAppNotify {

    /**
     * The singleton is looked up on every call rather than kept in a field, so after it is
     * released or replaced the fragment sees the current one.
     */
    public AppCore getAppCore() {
        return AppCore.getInstance();
    }

    /**
     * This default is empty, and a fragment overrides it to react to the events the host hands on.
     */
    @Override
    public void onRecvControllerEvent(APP_NOTIFY notify, Object objArg) {
    }

    /**
     * Called by the hosting screen on each tick (1 s) of its watch-dog timer, off the main thread,
     * with the tab shown.
     */
    public void onNotifyWatchDogTimer(MainActivity.SCREEN_MODE screenMode) {
    }

    /**
     * Ticks of the watch-dog timer between two automatic reloads of the driver list.
     */
    private static final int DRIVER_LIST_RELOAD_TICKS = 10;

    /**
     * All three flags belong to this fragment instance and start false, so a new fragment has no
     * pending work.
     */
    private boolean waitFragmentJobFinish = false;
    private boolean changeFragmentData = false;
    private boolean changeListView = false;

    /**
     * False when the fragment runs without a running app (no app core, exiting or no login).
     */
    public boolean checkAppLife() {
        // The null check comes first, so the later calls never run on a missing core.
        return getAppCore() != null && !getAppCore().isAppExit() && getAppCore().getAppDoc().mLoginInfoHttp != null;
    }

    public void printLog(String function, String text) {
        if (getAppCore() != null) {
            getAppCore().printLog(function, text);
        }
    }

    /**
     * Set while a watch-dog tick does the fragment's work, so the next tick skips it.
     */
    public boolean isWaitFragmentJobFinish() {
        return waitFragmentJobFinish;
    }

    public void setWaitFragmentJobFinish(boolean wait) {
        waitFragmentJobFinish = wait;
    }

    /**
     * Set when the list's data changed while it could not be redrawn; a watch-dog tick redraws it.
     */
    public boolean isChangeFragmentData() {
        return changeFragmentData;
    }

    public void setChangeFragmentData(boolean change) {
        changeFragmentData = change;
    }

    /**
     * Set when the list must be rebuilt but could not be then; a watch-dog tick rebuilds it.
     */
    public boolean isSetChangeListView() {
        return changeListView;
    }

    public void setChangeListView(boolean change) {
        changeListView = change;
    }

    /**
     * Counts the watch-dog ticks in AppDoc.mDriverTimerCheckCount and is true once every
     * DRIVER_LIST_RELOAD_TICKS of them, when the driver list is due to be reloaded.
     */
    public boolean getDriverTimerCheck() {
        // The counter sits in AppDoc, shared by every fragment, and is pre-incremented. From 0,
        // calls one to nine return false, and the tenth makes it 10, returns true and resets it to
        // 0. Using <= also catches a count that is already past the limit.
        if (DRIVER_LIST_RELOAD_TICKS <= ++getAppCore().getAppDoc().mDriverTimerCheckCount) {
            getAppCore().getAppDoc().mDriverTimerCheckCount = 0;
            return true;
        }
        return false;
    }
}
