package norsaria.companyuser.mobileapp.protocol_order;

/**
 * The order header: the same 8 bytes as the sync header, four little-endian shorts (start
 * marker, client key, command and body length).
 */
public class NETHEAD extends norsaria.companyuser.mobileapp.protocol_sync.NETHEAD {
}
