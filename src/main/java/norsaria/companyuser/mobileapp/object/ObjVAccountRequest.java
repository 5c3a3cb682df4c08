/*
 * Turns alternating names and values into one URL-encoded UTF-8 byte body, which the provider
 * classes return for posting.
 */
package norsaria.companyuser.mobileapp.object;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The form body that the virtual-account provider pages take (application/x-www-form-urlencoded,
 * UTF-8), shared by ObjVAccountKICC, ObjVAccountKsNet and ObjVAccountWelcome. Each provider page
 * serves both assigning and deleting, told apart by req_type.
 */
final class ObjVAccountRequest
{
    static final String ASSIGN = "assign";
    static final String DELETE = "delete";

    private ObjVAccountRequest() { }

    /**
     * Joins name, value, name, value, ... as "name=value&name=value", each value URL-encoded.
     */
    static byte[] form(Object... nameValues)
    {
        StringBuilder body = new StringBuilder();
        try
        {
            // Pairs are read two at a time. A trailing name with no value is dropped, so ("a", 1,
            // "b") gives "a=1".
            for (int i = 0; i + 1 < nameValues.length; i += 2)
            {
                // The '&' goes before every pair but the first, so no separator leads or trails.
                if (body.length() > 0) body.append('&');
                Object value = nameValues[i + 1];
                // Only the value is encoded; the name is appended as given. A value "a b" becomes
                // "a+b", and a null value becomes empty, as in "x=".
                body.append(nameValues[i]).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
