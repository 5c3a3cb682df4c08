/*
 * Feeds a ListView of shops found by a search, one line per shop in a key-value row layout. Rows
 * are reused through a ViewHolder kept in the view's tag, and the adapter reads the caller's list
 * directly rather than a copy.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjShopSearchList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

public class DlgShopSearchListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ObjShopSearchList.Item> items;

    public DlgShopSearchListAdapter(Context context, List<ObjShopSearchList.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ObjShopSearchList.Item getItem(int i) {
        return items.get(i);
    }


    @Override
    public long getItemId(int i) {
        ObjShopSearchList.Item item = getItem(i);

        // Row ids come from the shop item's company_id, or -1 for a null entry. Two shops with the
        // same company_id therefore get the same row id.
        return item != null ? item.company_id : -1;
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
        ObjShopSearchList.Item item = getItem(position);

        // The shop number is shown in parentheses only when it is non-empty. For example, name
        // "Main" with number "7" shows "Main(7)", while an empty number shows just "Main".
        boolean isEmptyShopNum = TsUtil.isEmptyString(item.shop_num);
        holder.tvw_value.setText(isEmptyShopNum ? item.shop_name : item.shop_name + "(" + item.shop_num + ")");

        return convertView;
    }
}
