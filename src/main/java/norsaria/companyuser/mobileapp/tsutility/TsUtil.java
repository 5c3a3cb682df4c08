package norsaria.companyuser.mobileapp.tsutility;

import java.nio.charset.StandardCharsets;

/**
 * Static helpers shared by the socket protocols. Every number on the wire is little-endian, and
 * every reader and writer that takes an int[] advances offset[0] past the bytes it used.
 */
public class TsUtil {

    /**
     * Start value of the key stream that writeStringToEncryptBinary and
     * readStringFromEncryptBinary XOR over the string bytes.
     */
    private static final int CRYPT_KEY_SEED = 0x6D;

    /**
     * True for null and for "".
     */
    public static boolean isEmptyString(String str) {
        return (null == str || 0 == str.length());
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // readers
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static short shortFromByte(byte[] buffer, int[] offset) {
        int pos = offset[0];
        offset[0] += 2;
        return (short)((buffer[pos] & 0xFF) | ((buffer[pos + 1] & 0xFF) << 8));
    }

    public static int intFromByte(byte[] buffer, int[] offset) {
        int value = intFromByte(buffer, offset[0]);
        offset[0] += 4;
        return value;
    }

    /**
     * Reads the 4 bytes at a fixed position; nothing is advanced.
     */
    public static int intFromByte(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFF)
                | ((buffer[offset + 1] & 0xFF) << 8)
                | ((buffer[offset + 2] & 0xFF) << 16)
                | ((buffer[offset + 3] & 0xFF) << 24);
    }

    public static long longFromByte(byte[] buffer, int[] offset) {
        long low = intFromByte(buffer, offset) & 0xFFFFFFFFL;
        long high = intFromByte(buffer, offset) & 0xFFFFFFFFL;
        return low | (high << 32);
    }

    /**
     * A double travels as the 8 bytes of its IEEE 754 bit pattern.
     */
    public static double doubleFromByte(byte[] buffer, int[] offset) {
        return Double.longBitsToDouble(longFromByte(buffer, offset));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // writers
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static void setByteWithShort(byte[] buffer, int[] offset, short value) {
        int pos = offset[0];
        buffer[pos] = (byte)value;
        buffer[pos + 1] = (byte)(value >> 8);
        offset[0] += 2;
    }

    public static void setByteWithInt(byte[] buffer, int[] offset, int value) {
        int pos = offset[0];
        buffer[pos] = (byte)value;
        buffer[pos + 1] = (byte)(value >> 8);
        buffer[pos + 2] = (byte)(value >> 16);
        buffer[pos + 3] = (byte)(value >> 24);
        offset[0] += 4;
    }

    public static void setByteWithLong(byte[] buffer, int[] offset, long value) {
        setByteWithInt(buffer, offset, (int)value);
        setByteWithInt(buffer, offset, (int)(value >> 32));
    }

    public static void setByteWithDouble(byte[] buffer, int[] offset, double value) {
        setByteWithLong(buffer, offset, Double.doubleToRawLongBits(value));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // strings
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Layout is an int byte count followed by the UTF-8 bytes. "" is the count 0 alone, 4 bytes.
     */
    public static void writeStringToBinary(byte[] buffer, int[] offset, String str) {
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        setByteWithInt(buffer, offset, bytes.length);
        System.arraycopy(bytes, 0, buffer, offset[0], bytes.length);
        offset[0] += bytes.length;
    }

    public static String readStringFromBinary(byte[] buffer, int[] offset) {
        int length = intFromByte(buffer, offset);
        String str = new String(buffer, offset[0], length, StandardCharsets.UTF_8);
        offset[0] += length;
        return str;
    }

    /**
     * Same layout as writeStringToBinary, but the UTF-8 bytes are XOR-ed with the key stream of
     * applyCryptKey. The count itself is written in the clear.
     */
    public static void writeStringToEncryptBinary(byte[] buffer, int[] offset, String str) {
        int start = offset[0] + 4;
        writeStringToBinary(buffer, offset, str);
        applyCryptKey(buffer, start, offset[0] - start);
    }

    /**
     * Reads what writeStringToEncryptBinary wrote. The key stream is applied to a copy, so the
     * received buffer is left as it was.
     */
    public static String readStringFromEncryptBinary(byte[] buffer, int[] offset) {
        int length = intFromByte(buffer, offset);
        byte[] bytes = new byte[length];
        System.arraycopy(buffer, offset[0], bytes, 0, length);
        applyCryptKey(bytes, 0, length);
        offset[0] += length;
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * XORs length bytes from offset with a key stream that starts at CRYPT_KEY_SEED for every
     * string; each next key byte is key * 29 + 0x47, kept to 8 bits. XOR is its own inverse, so
     * the same call encrypts and decrypts.
     */
    private static void applyCryptKey(byte[] buffer, int offset, int length) {
        int key = CRYPT_KEY_SEED;
        for (int i = 0; i < length; i++) {
            buffer[offset + i] ^= (byte)key;
            key = (key * 29 + 0x47) & 0xFF;
        }
    }
}
