/*
 * Defines the real-time packets that carry driver login, logout and location news to the client.
 * Each is a PK_BASE_REAL subclass whose constructor sets its command. Every packet has a write
 * method for makeNetBuffer and a parse method that reads a body at an offset. Both move a one-slot
 * int array cursor through TsUtil, so fields are taken in one fixed order. The locate packets
 * share a count-then-items body. The list packet's items extend the full locate item, while the
 * simple packet keeps its own lighter item.
 */
package norsaria.companyuser.mobileapp.protocol_real;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * Packets of the real-time server, which reports driver logins, logouts and locations to the
 * client. Strings use TsUtil's plain string encoding, as in the order protocol.
 */
public class ProtocolRealCompanyUserApp {
    //driver login cmd
    public static final short NET_CMD_DRIVER_LOGIN_TO_CLIENT            = 1111;
    /**
     * Each command value goes into the header through a packet constructor, so client and server
     * must agree on these numbers.
     */
    public static final short NET_CMD_DRIVER_LOGOUT_TO_CLIENT           = 1112;

    //driver locate cmd
    public static final short NET_CMD_DRIVER_LOCATE_TO_CLIENT           = 1132;
    public static final short NET_CMD_DRIVER_LOCATE_LIST_TO_CLIENT      = 1133;
    /**
     * The simple report has its own command, so its shorter items can be told from the full ones
     * by the header alone.
     */
    public static final short NET_CMD_DRIVER_LOCATE_TO_CLIENT_SIMPLE    = 1134;


    /**
     * A driver logged in: company and driver ids, then name, number, contact and device number.
     */
    public static class PK_DRIVER_LOGIN_TO_CLIENT extends PK_BASE_REAL {
        /**
         * On the wire the company id comes before the driver id. The logout body is the reverse,
         * with the driver id first.
         */
        public int m_company_id = 0;
        public int m_driver_id = 0;
        public String m_driver_name = "";
        public String m_driver_num = "";
        public String m_driver_contact_num = "";
        public String m_driver_device_num = "";

        /**
         * Setting the command here means makeNetBuffer needs no further setup before writing.
         */
        public PK_DRIVER_LOGIN_TO_CLIENT() { setHeadCmd(NET_CMD_DRIVER_LOGIN_TO_CLIENT); }

        @Override
        protected int writeNetBuffer(byte[] buffer, int offset) {
            // The one-slot array lets each TsUtil call advance a shared position; its distance
            // from offset at the end is the body length.
            int[] writeOffset = new int[]{offset};

            TsUtil.setByteWithInt(buffer, writeOffset, m_company_id);
            TsUtil.setByteWithInt(buffer, writeOffset, m_driver_id);
            TsUtil.writeStringToBinary(buffer, writeOffset, m_driver_name);
            TsUtil.writeStringToBinary(buffer, writeOffset, m_driver_num);
            TsUtil.writeStringToBinary(buffer, writeOffset, m_driver_contact_num);
            TsUtil.writeStringToBinary(buffer, writeOffset, m_driver_device_num);

            return writeOffset[0] - offset;
        }

        /**
         * Reads fields in the same order writeNetBuffer writes them. data must hold the whole body
         * from offset, since no bounds are checked here.
         */
        public void parsingNetBuffer(byte[] data, int offset) {
            int[] offsetRef = new int[]{offset};

            m_company_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_name = TsUtil.readStringFromBinary(data, offsetRef);
            m_driver_num = TsUtil.readStringFromBinary(data, offsetRef);
            m_driver_contact_num = TsUtil.readStringFromBinary(data, offsetRef);
            m_driver_device_num = TsUtil.readStringFromBinary(data, offsetRef);
        }
    }

    /**
     * A driver logged out: only the driver and company ids.
     */
    public static class PK_DRIVER_LOGOUT_TO_CLIENT extends PK_BASE_REAL {
        public int m_driver_id = 0;
        public int m_company_id = 0;

        public PK_DRIVER_LOGOUT_TO_CLIENT() { setHeadCmd(NET_CMD_DRIVER_LOGOUT_TO_CLIENT); }

        @Override
        protected int writeNetBuffer(byte[] buffer, int offset) {
            int[] writeOffset = new int[]{offset};

            // The body is two ints, 8 bytes, so makeNetBuffer returns 16 + 8 = 24.
            TsUtil.setByteWithInt(buffer, writeOffset, m_driver_id);
            TsUtil.setByteWithInt(buffer, writeOffset, m_company_id);

            return writeOffset[0] - offset;
        }

        public void parsingNetBuffer(byte[] data, int offset) {
            int[] offsetRef = new int[]{offset};

            // Must match the write above: driver id before company id.
            m_driver_id = TsUtil.intFromByte(data, offsetRef);
            m_company_id = TsUtil.intFromByte(data, offsetRef);
        }
    }

    /**
     * Locations of one or more drivers with their company ids and login state. The body is an int
     * item count followed by that many items.
     */
    public static class PK_DRIVER_LOCATE_TO_CLIENT extends PK_BASE_REAL {
        /**
         * Items are appended by parsingNetBuffer and never cleared here, so a reused packet keeps
         * its earlier items.
         */
        public ArrayList<locateItem> m_locate_list = new ArrayList<>();

        public PK_DRIVER_LOCATE_TO_CLIENT() { setHeadCmd(NET_CMD_DRIVER_LOCATE_TO_CLIENT); }

        @Override
        protected int writeNetBuffer(byte[] buffer, int offset) {
            int[] writeOffset = new int[]{offset};

            // With an empty list the body is only the 4-byte count, and makeNetBuffer returns 16 +
            // 4 = 20.
            TsUtil.setByteWithInt(buffer, writeOffset, m_locate_list.size());
            for (locateItem item : m_locate_list)
                item.writeNetBuffer(buffer, writeOffset);

            return writeOffset[0] - offset;
        }

        /**
         * Parsed items are appended to m_locate_list.
         */
        public void parsingNetBuffer(byte[] data, int offset) {
            int[] offsetRef = new int[]{offset};

            // The count comes straight from the data; a count of 0 or less leaves the list as it
            // was.
            int count = TsUtil.intFromByte(data, offsetRef);
            // Each item starts where the previous one ended, because all items share offsetRef. A
            // misread field therefore shifts every later item.
            for (int i = 0; i < count; i++) {
                locateItem item = new locateItem();
                item.parsingNetBuffer(data, offsetRef);
                m_locate_list.add(item);
            }
        }

        /**
         * One driver's location. The read and write below share the packet's cursor and must keep
         * the same field order.
         */
        public static class locateItem {
            public int m_driver_id = 0;
            public int m_company_id = 0;
            public int m_company_level_0_id = 0;
            public int m_company_level_1_id = 0;
            public int m_company_level_2_id = 0;
            public int m_company_level_3_id = 0;
            public int m_company_level_4_id = 0;
            public int m_company_parent_id = 0;
            public int m_is_login = 0;              // 1 접속중, 0 접속 안함
            public int m_locate_flag = 0;
            public double m_locate_x = 0d;
            public double m_locate_y = 0d;
            public long m_gps_time = 0L;
            public String m_locate_name = "";

            /**
             * Package-private, so only code in this package can call it. It writes ten ints, two
             * doubles, a long and the name, moving writeOffset past each.
             */
            void writeNetBuffer(byte[] buffer, int[] writeOffset) {
                TsUtil.setByteWithInt(buffer, writeOffset, m_driver_id);
                TsUtil.setByteWithInt(buffer, writeOffset, m_company_id);
                TsUtil.setByteWithInt(buffer, writeOffset, m_company_level_0_id);
                TsUtil.setByteWithInt(buffer, writeOffset, m_company_level_1_id);
                TsUtil.setByteWithInt(buffer, writeOffset, m_company_level_2_id);
                TsUtil.setByteWithInt(buffer, writeOffset, m_company_level_3_id);
                TsUtil.setByteWithInt(buffer, writeOffset, m_company_level_4_id);
                TsUtil.setByteWithInt(buffer, writeOffset, m_company_parent_id);
                TsUtil.setByteWithInt(buffer, writeOffset, m_is_login);
                TsUtil.setByteWithInt(buffer, writeOffset, m_locate_flag);
                TsUtil.setByteWithDouble(buffer, writeOffset, m_locate_x);
                TsUtil.setByteWithDouble(buffer, writeOffset, m_locate_y);
                TsUtil.setByteWithLong(buffer, writeOffset, m_gps_time);
                TsUtil.writeStringToBinary(buffer, writeOffset, m_locate_name);
            }

            /**
             * A field added here must be added at the same place in writeNetBuffer. In the list
             * packet's item it must come after the super call.
             */
            void parsingNetBuffer(byte[] data, int[] offsetRef) {
                m_driver_id = TsUtil.intFromByte(data, offsetRef);
                m_company_id = TsUtil.intFromByte(data, offsetRef);
                m_company_level_0_id = TsUtil.intFromByte(data, offsetRef);
                m_company_level_1_id = TsUtil.intFromByte(data, offsetRef);
                m_company_level_2_id = TsUtil.intFromByte(data, offsetRef);
                m_company_level_3_id = TsUtil.intFromByte(data, offsetRef);
                m_company_level_4_id = TsUtil.intFromByte(data, offsetRef);
                m_company_parent_id = TsUtil.intFromByte(data, offsetRef);
                m_is_login = TsUtil.intFromByte(data, offsetRef);
                m_locate_flag = TsUtil.intFromByte(data, offsetRef);
                m_locate_x = TsUtil.doubleFromByte(data, offsetRef);
                m_locate_y = TsUtil.doubleFromByte(data, offsetRef);
                m_gps_time = TsUtil.longFromByte(data, offsetRef);
                m_locate_name = TsUtil.readStringFromBinary(data, offsetRef);
            }
        }
    }

    /**
     * The full driver list with locations, sent when the client starts receiving locations. Each
     * item is a PK_DRIVER_LOCATE_TO_CLIENT item followed by the driver's name, number and contact.
     */
    public static class PK_DRIVER_LOCATE_LIST_TO_CLIENT extends PK_BASE_REAL {
        /**
         * Uses its own nested locateItem below, not PK_DRIVER_LOCATE_TO_CLIENT's, so parsing also
         * reads the three extra strings.
         */
        public ArrayList<locateItem> m_locate_list = new ArrayList<>();

        public PK_DRIVER_LOCATE_LIST_TO_CLIENT() { setHeadCmd(NET_CMD_DRIVER_LOCATE_LIST_TO_CLIENT); }

        @Override
        protected int writeNetBuffer(byte[] buffer, int offset) {
            int[] writeOffset = new int[]{offset};

            // Same count-then-items layout as the locate packet; only the item content differs.
            TsUtil.setByteWithInt(buffer, writeOffset, m_locate_list.size());
            for (locateItem item : m_locate_list)
                item.writeNetBuffer(buffer, writeOffset);

            return writeOffset[0] - offset;
        }

        /**
         * Parsed items are appended to m_locate_list.
         */
        public void parsingNetBuffer(byte[] data, int offset) {
            int[] offsetRef = new int[]{offset};

            // Appends to m_locate_list without clearing it, as the locate packet does.
            int count = TsUtil.intFromByte(data, offsetRef);
            for (int i = 0; i < count; i++) {
                locateItem item = new locateItem();
                // Calls the overriding parsingNetBuffer, so each item reads the base fields and
                // then its three strings before the next item begins.
                item.parsingNetBuffer(data, offsetRef);
                m_locate_list.add(item);
            }
        }

        /**
         * The PK_DRIVER_LOCATE_TO_CLIENT item followed by the driver's name, number and contact.
         */
        public static class locateItem extends PK_DRIVER_LOCATE_TO_CLIENT.locateItem {
            public String m_driver_name = "";
            public String m_driver_num = "";
            public String m_driver_contact_num = "";

            @Override
            void writeNetBuffer(byte[] buffer, int[] writeOffset) {
                // The base fields go first and the three strings follow, matching the order
                // parsingNetBuffer reads them in.
                super.writeNetBuffer(buffer, writeOffset);
                TsUtil.writeStringToBinary(buffer, writeOffset, m_driver_name);
                TsUtil.writeStringToBinary(buffer, writeOffset, m_driver_num);
                TsUtil.writeStringToBinary(buffer, writeOffset, m_driver_contact_num);
            }

            @Override
            void parsingNetBuffer(byte[] data, int[] offsetRef) {
                // super runs first, so the strings are read after the base item's name.
                super.parsingNetBuffer(data, offsetRef);
                m_driver_name = TsUtil.readStringFromBinary(data, offsetRef);
                m_driver_num = TsUtil.readStringFromBinary(data, offsetRef);
                m_driver_contact_num = TsUtil.readStringFromBinary(data, offsetRef);
            }
        }
    }

    /**
     * Short location report: per driver only the id and the coordinates. The body is an int item
     * count followed by that many items.
     */
    public static class PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE extends PK_BASE_REAL {
        /**
         * Items here are the small nested class, not the full locate item, so only the id and
         * coordinates exist.
         */
        public ArrayList<locateItem> m_locate_list = new ArrayList<>();

        public PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE() { setHeadCmd(NET_CMD_DRIVER_LOCATE_TO_CLIENT_SIMPLE); }

        @Override
        protected int writeNetBuffer(byte[] buffer, int offset) {
            int[] writeOffset = new int[]{offset};

            TsUtil.setByteWithInt(buffer, writeOffset, m_locate_list.size());
            // Each item is an int and two doubles, written inline rather than through an item
            // method.
            for (locateItem item : m_locate_list) {
                TsUtil.setByteWithInt(buffer, writeOffset, item.m_driver_id);
                TsUtil.setByteWithDouble(buffer, writeOffset, item.m_locate_x);
                TsUtil.setByteWithDouble(buffer, writeOffset, item.m_locate_y);
            }

            return writeOffset[0] - offset;
        }

        /**
         * Parsed items are appended to m_locate_list.
         */
        public void parsingNetBuffer(byte[] data, int offset) {
            int[] offsetRef = new int[]{offset};

            // A count of 0 or less adds nothing; otherwise every item read is appended after any
            // items already held.
            int count = TsUtil.intFromByte(data, offsetRef);
            for (int i = 0; i < count; i++) {
                locateItem item = new locateItem();
                item.m_driver_id = TsUtil.intFromByte(data, offsetRef);
                item.m_locate_x = TsUtil.doubleFromByte(data, offsetRef);
                item.m_locate_y = TsUtil.doubleFromByte(data, offsetRef);
                m_locate_list.add(item);
            }
        }

        /**
         * Has no write or parse methods of its own; the packet reads and writes its three fields
         * directly.
         */
        public static class locateItem {
            public int m_driver_id = 0;
            public double m_locate_x = 0d;
            public double m_locate_y = 0d;
        }
    }
}
