/*
 * Copies each menu's is_show into a boolean array once, at construction, and lets the checkboxes
 * edit only that array, by position. getItemKey and getItemId hand back m_menu_id so the caller
 * can pair each isCheckd result with its menu.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjMenu;

/**
 * Adapter of the quick menu settings list: one checkbox per menu, ticked where the menu is shown.
 * The ticks are kept here, not in the menus, so the caller reads them with isCheckd and applies
 * them only on OK.
 */
public class DlgKeyQuickMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<ObjMenu> items;
    /**
     * Indexed by position and sized once from items, so the menu list must not change length while
     * this adapter is in use; a longer list would index past the array.
     */
    private final boolean[] checked;

    public DlgKeyQuickMenuAdapter(Context context, List<ObjMenu> items) {
        this.context = context;
        this.items = items;
        this.checked = new boolean[items.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = items.get(i).is_show;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ObjMenu getItem(int i) {
        return items.get(i);
    }

    /**
     * The row id is the menu id.
     */
    @Override
    public long getItemId(int i) {
        return getItemKey(i);
    }

    public int getItemKey(int i) {
        return items.get(i).m_menu_id;
    }

    public boolean isCheckd(int i) {
        return checked[i];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_check_key_value, null);
        }
        CheckBox checkBox = convertView.findViewById(R.id.chk_value);
        // The old listener goes before setChecked, so a reused row does not write into the
        // position it showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(getItem(position).m_menu_name);
        checkBox.setChecked(checked[position]);
        // The lambda captures this bind's position, so a tick lands on the row the view currently
        // shows; the array, not the view, keeps the state through scrolling and recycling.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> checked[position] = isChecked);
        return convertView;
    }
}
