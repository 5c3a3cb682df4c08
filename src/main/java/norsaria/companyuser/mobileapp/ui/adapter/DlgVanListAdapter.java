package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjShopVanList;

/**
 * Adapter for the VAN company picker: each row shows the company's name. Callers take the picked
 * company from the list by position.
 */
public class DlgVanListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ObjShopVanList.Item> items;

    public DlgVanListAdapter(Context context, List<ObjShopVanList.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ObjShopVanList.Item getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_key_value, null);
        }
        ((TextView) convertView.findViewById(R.id.tvw_value)).setText(getItem(position).van_company_name);
        return convertView;
    }
}
