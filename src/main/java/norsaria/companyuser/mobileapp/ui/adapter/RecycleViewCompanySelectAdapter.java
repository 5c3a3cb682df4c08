/*
 * Turns registered-company items into the text of the shared company picker rows, leaving the
 * list, its lock, the row layout and click handling to the base adapter.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Company picker list of the registered companies (see RecycleViewCompanySelectBaseAdapter).
 */
public class RecycleViewCompanySelectAdapter extends RecycleViewCompanySelectBaseAdapter<ObjRegCompanyList.Item> {

    /**
     * Named here too for the Kotlin screens, which reach no nested type through a subclass.
     */
    public interface OnEntryClickListener extends RecycleViewCompanySelectBaseAdapter.OnEntryClickListener {
    }

    /**
     * The given list is copied element by element by the base constructor, so later changes to the
     * caller's list do not show until addItem or clearItem is used.
     */
    public RecycleViewCompanySelectAdapter(BaseActivity activity, ArrayList<ObjRegCompanyList.Item> items) {
        super(items);
    }

    @Override
    protected String rowText(ObjRegCompanyList.Item item) {
        // For example, a company named "Alpha" with number 12 reads "Alpha(12)".
        return item.company_name + "(" + item.company_num + ")";
    }
}
