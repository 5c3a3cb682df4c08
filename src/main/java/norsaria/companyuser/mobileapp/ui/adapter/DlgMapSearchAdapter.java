/*
 * Builds each search result's row text from its name, address and road_address through
 * TsUtil.getLocateAddress, shown in the shared single-text list row.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;

import java.util.List;

import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjMapSearchList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * Adapter for the address search dialog (MAP_SEARCH_API). Each row shows the place name and the
 * address of the address view type setting (road-name or lot-number).
 */
public class DlgMapSearchAdapter extends DlgListTextAdapter<ObjMapSearchList.Item> {

    public DlgMapSearchAdapter(Context context, List<ObjMapSearchList.Item> items) {
        super(context, items);
    }

    @Override
    protected String rowText(ObjMapSearchList.Item item) {
        // The setting is read on every bind, so a change to mAddressViewType shows on the next
        // redraw without rebuilding the adapter.
        int viewType = AppCore.getInstance().getAppDoc().mAddressViewType;
        return TsUtil.getLocateAddress(viewType, item.name, item.address, item.road_address).trim();
    }
}
