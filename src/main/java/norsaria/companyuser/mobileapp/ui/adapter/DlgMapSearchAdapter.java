package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjMapSearchList;

/**
 * Adapter for the address search dialogs: each row shows the place's name and its two addresses.
 * Callers take the picked item from the list by position.
 */
public class DlgMapSearchAdapter extends BaseAdapter {
    private final Context context;
    private final List<ObjMapSearchList.Item> items;

    public DlgMapSearchAdapter(Context context, List<ObjMapSearchList.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ObjMapSearchList.Item getItem(int i) {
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
        ObjMapSearchList.Item item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvw_value))
                .setText(item.name + "\n" + item.address + "\n" + item.road_address);
        return convertView;
    }
}
