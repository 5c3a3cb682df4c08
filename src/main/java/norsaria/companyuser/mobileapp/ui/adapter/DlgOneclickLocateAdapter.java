/*
 * Renders each one-click arrival place as its name, followed in brackets by its cost as formatted
 * by TsUtil.formatMoney and the 원 unit.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;

import java.util.List;

import norsaria.companyuser.mobileapp.object.ObjOneclickLocateList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * Adapter for the one-click arrival list of the order screen: each row shows the place name and
 * its delivery cost.
 */
public class DlgOneclickLocateAdapter extends DlgListTextAdapter<ObjOneclickLocateList.Item> {

    public DlgOneclickLocateAdapter(Context context, List<ObjOneclickLocateList.Item> items) {
        super(context, items);
    }

    @Override
    protected String rowText(ObjOneclickLocateList.Item item) {
        // The space before the bracket separates the name from the cost, giving rows of the form
        // "Station (<formatted cost>원)".
        return item.locate_name + " (" + TsUtil.formatMoney(item.delivery_cost) + "원)";
    }
}
