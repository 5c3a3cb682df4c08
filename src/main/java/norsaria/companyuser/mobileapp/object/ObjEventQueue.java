/*
 * Holds one received sync message: its header, body bytes and body length.
 */
package norsaria.companyuser.mobileapp.object;

import norsaria.companyuser.mobileapp.protocol_sync.NETHEAD;

public class ObjEventQueue {
    public NETHEAD recv_head_sync;
    public byte[] recv_body;
    public int body_len;
}
