/*
 * Lists ObjCompanyList items in the company picker, with RecycleViewCompanySelectBaseAdapter doing
 * the list work and this class giving only the row text.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.object.ObjCompanyList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Company picker list of the company list's entries (see RecycleViewCompanySelectBaseAdapter).
 */
public class RecycleViewCompanyListSelectAdapter extends RecycleViewCompanySelectBaseAdapter<ObjCompanyList.Item> {

    public RecycleViewCompanyListSelectAdapter(BaseActivity activity, ArrayList<ObjCompanyList.Item> items) {
        super(items);
    }

    @Override
    protected String rowText(ObjCompanyList.Item item) {
        // Name "Alpha" and number "1004" give "Alpha(1004)".
        return item.company_name + "(" + item.company_num + ")";
    }
}
