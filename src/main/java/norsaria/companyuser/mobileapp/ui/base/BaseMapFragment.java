package norsaria.companyuser.mobileapp.ui.base;

/**
 * Base of the driver map's fragments, one for each map service; the map screen drives whichever
 * the app's map type selects through these members.
 */
public class BaseMapFragment extends BaseFragment {
}
