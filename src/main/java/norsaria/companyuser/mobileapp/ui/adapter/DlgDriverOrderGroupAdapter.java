/*
 * Feeds the driver fee and deduct group dialogs from the caller's list through DlgListTextAdapter,
 * adding only the group name as row text and group_id as a stable row id.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;

import java.util.List;

import norsaria.companyuser.mobileapp.object.ObjDriverOrderGroupList;

/**
 * Adapter for the driver fee and deduct group dialogs. Each row shows the group name, and the row
 * id is its group_id, which callers look the group up by.
 */
public class DlgDriverOrderGroupAdapter extends DlgListTextAdapter<ObjDriverOrderGroupList.Item> {

    public DlgDriverOrderGroupAdapter(Context context, List<ObjDriverOrderGroupList.Item> items) {
        super(context, items);
    }

    @Override
    protected String rowText(ObjDriverOrderGroupList.Item item) {
        return item.group_name;
    }

    @Override
    public long getItemId(int i) {
        ObjDriverOrderGroupList.Item item = getItem(i);

        // The row id is group_id; a null entry gives -1.
        return item != null ? item.group_id : -1;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids hold only while no two groups in the list share a group_id.
        return true;
    }
}
