/*
 * Holds the driver pool's drivers in the adapter's own list and binds each one into the value cell
 * of a key/value row. getItemId exposes driver_id so callers can map a clicked row back to a
 * driver. addItem and clear leave notifying to the caller, so the view shows the old rows until
 * notifyDataSetChanged runs.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * Adapter of the driver map's driver picker (drivers of the driver pool), on the key/value row
 * layout. The caller fills it with clear and addItem, then notifies.
 */
public class DlgDriverControlListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ObjDriverControl> items = new ArrayList<>();

    public DlgDriverControlListAdapter(Context context) {
        this.context = context;
    }

    public void addItem(ObjDriverControl item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ObjDriverControl getItem(int i) {
        return items.get(i);
    }

    /**
     * The row id is driver_id; a null entry gives -1.
     */
    @Override
    public long getItemId(int i) {
        ObjDriverControl item = getItem(i);
        return item != null ? item.driver_id : -1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A row without a recycled view is inflated fresh; a recycled row is reused as it is, and
        // only its value text is rebound, with the text view looked up again on every call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_key_value, null);
        }
        ObjDriverControl item = getItem(position);
        TextView value = convertView.findViewById(R.id.tvw_value);
        // Name "Lee" and number "7" give "Lee(7)"; a number that TsUtil.isEmptyString reports
        // empty shows the name alone.
        value.setText(TsUtil.isEmptyString(item.driver_num) ? item.driver_name : item.driver_name + "(" + item.driver_num + ")");
        return convertView;
    }
}
