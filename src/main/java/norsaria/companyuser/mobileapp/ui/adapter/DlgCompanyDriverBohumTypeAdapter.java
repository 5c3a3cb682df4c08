package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjCompanyDriverBohumTypeList;

/**
 * Adapter for the driver insurance type dialog. Each row shows the type's name, and the row id is
 * its bohum_type_cd, which callers look the type up by. It keeps the caller's list object itself.
 */
public class DlgCompanyDriverBohumTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<ObjCompanyDriverBohumTypeList.Item> items;

    public DlgCompanyDriverBohumTypeAdapter(Context context, List<ObjCompanyDriverBohumTypeList.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ObjCompanyDriverBohumTypeList.Item getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        ObjCompanyDriverBohumTypeList.Item item = getItem(i);

        // The row id is bohum_type_cd; a null entry gives -1.
        return item != null ? item.bohum_type_cd : -1;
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
        holder.tvw_value.setText(getItem(position).bohum_type_name);

        return convertView;
    }
}
