/*
 * Adapts ObjMapMakerNaverList.markerItem to the shared marker list adapter by supplying each
 * item's id, name, count text and count setter to the base class.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.object.ObjMapMakerNaverList;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * The driver list beside the Naver driver map (see RecycleViewMapMarkerListAdapter).
 */
public class RecycleViewNaverMapMarkerListAdapter extends RecycleViewMapMarkerListAdapter<ObjMapMakerNaverList.markerItem> {

    public RecycleViewNaverMapMarkerListAdapter(BaseActivity activity, ArrayList<ObjMapMakerNaverList.markerItem> items) {
        // The activity is not passed on; only the items go to the base adapter.
        super(items);
    }

    @Override
    protected int markerId(ObjMapMakerNaverList.markerItem item) {
        return item.marker_id;
    }

    @Override
    protected String markerName(ObjMapMakerNaverList.markerItem item) {
        return item.marker_name;
    }

    @Override
    protected String countText(ObjMapMakerNaverList.markerItem item) {
        // Joins the two counts with a slash; state_4_count 3 and state_5_count 7 give "3/7".
        return item.state_4_count + "/" + item.state_5_count;
    }

    @Override
    protected void setCount(ObjMapMakerNaverList.markerItem item, int state4Count, int state5Count) {
        // Stores both counts on the item itself, so the next countText call reflects them.
        item.setCount(state4Count, state5Count);
    }
}
