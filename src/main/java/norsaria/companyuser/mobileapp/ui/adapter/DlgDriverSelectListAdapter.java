/*
 * Binds ObjDriverList items into key/value rows for the driver selection dialogs, each row showing
 * the driver name with the driver number in brackets. The list is either the caller's own object,
 * which is shared so that changes on either side show after a notify, or a private empty list
 * grown through addItem and clear. getItemId turns a clicked row back into a driver_id.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * Adapter for the driver selection dialogs, on the key/value row layout. Given a list it keeps
 * that list object itself; without one it starts empty and the caller fills it with addItem and
 * clear, then notifies.
 */
public class DlgDriverSelectListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ObjDriverList.Item> items;

    public DlgDriverSelectListAdapter(Context context) {
        this(context, new ArrayList<ObjDriverList.Item>());
    }

    /**
     * The list is stored without copying, so addItem and clear here also change the caller's list.
     */
    public DlgDriverSelectListAdapter(Context context, List<ObjDriverList.Item> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Appends without notifying the view.
     */
    public void addItem(ObjDriverList.Item item) {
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
    public ObjDriverList.Item getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        ObjDriverList.Item item = getItem(i);

        // The row id is driver_id; a null entry gives -1.
        return item != null ? item.driver_id : -1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids stay stable only while each driver_id appears once in the list.
        return true;
    }

    /**
     * Cached on the row view through setTag, so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        private LinearLayout layout;
        public TextView tvw_value;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // A new row is inflated and gets its holder attached; a recycled row brings back the
        // holder made when it was first inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_key_value, null);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.layout_list_item);
            holder.tvw_value = convertView.findViewById(R.id.tvw_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ObjDriverList.Item item = getItem(position);

        // Name "Kim" and number "12" give "Kim(12)"; an empty number gives just "Kim".
        boolean isEmptyDriverNum = TsUtil.isEmptyString(item.driver_num);
        holder.tvw_value.setText(isEmptyDriverNum ? item.driver_name : item.driver_name + "(" + item.driver_num + ")");

        return convertView;
    }
}
