package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;

import java.util.List;

import norsaria.companyuser.mobileapp.object.ObjShopVanList;

/**
 * Adapter for the VAN company picker: each row shows the company's name.
 */
public class DlgVanListAdapter extends DlgListTextAdapter<ObjShopVanList.Item> {

    public DlgVanListAdapter(Context context, List<ObjShopVanList.Item> items) {
        super(context, items);
    }

    @Override
    protected String rowText(ObjShopVanList.Item item) {
        return item.van_company_name;
    }
}
