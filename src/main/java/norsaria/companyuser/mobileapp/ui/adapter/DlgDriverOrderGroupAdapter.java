package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjDriverOrderGroupList;

/**
 * Adapter for the driver fee and deduct group dialogs. Each row shows the group name, and the row
 * id is its group_id, which callers look the group up by. It keeps the caller's list object itself.
 */
public class DlgDriverOrderGroupAdapter extends BaseAdapter {
    private final Context context;
    private final List<ObjDriverOrderGroupList.Item> items;

    public DlgDriverOrderGroupAdapter(Context context, List<ObjDriverOrderGroupList.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ObjDriverOrderGroupList.Item getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        ObjDriverOrderGroupList.Item item = getItem(i);

        // The row id is group_id; a null entry gives -1.
        return item != null ? item.group_id : -1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public class ViewHolder {
        private LinearLayout layout;
        public TextView tvw_value;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_key_value, null);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.layout_list_item);
            holder.tvw_value = convertView.findViewById(R.id.tvw_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvw_value.setText(getItem(position).group_name);

        return convertView;
    }
}
