/*
 * Supplies the insurance type picker's rows by handing the caller's list to DlgListTextAdapter and
 * adding only the row text and the row id. Because the ids come from bohum_type_cd and not from
 * the position, hasStableIds can report true.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;

import java.util.List;

import norsaria.companyuser.mobileapp.object.ObjCompanyDriverBohumTypeList;

/**
 * Adapter for the driver insurance type dialog. Each row shows the type's name, and the row id is
 * its bohum_type_cd, which callers look the type up by.
 */
public class DlgCompanyDriverBohumTypeAdapter extends DlgListTextAdapter<ObjCompanyDriverBohumTypeList.Item> {

    public DlgCompanyDriverBohumTypeAdapter(Context context, List<ObjCompanyDriverBohumTypeList.Item> items) {
        super(context, items);
    }

    @Override
    protected String rowText(ObjCompanyDriverBohumTypeList.Item item) {
        return item.bohum_type_name;
    }

    @Override
    public long getItemId(int i) {
        ObjCompanyDriverBohumTypeList.Item item = getItem(i);

        // The row id is bohum_type_cd; a null entry gives -1.
        return item != null ? item.bohum_type_cd : -1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids stay stable across reorders only while no two items in the list share a
        // bohum_type_cd.
        return true;
    }
}
