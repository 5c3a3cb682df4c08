/*
 * Frames order-server packets. A subclass fixes its command and writes its body. makeNetBuffer
 * places the body after the header space, then fills the header with this package's start marker,
 * client key and the body length, and writes it.
 */
package norsaria.companyuser.mobileapp.protocol_order;

/**
 * Base of every packet sent to the order server. It keeps the header and frames the body that
 * the subclass writes.
 */
public abstract class PK_BASE_ORDER {
    private NETHEAD m_head = new NETHEAD();

    public void setHeadCmd(short cmd) {
        m_head.data_cmd = cmd;
    }

    public short getHeadCmd() {
        return m_head.data_cmd;
    }

    /**
     * Writes the body at buff_pos and returns its byte count.
     */
    protected abstract int writeBody(byte[] buff, int buff_pos);

    /**
     * The body is written first, right after the header space, so its length is known when the
     * header goes in front of it. The result is the whole length, header plus body, to send from
     * sendBuffer[0].
     */
    public int makeNetBuffer(byte[] sendBuffer) {
        // sendBuffer must hold the header plus the whole body; its length is not checked here.
        int body_len = writeBody(sendBuffer, ProtocolBase.NETHEAD_SIZE);

        m_head.data_soh = ProtocolBase.NETHEAD_SOH;
        m_head.data_key = ProtocolBase.NETHEAD_KEY_COMPANY_USER_APP;
        // The order header keeps the length as a short, hence the cast.
        m_head.data_len = (short)body_len;
        m_head.writeBuffer(sendBuffer, 0);

        return ProtocolBase.NETHEAD_SIZE + body_len;
    }
}
