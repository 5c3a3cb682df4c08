/*
 * Lets a caller build the company selection list one item at a time, while the row text and ids
 * come from DlgRegCompanyListAdapter.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;

/**
 * Company selection list that the caller fills with addItem and clear, then notifies. Rows and ids
 * are those of DlgRegCompanyListAdapter: "name(number)", and the row id is company_id.
 */
public class DlgCompanySelectListAdapter extends DlgRegCompanyListAdapter {
    private final List<ObjRegCompanyList.Item> items;

    public DlgCompanySelectListAdapter(Context context) {
        this(context, new ArrayList<ObjRegCompanyList.Item>());
    }

    /**
     * The same list object goes to the superclass and to this field, so addItem and clear change
     * exactly the rows the superclass binds; the public constructor supplies a fresh empty list.
     */
    private DlgCompanySelectListAdapter(Context context, List<ObjRegCompanyList.Item> items) {
        super(context, items);
        this.items = items;
    }

    /**
     * Appends without notifying the view.
     */
    public void addItem(ObjRegCompanyList.Item item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }
}
