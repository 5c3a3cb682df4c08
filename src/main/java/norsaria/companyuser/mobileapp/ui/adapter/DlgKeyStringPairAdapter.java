/*
 * Binds any list of ObjKeyStringPair or its subclasses into rows that show each pair's value, and
 * reports the key as a stable item id. The three constructors all end in the layout-taking one,
 * which subclasses use to swap the row layout while keeping the same binding. The list is stored
 * by reference, so changes the caller makes appear after it notifies.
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
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;

/**
 * Adapter for the key/text selection dialogs. Each row shows the pair's value, and the row id is
 * its key, which callers look the pair up by. It keeps the caller's list object itself.
 */
public class DlgKeyStringPairAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The wildcard lets callers pass lists of pair subclasses such as ObjKeyObjectPair; the
     * adapter only reads from the list.
     */
    private final List<? extends ObjKeyStringPair> items;
    private final int layoutId;

    public DlgKeyStringPairAdapter(Context context, List<? extends ObjKeyStringPair> items) {
        this(context, items, R.layout.list_item_key_value);
    }

    /**
     * Every caller of this form passes false, and the rows bind as in the two-argument form.
     */
    public DlgKeyStringPairAdapter(Context context, List<? extends ObjKeyStringPair> items, AppCore appCore, boolean flag) {
        this(context, items);
    }

    /**
     * For subclasses with another row layout; it must hold layout_list_item and tvw_value.
     */
    protected DlgKeyStringPairAdapter(Context context, List<? extends ObjKeyStringPair> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ObjKeyStringPair getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        ObjKeyStringPair item = getItem(i);

        // The row id is the key; a null entry gives -1.
        return item != null ? item.key : -1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids stay stable only while no two pairs in the list share a key.
        return true;
    }

    public class ViewHolder {
        private LinearLayout layout;
        public TextView tvw_value;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // Inflates layoutId once per row view and stores the holder in its tag; recycled rows
        // reuse that holder, so they must have been inflated by this adapter.
        if (convertView == null) {
            convertView = View.inflate(context, layoutId, null);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.layout_list_item);
            holder.tvw_value = convertView.findViewById(R.id.tvw_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvw_value.setText(getItem(position).value);

        return convertView;
    }
}
