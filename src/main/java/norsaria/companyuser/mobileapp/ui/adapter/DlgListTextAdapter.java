/*
 * Gives its subclasses the list handling and row recycling of a single-text row adapter, leaving
 * them to supply rowText and, where needed, an item id taken from the data. getView calls rowText
 * on the item at the position each time a row is bound, so the text reflects the item's current
 * fields.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import norsaria.companyuser.mobileapp.R;

/**
 * Base of the selection dialogs' adapters over a list's item type: one text row (tvw_value of
 * list_item_key_value) an item, and the row id its position unless a subclass gives another. It
 * keeps the caller's list object itself, which the callers read back by position.
 */
public abstract class DlgListTextAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;

    protected DlgListTextAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String rowText(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position ids change when items move, so this class keeps BaseAdapter's default
        // hasStableIds of false; subclasses that return ids from the data override both methods.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_key_value, null);
        }
        ((TextView) convertView.findViewById(R.id.tvw_value)).setText(rowText(getItem(position)));
        return convertView;
    }
}
