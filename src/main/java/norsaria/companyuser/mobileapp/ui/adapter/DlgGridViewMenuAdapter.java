/*
 * Binds ObjKeyObjectPair entries into menu grid tiles by reusing DlgKeyStringPairAdapter with the
 * grid_item_menu layout in place of the list row, so the tile text and ids follow the base class.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;

/**
 * Adapter for the menu grids: one tile per pair showing its value. The item id is the pair's key,
 * which the click handlers dispatch on; -1 stands for a null entry.
 */
public class DlgGridViewMenuAdapter extends DlgKeyStringPairAdapter {
    public DlgGridViewMenuAdapter(Context context, List<ObjKeyObjectPair> items) {
        super(context, items, R.layout.grid_item_menu);
    }
}
