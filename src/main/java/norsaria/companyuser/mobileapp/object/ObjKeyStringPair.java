/*
 * Plain holder of an int key and its label. The no-argument constructor leaves key at 0 and value
 * empty.
 */
package norsaria.companyuser.mobileapp.object;

/**
 * A key with its display text, one row of a selection dialog (new ObjKeyStringPair(0, "어드민")).
 * Both fields are public and may be changed in place.
 */
public class ObjKeyStringPair
{
    public int key = 0;
    public String value = "";

    // 생성자
    public ObjKeyStringPair() { }
    public ObjKeyStringPair(int _key, String _value) { key = _key; value = _value; }
}
