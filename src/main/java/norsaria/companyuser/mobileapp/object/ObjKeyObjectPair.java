/*
 * Extends the key/text pair with an untyped payload, which callers cast back to whatever type they
 * stored.
 */
package norsaria.companyuser.mobileapp.object;

/**
 * A key/text pair that also carries an object, for example a bank code behind a bank name. The
 * menus built in code pass null for obj.
 */
public class ObjKeyObjectPair extends ObjKeyStringPair
{
    public Object obj = null;

    // 생성자
    public ObjKeyObjectPair(int _key, String _value, Object _obj)
    {
        super(_key, _value);
        obj = _obj;
    }
}
