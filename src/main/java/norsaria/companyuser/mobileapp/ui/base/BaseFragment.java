package norsaria.companyuser.mobileapp.ui.base;

import androidx.fragment.app.Fragment;

import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.event.IAppNotify;

/**
 * Base of the main screen's tab fragments: the app core, and the events that the hosting screen
 * hands on to the fragment shown.
 */
public class BaseFragment extends Fragment implements IAppNotify {

    public AppCore getAppCore() {
        return AppCore.getInstance();
    }

    /**
     * The same app core as getAppCore(); several fragments call it by this name.
     */
    public AppCore X() {
        return getAppCore();
    }

    @Override
    public void onRecvControllerEvent(APP_NOTIFY notify, Object objArg) {
    }

    /**
     * Called by the hosting screen on each tick of its watch-dog timer.
     */
    public void onNotifyWatchDogTimer() {
    }
}
