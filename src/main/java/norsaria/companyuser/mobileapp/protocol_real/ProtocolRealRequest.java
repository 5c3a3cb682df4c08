/*
 * Builds the two packets the client sends to the real-time server, each carrying a single body
 * field. Each packet sets its command code in its no-argument constructor, which the value
 * constructor calls first. The body is written through TsUtil, which moves a shared write offset,
 * and parsingNetBuffer reads the same layout back from a given offset.
 */
package norsaria.companyuser.mobileapp.protocol_real;

import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * The client's packets to the real-time server; ProtocolRealCompanyUserApp holds the server's.
 * The server sends PK_LOCATE_BEGIN back (with an empty key) when it wants the client to ask for
 * the locations again.
 */
public class ProtocolRealRequest {
    public static final short NET_CMD_LOCATE_BEGIN = 1103;
    public static final short NET_CMD_DRIVER_CONTROL_TIMER = 1104;

    /**
     * Asks for the drivers' locations: the full list (1133) first, then updates. The key is the
     * HTTP login's, by which the server knows the user and its company.
     */
    public static class PK_LOCATE_BEGIN extends PK_BASE_REAL {
        public String m_login_key = "";

        public PK_LOCATE_BEGIN() { setHeadCmd(NET_CMD_LOCATE_BEGIN); }

        public PK_LOCATE_BEGIN(String loginKey) {
            this();
            m_login_key = loginKey;
        }

        @Override
        protected int writeNetBuffer(byte[] buffer, int offset) {
            // The one-element array lets TsUtil move the position forward. The difference from the
            // start is the body size: a 10-byte UTF-8 key gives 4 + 10 = 14.
            int[] writeOffset = new int[]{offset};
            TsUtil.writeStringToBinary(buffer, writeOffset, m_login_key);
            return writeOffset[0] - offset;
        }

        /**
         * Reads the layout that writeNetBuffer writes: an int count, then the UTF-8 bytes. An
         * empty key round-trips as the 4-byte count 0.
         */
        public void parsingNetBuffer(byte[] data, int offset) {
            int[] offsetRef = new int[]{offset};
            m_login_key = TsUtil.readStringFromBinary(data, offsetRef);
        }
    }

    /**
     * How many seconds more the server keeps sending location updates: -1 while a driver map is
     * open, 0 to stop.
     */
    public static class PK_DRIVER_CONTROL_TIMER extends PK_BASE_REAL {
        public int m_timer = 0;

        public PK_DRIVER_CONTROL_TIMER() { setHeadCmd(NET_CMD_DRIVER_CONTROL_TIMER); }

        public PK_DRIVER_CONTROL_TIMER(int timer) {
            this();
            m_timer = timer;
        }

        @Override
        protected int writeNetBuffer(byte[] buffer, int offset) {
            int[] writeOffset = new int[]{offset};
            // The timer goes out as one 4-byte little-endian int, so writeNetBuffer always returns
            // 4. The value -1 travels as four 0xFF bytes.
            TsUtil.setByteWithInt(buffer, writeOffset, m_timer);
            return writeOffset[0] - offset;
        }

        public void parsingNetBuffer(byte[] data, int offset) {
            int[] offsetRef = new int[]{offset};
            m_timer = TsUtil.intFromByte(data, offsetRef);
        }
    }
}
