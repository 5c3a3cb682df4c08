/*
 * Adapts the Google map's marker Item to the shared marker list adapter, which handles keeping
 * rows by marker id, sorting by name, the main-thread checks and binding.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.object.ObjMapMakerGoogleList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * The driver list beside the Google driver map (see RecycleViewMapMarkerListAdapter).
 */
public class RecycleViewGoogleMapMarkerListAdapter extends RecycleViewMapMarkerListAdapter<ObjMapMakerGoogleList.Item> {

    public RecycleViewGoogleMapMarkerListAdapter(BaseActivity activity, ArrayList<ObjMapMakerGoogleList.Item> items) {
        super(items);
    }

    @Override
    protected int markerId(ObjMapMakerGoogleList.Item item) {
        return item.marker_id;
    }

    @Override
    protected String markerName(ObjMapMakerGoogleList.Item item) {
        return item.marker_name;
    }

    @Override
    protected String countText(ObjMapMakerGoogleList.Item item) {
        // For example, 0 assigned and 4 picked-up orders show "0/4".
        return item.state_4_count + "/" + item.state_5_count;
    }

    @Override
    protected void setCount(ObjMapMakerGoogleList.Item item, int state4Count, int state5Count) {
        // Stores the counts through the item's own setter; setItemCount in the base adapter then
        // redraws the row or flags the change.
        item.setCount(state4Count, state5Count);
    }
}
