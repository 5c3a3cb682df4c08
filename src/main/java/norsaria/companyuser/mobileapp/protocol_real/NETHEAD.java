/*
 * Reads and writes the fixed real-time header at a given offset of a byte array. It uses a
 * one-slot int array as a cursor that each TsUtil call moves forward. init resets the fields so
 * one header object can be reused.
 */
package norsaria.companyuser.mobileapp.protocol_real;

import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * The 16-byte real-time header, little-endian: start marker, client key and command as shorts, 2
 * reserved bytes, the body length as an int, then 4 more reserved bytes. Reserved bytes are
 * written as 0 and skipped when read.
 */
public class NETHEAD {
    public short data_soh = 0;
    public short data_key = 0;
    public short data_cmd = 0;
    /**
     * Body bytes that follow the header, the header itself not included. An int, because bodies
     * here may be longer than a short allows.
     */
    public int data_len = 0;

    public void init() {
        data_soh = 0;
        data_key = 0;
        data_cmd = 0;
        data_len = 0;
    }

    /**
     * Reads the 16 header bytes at offset. No field is checked here; the socket reader compares
     * data_soh itself.
     */
    public void parsingBuffer(byte[] buf, int offset) {
        // Layout from offset: marker at bytes 0–1, key at 2–3, command at 4–5, reserved 6–7,
        // length 8–11, and reserved 12–15.
        int[] offsetRef = new int[]{offset};

        data_soh = TsUtil.shortFromByte(buf, offsetRef);
        data_key = TsUtil.shortFromByte(buf, offsetRef);
        data_cmd = TsUtil.shortFromByte(buf, offsetRef);
        // The last 4 reserved bytes are never read, since the cursor is local and nothing after
        // them is parsed here.
        offsetRef[0] += 2;      // reserved
        data_len = TsUtil.intFromByte(buf, offsetRef);
    }

    /**
     * Writes the fields in the order parsingBuffer reads them, zeroes the reserved bytes, and
     * returns the header size.
     */
    public int writeBuffer(byte[] buf, int offset) {
        int[] offsetRef = new int[]{offset};

        TsUtil.setByteWithShort(buf, offsetRef, data_soh);
        TsUtil.setByteWithShort(buf, offsetRef, data_key);
        TsUtil.setByteWithShort(buf, offsetRef, data_cmd);
        TsUtil.setByteWithShort(buf, offsetRef, (short)0);     // reserved
        TsUtil.setByteWithInt(buf, offsetRef, data_len);
        TsUtil.setByteWithInt(buf, offsetRef, 0);              // reserved

        // 16 by the layout above, which equals ProtocolBase.NETHEAD_SIZE: three shorts, a zero
        // short, and two ints.
        return offsetRef[0] - offset;
    }
}
