/*
 * Gives every sync packet a header object. The subclass sets the command, and makeNetBuffer alone
 * fills in the start marker, client key and body length before writing the header in front of the
 * body that writeNetBuffer produced.
 */
package norsaria.companyuser.mobileapp.protocol_sync;

/**
 * Base of every sync packet. It keeps the header and frames the body that the subclass writes.
 */
public abstract class PK_BASE_SYNC {
    private NETHEAD m_head = new NETHEAD();

    public void setHeadCmd(short cmd) {
        m_head.data_cmd = cmd;
    }

    public short getHeadCmd() {
        return m_head.data_cmd;
    }

    /**
     * Writes the body at offset and returns its byte count. Packets that are only received (for
     * example PK_ORDER_ADD) keep this default, which writes no body.
     */
    protected int writeNetBuffer(byte[] buffer, int offset) {
        return 0;
    }

    /**
     * The body is written first, right after the header space, so its length is known when the
     * header goes in front of it. The result is the whole length, header plus body, to send from
     * sendBuffer[0].
     */
    public int makeNetBuffer(byte[] sendBuffer) {
        int body_len = writeNetBuffer(sendBuffer, ProtocolBase.NETHEAD_SIZE);

        m_head.data_soh = ProtocolBase.NETHEAD_SOH;
        m_head.data_key = ProtocolBase.NETHEAD_KEY_COMPANY_USER_APP;
        // The body length is narrowed to the header's short field. A 14-byte body sets data_len to
        // 14, and the method returns 8 + 14 = 22.
        m_head.data_len = (short)body_len;
        m_head.writeBuffer(sendBuffer, 0);

        return ProtocolBase.NETHEAD_SIZE + body_len;
    }
}
