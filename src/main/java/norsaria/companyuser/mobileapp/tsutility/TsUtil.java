/*
 * Converts numbers and strings to and from the little-endian byte layouts of the socket packets.
 * The long and double forms are built on the int form, and strings add a 4-byte count in front of
 * their bytes. The rest are separate stateless helpers: Hangul-aware search and number wording,
 * money, distance and address text, time formats, order-state colours and icons, map screen
 * choice, and device queries. The only shared values are the constant key seed and the consonant
 * table, and none of the methods keep state between calls.
 */
package norsaria.companyuser.mobileapp.tsutility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.service.BackgroundService;
import norsaria.companyuser.mobileapp.ui.map.DaumMapBoundsViewActivity;
import norsaria.companyuser.mobileapp.ui.map.DriverControlMapActivity;
import norsaria.companyuser.mobileapp.ui.map.GoogleMapViewActivity;
import norsaria.companyuser.mobileapp.ui.map.NaverMapBoundsViewActivity;

/**
 * Static helpers. The socket protocols use the binary readers and writers: every number on the
 * wire is little-endian, and every reader and writer that takes an int[] advances offset[0] past
 * the bytes it used. The screens use the text, time, device and display helpers further down.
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
        // pos is taken before the offset moves, so the bytes read are the ones at the caller's
        // position. The low byte comes first: 0x34 then 0x12 gives 0x1234.
        int pos = offset[0];
        offset[0] += 2;
        // The & 0xFF masks stop each byte from sign-extending. The final cast keeps 16 bits, so
        // 0xFF 0xFF gives -1.
        return (short)((buffer[pos] & 0xFF) | ((buffer[pos + 1] & 0xFF) << 8));
    }

    public static int intFromByte(byte[] buffer, int[] offset) {
        // Delegates to the fixed-position reader, then moves the offset past the 4 bytes it read.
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
        // Masking with 0xFFFFFFFFL stops a negative low int from filling the upper 32 bits with
        // ones. The low word comes first, the order setByteWithLong writes.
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
        // The (byte) casts keep the low 8 bits of each shifted value, so 0x1234 is written as
        // 0x34, 0x12.
        buffer[pos] = (byte)value;
        buffer[pos + 1] = (byte)(value >> 8);
        offset[0] += 2;
    }

    public static void setByteWithInt(byte[] buffer, int[] offset, int value) {
        int pos = offset[0];
        // Same byte order that intFromByte reads: 300 is written as 0x2C, 0x01, 0x00, 0x00.
        buffer[pos] = (byte)value;
        buffer[pos + 1] = (byte)(value >> 8);
        buffer[pos + 2] = (byte)(value >> 16);
        buffer[pos + 3] = (byte)(value >> 24);
        offset[0] += 4;
    }

    public static void setByteWithLong(byte[] buffer, int[] offset, long value) {
        // Writes the low 32 bits first, then the high 32, the order longFromByte reads.
        setByteWithInt(buffer, offset, (int)value);
        setByteWithInt(buffer, offset, (int)(value >> 32));
    }

    public static void setByteWithDouble(byte[] buffer, int[] offset, double value) {
        // The raw bits keep every NaN's exact pattern, so doubleFromByte gets back the same 8
        // bytes.
        setByteWithLong(buffer, offset, Double.doubleToRawLongBits(value));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // strings
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Layout is an int byte count followed by the UTF-8 bytes. "" is the count 0 alone, 4 bytes.
     */
    public static void writeStringToBinary(byte[] buffer, int[] offset, String str) {
        // The count is the UTF-8 byte count, not the character count. A two-syllable Hangul string
        // takes 6 bytes, so it is written as count 6 plus 6 bytes, 10 in all. The buffer needs
        // that much room from offset[0], or System.arraycopy throws.
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        setByteWithInt(buffer, offset, bytes.length);
        System.arraycopy(bytes, 0, buffer, offset[0], bytes.length);
        offset[0] += bytes.length;
    }

    public static String readStringFromBinary(byte[] buffer, int[] offset) {
        // The count read first tells how many bytes to decode. Afterwards the offset sits just
        // past the string, where the next field starts.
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
        // start skips the 4-byte count, so only the string bytes are XOR-ed. After the write,
        // offset[0] - start is exactly the UTF-8 byte count.
        int start = offset[0] + 4;
        writeStringToBinary(buffer, offset, str);
        applyCryptKey(buffer, start, offset[0] - start);
    }

    /**
     * Reads what writeStringToEncryptBinary wrote. The key stream is applied to a copy, so the
     * received buffer is left as it was.
     */
    public static String readStringFromEncryptBinary(byte[] buffer, int[] offset) {
        // The count was written in the clear, so it is read as a plain int before any key byte is
        // applied.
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
        // The key starts again from the seed on every call. Each byte's key therefore depends only
        // on its position within its own string, so writer and reader stay in step without any
        // shared state.
        int key = CRYPT_KEY_SEED;
        for (int i = 0; i < length; i++) {
            buffer[offset + i] ^= (byte)key;
            // The mask keeps key between 0 and 255, so the multiplication never grows, however
            // long the string is.
            key = (key * 29 + 0x47) & 0xFF;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // text
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Initial consonants of the Hangul syllables, in syllable order (19 of them).
     */
    private static final String HANGUL_CHOSUNG = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";

    /**
     * True when text contains key exactly as given; false for a null text.
     */
    public static boolean isContainsString(String text, String key) {
        return (null != text && text.contains(key));
    }

    /**
     * Name search of the list filters: true when key occurs in text, ignoring case, where a
     * consonant in key (ㄱ to ㅎ) also matches any syllable starting with it. "ㅅㅇ" and "서ㅇ"
     * both find "서울".
     */
    public static boolean isTextSearch(String text, String key) {
        if (null == text) return false;
        // Tries every start position where the key still fits. An empty key matches at start 0 for
        // any non-null text, "" included.
        for (int start = 0; start + key.length() <= text.length(); start++) {
            int i = 0;
            while (i < key.length() && isSearchCharMatch(text.charAt(start + i), key.charAt(i))) i++;
            if (i == key.length()) return true;
        }
        return false;
    }

    private static boolean isSearchCharMatch(char textChar, char keyChar) {
        // Lower-casing both sides makes Latin letters match regardless of case. Hangul has no
        // case, so here the comparison is exact.
        if (Character.toLowerCase(textChar) == Character.toLowerCase(keyChar)) return true;
        // Outside the syllable block U+AC00 to U+D7A3, only the exact match above counts.
        if (textChar < 0xAC00 || 0xD7A3 < textChar) return false;
        // Each initial consonant leads a run of 21 × 28 = 588 syllables, so dividing the distance
        // from 가 gives the consonant index. For 서 (U+C11C) the distance is 5404, 5404 / 588 = 9,
        // and index 9 is ㅅ.
        return HANGUL_CHOSUNG.charAt((textChar - 0xAC00) / (21 * 28)) == keyChar;
    }

    /**
     * True when the last character is a Hangul syllable with a final consonant, so a particle
     * such as "으로" rather than "로" follows it. Only the very last character is looked at.
     */
    public static boolean isIncludeJongSung(String str) {
        // The empty check comes first, because charAt(length - 1) would throw on "".
        if (isEmptyString(str)) return false;
        char last = str.charAt(str.length() - 1);
        // The remainder mod 28 is the final-consonant index, with 0 meaning none. 서 is 5404 from
        // 가, and 5404 % 28 = 0, so it gives false; 울 gives 8, so it gives true.
        return (0xAC00 <= last && last <= 0xD7A3 && 0 != (last - 0xAC00) % 28);
    }

    /**
     * True when the last character is a digit, e.g. an address ending in a lot number.
     */
    public static boolean isEndStringNumber(String str) {
        if (isEmptyString(str)) return false;
        return Character.isDigit(str.charAt(str.length() - 1));
    }

    /**
     * Reads a string of digits as Korean number words for TTS: "3500" gives "삼천오백", "12000"
     * gives "일만이천", "0" gives "영". Anything other than plain digits comes back unchanged.
     */
    public static String convertHangul(String number) {
        if (null == number || !number.matches("[0-9]+")) return number;
        String[] digits = { "", "일", "이", "삼", "사", "오", "육", "칠", "팔", "구" };
        String[] units = { "", "십", "백", "천" };
        String[] groups = { "", "만", "억", "조", "경" };
        StringBuilder result = new StringBuilder();
        boolean groupHasValue = false;
        int length = number.length();
        // Trace of "12000". The 1 sits at pos 4, where 일 is kept; unit "" and the group word 만
        // follow. The 2 at pos 3 adds 이천. The zeros add nothing, and at pos 0 the group is empty,
        // so no word is added. The result is 일만이천.
        for (int i = 0; i < length; i++) {
            int digit = number.charAt(i) - '0';
            // pos counts places from the right. pos % 4 picks 십, 백 or 천 within a group of four,
            // and pos / 4 picks the group word, which covers pos / 4 from 0 to 4, up to 20 digits.
            int pos = length - 1 - i;
            if (0 < digit) {
                // 십, 백 and 천 are read without a leading 일.
                if (1 < digit || 0 == pos % 4) result.append(digits[digit]);
                result.append(units[pos % 4]);
                groupHasValue = true;
            }
            // A group word is added only when one of its four digits was non-zero. So "100000000"
            // gives 일억, with no 만 after it.
            if (0 == pos % 4) {
                if (groupHasValue) result.append(groups[pos / 4]);
                groupHasValue = false;
            }
        }
        // An all-zero input such as "000" appends nothing, so the result falls back to 영.
        return (0 == result.length()) ? "영" : result.toString();
    }

    public static String stringReverse(String str) {
        // StringBuilder.reverse keeps surrogate pairs in order, so characters outside the BMP stay
        // whole.
        return new StringBuilder(str).reverse().toString();
    }

    /**
     * Base64 (android.util.Base64.DEFAULT) of the UTF-8 bytes. The output carries line breaks,
     * which callers strip.
     */
    public static String getBase64encode(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * Won with thousands separators: 12500 gives "12,500". Callers strip the commas to read it
     * back.
     */
    public static String formatMoney(int money) {
        // Locale.US fixes the separator to a comma whatever the device locale is. A negative
        // amount keeps its sign: -1500 gives "-1,500".
        return String.format(Locale.US, "%,d", money);
    }

    /**
     * Metres as kilometres with one decimal, the rest truncated: 2350 gives "2.3km".
     */
    public static String formatDistance(int distance) {
        // Integer division truncates instead of rounding: 999 gives "0.9km" and 1050 gives
        // "1.0km".
        return String.format(Locale.US, "%d.%dkm", distance / 1000, (distance % 1000) / 100);
    }

    /**
     * The arrival address text for the address view type: 1 is the road-name address
     * (alternative address), anything else the lot-number address. When the chosen one is empty
     * the other is shown.
     */
    public static String getLocateAddress(int viewType, String address, String alternativeAddress) {
        String text = (1 == viewType) ? alternativeAddress : address;
        if (isEmptyString(text)) {
            text = (1 == viewType) ? address : alternativeAddress;
        }
        return text;
    }

    /**
     * The location name, a space and the address chosen as above.
     */
    public static String getLocateAddress(int viewType, String name, String address, String alternativeAddress) {
        return name + " " + getLocateAddress(viewType, address, alternativeAddress);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // time
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Unix time in whole seconds, as the int that the ticks fields and the "lts" parameter use.
     */
    public static int getCurrentTimeStampSecond() {
        // Integer division drops the milliseconds before the cast: 12,345 ms gives 12.
        return (int)(System.currentTimeMillis() / 1000);
    }

    /**
     * Milliseconds to the short local time of the lists, "HH:mm".
     */
    public static String getTimeStampToDateTime(long timeMillis) {
        // A new formatter on each call means no instance is shared between threads. The device's
        // default time zone applies.
        return new SimpleDateFormat("HH:mm", Locale.KOREA).format(new Date(timeMillis));
    }

    /**
     * Seconds to the full local date and time, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimeStampToDateTimeLong(int timeSecond) {
        // Multiplying by 1000L happens in long arithmetic, so large second counts do not overflow
        // an int.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date(timeSecond * 1000L));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // display
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Default order-list row colour (ARGB) of order state 0 to 7: the light state tints of
     * colors.xml (order_background_N). Other states take state 0's.
     */
    public static int getDefOrderStateColor(int state) {
        int[] colors = { 0xFFF3D9F7, 0xFFD6DAF2, 0xFFCDEFFD, 0xFFFFE3C2,
                         0xFFD4EDD5, 0xFFE3D9D5, 0xFFFFF6B0, 0xFFFFD6DA };
        // States out of range, negative ones included, fall back to index 0.
        return (0 <= state && state < colors.length) ? colors[state] : colors[0];
    }

    /**
     * Same for the night skin (15): the dark state colours of colors.xml (order_N).
     */
    public static int getDefOrderStateColorNight(int state) {
        int[] colors = { 0xFF7B1FA2, 0xFF283593, 0xFF01579B, 0xFFB33C00,
                         0xFF1B5E20, 0xFF5D4037, 0xFF6E5600, 0xFFB71C1C };
        return (0 <= state && state < colors.length) ? colors[state] : colors[0];
    }

    /**
     * Drawable for an order's food flags, or 0 when neither is set: food ready (package ready)
     * shows ic_small_auto, food cooked after dispatch shows ic_small_pause.
     */
    public static int getExtraFlagImage(int extraFlag) {
        // The package-ready flag is checked first, so an order with both flags shows
        // ic_small_auto.
        if (0 < (extraFlag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_DELIVERY_PACKEAGE_READY.getValue())) {
            return R.drawable.ic_small_auto;
        }
        if (0 < (extraFlag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FOOD_AFTER_BAECHA.getValue())) {
            return R.drawable.ic_small_pause;
        }
        return 0;
    }

    /**
     * Bit of a quick-menu id in AppDoc.mQuickMenu: id n is bit n.
     */
    public static int getQuickMenuFlag(int menuId) {
        // Java uses only the low 5 bits of an int shift count, so ids 0 to 31 give distinct bits
        // and id 32 gives bit 0 again.
        return 1 << menuId;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // map
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The map screen of the map type setting (AppDoc.mMapType): 2 Daum, 3 Google; 1 and any other
     * value Naver, as the driver map chooses its map.
     */
    public static Class<?> getMapClass(int mapType) {
        if (2 == mapType) {
            return DaumMapBoundsViewActivity.class;
        }
        if (3 == mapType) {
            return GoogleMapViewActivity.class;
        }
        return NaverMapBoundsViewActivity.class;
    }

    /**
     * The driver map, whatever the map type: the screen picks its map fragment by the type itself.
     */
    public static Class<?> getMapDriverControlClass(int mapType) {
        return DriverControlMapActivity.class;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // device
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * True when every permission is granted. Otherwise asks for the missing ones with
     * requestCode, whose result arrives in onRequestPermissionsResult, and returns false.
     */
    public static boolean checkRequestPermissions(Activity activity, int requestCode, String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        // Collects only the permissions not granted, so the request asks for just those.
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        // An empty permissions argument also returns true without asking for anything.
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    public static boolean isNetworkUse(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both count as not connected.
        NetworkInfo info = (null == manager) ? null : manager.getActiveNetworkInfo();
        return (null != info && info.isConnected());
    }

    /**
     * The SIM's line number with +82 turned into the domestic 0, or "" when it is unknown or the
     * phone permission is missing.
     */
    @SuppressLint({ "MissingPermission", "HardwareIds" })
    public static String getDevicePhoneNumber(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = manager.getLine1Number();
            if (null == number) return "";
            // Only a leading "+82" is replaced, so a number starting "+8210" becomes "010…".
            // Numbers without that prefix come back as they are.
            if (number.startsWith("+82")) number = "0" + number.substring(3);
            return number;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getDevicePhoneModel() {
        return Build.MODEL;
    }

    /**
     * A UUID derived from ANDROID_ID, so it stays the same for this app on this device.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (null == androidId) androidId = "";
        // nameUUIDFromBytes gives an MD5-based version 3 UUID, so equal ids always give equal
        // UUIDs.
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * Guess from the build properties that the app runs on an emulator.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    /**
     * True while BackgroundService runs.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares class names over all running services that the system reports, and stops at the
        // first that matches BackgroundService.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (BackgroundService.class.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }
}
