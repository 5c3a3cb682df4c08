/*
 * Shared constants for sync-protocol packets: a start marker, an app key, an 8-byte header size
 * and a 2048-byte body limit.
 */
package norsaria.companyuser.mobileapp.protocol_sync;

public class ProtocolBase {
    public static final short NETHEAD_SOH = (short)0xF31D;
    public static final short NETHEAD_KEY_COMPANY_USER_APP = (short)0xAD71;
    public static final int NETHEAD_SIZE = 8;
    public static final int MAX_BODYSIZE = (2 *1024);
    public ProtocolBase() {
    }
}
