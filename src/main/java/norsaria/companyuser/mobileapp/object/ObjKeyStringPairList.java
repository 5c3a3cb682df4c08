/*
 * Keeps key/text entries in insertion order; getObject walks them to map a chosen key back to its
 * entry.
 */
package norsaria.companyuser.mobileapp.object;

import java.util.ArrayList;

/**
 * A selection list of key/text pairs. Entries are looked up by key, not by position.
 */
public class ObjKeyStringPairList
{
    private ArrayList<ObjKeyStringPair> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<ObjKeyStringPair> getList() { return list; }

    /**
     * The first entry whose key equals key, or null when none does.
     */
    public ObjKeyStringPair getObject(int key)
    {
        for (ObjKeyStringPair item : list)
        {
            // Keys are compared with ==, so with duplicates the first entry added is returned.
            // Callers must handle the null that comes back when no key matches.
            if (item.key == key) return item;
        }
        return null;
    }
}
