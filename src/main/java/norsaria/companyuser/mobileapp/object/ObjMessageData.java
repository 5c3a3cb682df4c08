/*
 * Pairs a message type number with the key used to fetch its content; TYPE.fromOrdinal turns the
 * number back into a kind.
 */
package norsaria.companyuser.mobileapp.object;

/**
 * A message, notice or system message that a sync packet announced: its type and the key with
 * which its content is requested.
 */
public class ObjMessageData {
    public enum TYPE {
        MSG_FROM_DRIVER,
        MSG_FROM_SHOP,
        NOTICE;

        private static final TYPE[] allTypes = values();

        /**
         * Valid only for 0 to 2, for example 2 gives NOTICE; any other value throws
         * ArrayIndexOutOfBoundsException.
         */
        public static TYPE fromOrdinal(int n) {
            return allTypes[n];
        }
    }

    public int message_type = 0;
    public long message_key = 0L;

    public ObjMessageData(int message_type, long message_key) {
        this.message_type = message_type;
        this.message_key = message_key;
    }
}
