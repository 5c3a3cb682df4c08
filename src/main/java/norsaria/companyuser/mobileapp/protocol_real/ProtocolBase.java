/*
 * Fixes the values both ends of the real-time link share: header size, start marker, this client's
 * key and the body size limit.
 */
package norsaria.companyuser.mobileapp.protocol_real;

/**
 * Header constants and the body size limit shared by the real-time (driver location) protocol
 * packets.
 */
public class ProtocolBase {
    public static final int MAX_BODYSIZE = 40960;

    public static final short NETHEAD_SOH = 5507;
    public static final short NETHEAD_KEY_COMPANY_USER_APP = 5110;
    public static final int NETHEAD_SIZE = 16;
}
