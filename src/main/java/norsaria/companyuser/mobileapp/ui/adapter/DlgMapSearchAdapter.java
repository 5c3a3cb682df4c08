package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjMapSearchList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * Adapter for the address search dialog (MAP_SEARCH_API). Each row shows the place name and the
 * address of the address view type setting (road-name or lot-number). It keeps the caller's list
 * object itself, which the callers read back by position.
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
        ObjMapSearchList.Item item = getItem(position);
        int viewType = AppCore.getInstance().getAppDoc().mAddressViewType;
        holder.tvw_value.setText(TsUtil.getLocateAddress(viewType, item.name, item.address, item.road_address).trim());

        return convertView;
    }
}
