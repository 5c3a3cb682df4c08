/*
 * Checks that TsUtil's encrypted string writer and reader agree on the byte layout, sharing one
 * buffer and a one-element int array as a moving offset. Writes go in order (empty string, Korean
 * text, one int byte), then reads repeat that order from the same start, so each read must advance
 * exactly as far as its write did.
 */
package norsaria.companyuser.mobileapp.tsutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class TsUtilTest {

    @Test
    public void encryptedStringsReadBackAsWritten() {
        String korean = "서울시 강남구 123";
        int koreanLen = korean.getBytes(StandardCharsets.UTF_8).length;
        byte[] buffer = new byte[128];
        // Starting at 3 rather than 0 shows that offsets are taken from the array, not from the
        // buffer start.
        int[] write = new int[]{3};

        TsUtil.writeStringToEncryptBinary(buffer, write, "");
        // An empty string still costs 4 bytes, so the length header is written even with no
        // content.
        assertEquals(3 + 4, write[0]);
        TsUtil.writeStringToEncryptBinary(buffer, write, korean);
        // The text is 23 UTF-8 bytes (three Hangul syllables of 3 bytes twice, two spaces, three
        // digits), so the offset reaches 3 + 4 + 4 + 23 = 34 and the text starts at 11.
        assertEquals(3 + 4 + 4 + koreanLen, write[0]);
        TsUtil.setByteWithInt(buffer, write, 77);
        // The string bytes on the wire are not the plain UTF-8 bytes.
        assertFalse(Arrays.equals(korean.getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(buffer, 11, 11 + koreanLen)));

        int[] read = new int[]{3};
        assertEquals("", TsUtil.readStringFromEncryptBinary(buffer, read));
        assertEquals(3 + 4, read[0]);
        assertEquals(korean, TsUtil.readStringFromEncryptBinary(buffer, read));
        assertEquals(77, TsUtil.intFromByte(buffer, read));
        // Reading stops at the same offset writing reached, so no step reads more or fewer bytes
        // than it wrote.
        assertEquals(write[0], read[0]);
    }
}
