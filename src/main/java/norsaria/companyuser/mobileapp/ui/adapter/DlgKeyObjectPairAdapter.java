/*
 * Presents ObjKeyObjectPair lists, which the base constructor accepts as ObjKeyStringPair entries,
 * through the default key/value row layout of DlgKeyStringPairAdapter without changing its
 * binding.
 */
package norsaria.companyuser.mobileapp.ui.adapter;

import android.content.Context;

import java.util.List;

import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;

/**
 * Adapter for the key/object selection dialogs (menus, banks, sounds). Rows and ids are those of
 * DlgKeyStringPairAdapter: the value is shown and the key is the row id.
 */
public class DlgKeyObjectPairAdapter extends DlgKeyStringPairAdapter {
    public DlgKeyObjectPairAdapter(Context context, List<ObjKeyObjectPair> items) {
        super(context, items);
    }
}
