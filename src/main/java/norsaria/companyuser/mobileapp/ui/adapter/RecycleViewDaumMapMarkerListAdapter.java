/*
 * Adapts the Daum map's markerItem to the shared marker list adapter, which keeps rows by marker
 * id, sorts them by name and shows the count text built here.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.object.ObjMapMakerDaumList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * The driver list beside the Daum driver map (see RecycleViewMapMarkerListAdapter).
 */
public class RecycleViewDaumMapMarkerListAdapter extends RecycleViewMapMarkerListAdapter<ObjMapMakerDaumList.markerItem> {

    public RecycleViewDaumMapMarkerListAdapter(BaseActivity activity, ArrayList<ObjMapMakerDaumList.markerItem> items) {
        super(items);
    }

    @Override
    protected int markerId(ObjMapMakerDaumList.markerItem item) {
        return item.marker_id;
    }

    @Override
    protected String markerName(ObjMapMakerDaumList.markerItem item) {
        return item.marker_name;
    }

    @Override
    protected String countText(ObjMapMakerDaumList.markerItem item) {
        // The assigned count comes first, then the picked-up count; for example, 3 and 1 give
        // "3/1".
        return item.state_4_count + "/" + item.state_5_count;
    }

    @Override
    protected void setCount(ObjMapMakerDaumList.markerItem item, int state4Count, int state5Count) {
        // The item's own setCount stores the counts; the base adapter then redraws the row or
        // raises its data-change flag.
        item.setCount(state4Count, state5Count);
    }
}
