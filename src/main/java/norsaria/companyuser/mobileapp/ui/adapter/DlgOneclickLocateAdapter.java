package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjOneclickLocateList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * Adapter for the one-click arrival list of the order screen: each row shows the place name and
 * its delivery cost. It keeps the caller's list object itself.
 */
public class DlgOneclickLocateAdapter extends BaseAdapter {
    private final Context context;
    private final List<ObjOneclickLocateList.Item> items;

    public DlgOneclickLocateAdapter(Context context, List<ObjOneclickLocateList.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ObjOneclickLocateList.Item getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        public TextView tvw_value;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_key_value, null);
            holder = new ViewHolder();
            holder.tvw_value = convertView.findViewById(R.id.tvw_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ObjOneclickLocateList.Item item = getItem(position);
        holder.tvw_value.setText(item.locate_name + " (" + TsUtil.formatMoney(item.delivery_cost) + "원)");

        return convertView;
    }
}
