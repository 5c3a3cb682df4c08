package norsaria.companyuser.mobileapp.protocol_order;

import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * The 8-byte order header, four little-endian shorts: start marker, client key, command and body
 * length.
 */
public class NETHEAD {
    public short data_soh = 0;
    public short data_key = 0;
    public short data_cmd = 0;
    /**
     * Body bytes that follow the header, the header itself not included.
     */
    public short data_len = 0;

    public void init() {
        data_soh = 0;
        data_key = 0;
        data_cmd = 0;
        data_len = 0;
    }

    /**
     * Reads the 8 header bytes at offset. No field is checked here; the socket reader compares
     * data_soh itself.
     */
    public void parsingBuffer(byte[] buf, int offset) {
        int[] offsetRef = new int[]{offset};

        data_soh = TsUtil.shortFromByte(buf, offsetRef);
        data_key = TsUtil.shortFromByte(buf, offsetRef);
        data_cmd = TsUtil.shortFromByte(buf, offsetRef);
        data_len = TsUtil.shortFromByte(buf, offsetRef);
    }

    /**
     * Writes the fields in the order parsingBuffer reads them and returns the header size.
     */
    public int writeBuffer(byte[] buf, int offset) {
        int[] offsetRef = new int[]{offset};

        TsUtil.setByteWithShort(buf, offsetRef, data_soh);
        TsUtil.setByteWithShort(buf, offsetRef, data_key);
        TsUtil.setByteWithShort(buf, offsetRef, data_cmd);
        TsUtil.setByteWithShort(buf, offsetRef, data_len);

        return offsetRef[0] - offset;
    }
}
