/*
 * Callbacks that a map screen's host implements: the map becoming ready, showing the order list,
 * deleting an order, refreshing a map fragment through a FragmentManager, showing or hiding the
 * running-driver list, and selecting or deselecting a driver.
 */
package norsaria.companyuser.mobileapp.event;

import androidx.fragment.app.FragmentManager;

import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.ui.base.BaseMapFragment;

public interface IFragmentMapEvent {
    void onMapReady();
    void setOrderListView();
    void onDeleteOrder(ObjOrder order);
    void refreshFragment(BaseMapFragment fragment, FragmentManager fragmentManager);
    void visibleDriverRunnigList(boolean action, boolean isAll);
    void setSelDriverItem(int driver_id, String driver_name, String driver_phone, boolean sel);
}
