/*
 * Keeps key/text/object entries in insertion order and finds one by key with a linear scan.
 */
package norsaria.companyuser.mobileapp.object;

import java.util.ArrayList;

/**
 * A selection list of key/text/object triples, like ObjKeyStringPairList for ObjKeyObjectPair.
 */
public class ObjKeyObjectPairList
{
    private ArrayList<ObjKeyObjectPair> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<ObjKeyObjectPair> getList() { return list; }

    /**
     * The first entry whose key equals key, or null when none does.
     */
    public ObjKeyObjectPair getObject(int key)
    {
        for (ObjKeyObjectPair item : list)
        {
            // Duplicate keys are allowed, and the earliest one added wins. An empty list, or a key
            // that no entry has, falls through to null.
            if (item.key == key) return item;
        }
        return null;
    }
}
