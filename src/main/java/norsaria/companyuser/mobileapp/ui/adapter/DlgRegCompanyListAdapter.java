/*
 * Feeds a ListView of registered companies, showing each one as its name followed by its number in
 * parentheses in a key-value row layout. The adapter reads the caller's list directly and recycles
 * rows through a ViewHolder stored in the row view's tag.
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
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;

public class DlgRegCompanyListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ObjRegCompanyList.Item> items;

    public DlgRegCompanyListAdapter(Context context, List<ObjRegCompanyList.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ObjRegCompanyList.Item getItem(int i) {
        return items.get(i);
    }


    @Override
    public long getItemId(int i) {
        ObjRegCompanyList.Item item = getItem(i);

        // Uses the company id as the row id, or -1 when the list holds a null entry at that
        // position. An index outside the list throws from List.get before this check is reached.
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
        ObjRegCompanyList.Item item = getItem(position);

        // Formats the label as name(number); for example, name "Alpha" with number 12 shows
        // "Alpha(12)".
        holder.tvw_value.setText(String.format("%s(%s)", item.company_name, item.company_num));

        return convertView;
    }
}
