// Stand-in for the back end (not the real server), used by the tests and the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.protocol_order.PK_BASE_ORDER;
import norsaria.companyuser.mobileapp.protocol_order.ProtocolOrderCompanyUserApp;
import norsaria.companyuser.mobileapp.protocol_sync.NETHEAD;
import norsaria.companyuser.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolBase;
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp;
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp.PK_ORDER_ADD;
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp.PK_ORDER_STATE_CHANGE;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * The stand-in's sync and order socket servers on 127.0.0.1, speaking the app's protocol_sync and
 * protocol_order through its own packet classes.
 * <ul>
 *   <li>Sync: a login (PK_LOGIN_REQ, 1001) with a key of a BackEnd login is answered by
 *       PK_LOGIN_RES (1002) with result 1; any other key gets result -1 and the connection is
 *       closed. A PK_ALIVE (7001) is answered with the same PK_ALIVE. Logged-in clients get
 *       PK_ORDER_ADD (1201) for each order saved into {@value #ORDER_LIST}, and
 *       PK_ORDER_STATE_CHANGE (1203) for each {@value #ORDER_STATE_CHANGE} answered from the
 *       data's procedures; {@link BackEnd#messageLeft} sends a PK_JOBLOG (1101).</li>
 *   <li>Order: a login (PK_LOGIN_TO_SERVER, 1101) with a key of a BackEnd login is answered by the
 *       rows of {@value #ORDER_LIST} as PK_ORDER_ADD list pages (1201; pages 1 to max, as many
 *       rows a page as fit, at least one page); any other key closes the connection.</li>
 * </ul>
 * A packet field m_X takes the order row's value under "X" (the names the order save sends) or
 * else under ObjOrder's JSON name of X ("a0" for order_id, ...); fields with no value stay 0 or "".
 */
class OrderServers {
    static final String ORDER_LIST = "Order_List9";
    static final String ORDER_STATE_CHANGE = "Order_StateChange3";

    /** Packet fields whose ObjOrder field has another name (as ObjOrder.setData and changeState pair them). */
    private static final Map<String, String> ORDER_NAMES = Map.of(
            "reserved_field_int_1", "shop_cost_fast_amount",
            "reserved_field_int_2", "shop_cost_fast_time",
            "company_level_0_id", "company_company_level_0_id",
            "company_level_1_id", "company_company_level_1_id",
            "company_level_2_id", "company_company_level_2_id",
            "company_level_3_id", "company_company_level_3_id",
            "company_level_4_id", "company_company_level_4_id",
            "company_parent_id", "company_company_parent_id");

    private final BackEnd backEnd;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private ServerSocket syncSocket;
    private ServerSocket orderSocket;

    private class Client {
        final Socket socket;
        final boolean sync;
        volatile boolean loggedIn = false;

        Client(Socket socket, boolean sync) {
            this.socket = socket;
            this.sync = sync;
        }

        synchronized void send(byte[] buffer, int length) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(buffer, 0, length);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void send(PK_BASE_SYNC packet) {
            byte[] buffer = new byte[ProtocolBase.NETHEAD_SIZE + ProtocolBase.MAX_BODYSIZE];
            send(buffer, packet.makeNetBuffer(buffer));
        }

        void send(PK_BASE_ORDER packet) {
            byte[] buffer = new byte[ProtocolBase.NETHEAD_SIZE
                    + norsaria.companyuser.mobileapp.protocol_order.ProtocolBase.MAX_BODYSIZE];
            send(buffer, packet.makeNetBuffer(buffer));
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }

        /** Reads header and body of each packet until the connection ends. */
        void read() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                byte[] headBytes = new byte[ProtocolBase.NETHEAD_SIZE];
                while (true) {
                    in.readFully(headBytes);
                    short cmd;
                    byte[] body;
                    if (sync) {
                        NETHEAD head = new NETHEAD();
                        head.parsingBuffer(headBytes, 0);
                        cmd = head.data_cmd;
                        body = new byte[head.data_len];
                    } else {
                        norsaria.companyuser.mobileapp.protocol_order.NETHEAD head =
                                new norsaria.companyuser.mobileapp.protocol_order.NETHEAD();
                        head.parsingBuffer(headBytes, 0);
                        cmd = head.data_cmd;
                        body = new byte[head.data_len];
                    }
                    in.readFully(body);
                    if (sync) {
                        receiveSync(this, cmd, body);
                    } else {
                        receiveOrder(this, cmd, body);
                    }
                }
            } catch (IOException e) {
                close();
            }
        }
    }

    OrderServers(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    void start() throws IOException {
        syncSocket = listen(true);
        orderSocket = listen(false);
    }

    private ServerSocket listen(boolean sync) throws IOException {
        ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Client client = new Client(serverSocket.accept(), sync);
                    clients.add(client);
                    Thread reader = new Thread(client::read, sync ? "sync-stand-in-client" : "order-stand-in-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, sync ? "sync-stand-in-accept" : "order-stand-in-accept");
        accept.setDaemon(true);
        accept.start();
        return serverSocket;
    }

    int getSyncPort() {
        return syncSocket.getLocalPort();
    }

    int getOrderPort() {
        return orderSocket.getLocalPort();
    }

    void stop() {
        for (ServerSocket serverSocket : new ServerSocket[]{syncSocket, orderSocket}) {
            try {
                if (serverSocket != null) serverSocket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        for (Client client : clients) {
            client.close();
        }
    }

    private void receiveSync(Client client, short cmd, byte[] body) {
        if (cmd == ProtocolSyncCompanyUserApp.NET_CMD_LOGIN_REQ) {
            ProtocolSyncCompanyUserApp.PK_LOGIN_REQ login = new ProtocolSyncCompanyUserApp.PK_LOGIN_REQ("");
            login.parsingNetBuffer(body, 0);
            ProtocolSyncCompanyUserApp.PK_LOGIN_RES answer = new ProtocolSyncCompanyUserApp.PK_LOGIN_RES();
            if (backEnd.isLoginKey(login.m_login_key)) {
                answer.m_result_value = 1;
                client.send(answer);
                client.loggedIn = true;
            } else {
                answer.m_result_value = -1;
                answer.m_msg_body = BackEnd.MSG_NEED_LOGIN;
                client.send(answer);
                client.close();
            }
        } else if (cmd == ProtocolSyncCompanyUserApp.NET_CMD_ALIVE) {
            ProtocolSyncCompanyUserApp.PK_ALIVE alive = new ProtocolSyncCompanyUserApp.PK_ALIVE();
            alive.parsingNetBuffer(body, 0);
            client.send(new ProtocolSyncCompanyUserApp.PK_ALIVE(alive.m_data_0, alive.m_data_1));
        }
    }

    private void receiveOrder(Client client, short cmd, byte[] body) {
        if (cmd != ProtocolOrderCompanyUserApp.NET_LOGIN_TO_SERVER) return;
        ProtocolOrderCompanyUserApp.PK_LOGIN_TO_SERVER login = new ProtocolOrderCompanyUserApp.PK_LOGIN_TO_SERVER("");
        login.parsingNetBuffer(body, 0);
        if (!backEnd.isLoginKey(login.m_login_key)) {
            client.close();
            return;
        }
        client.loggedIn = true;
        JsonObject stored = backEnd.procedure(ORDER_LIST);
        JsonElement rows = stored == null ? null : stored.get("list");
        List<List<byte[]>> pages = new ArrayList<>();
        List<byte[]> page = new ArrayList<>();
        int size = 3 * 4; // count, page, max page
        if (rows != null && rows.isJsonArray()) {
            ProtocolOrderCompanyUserApp.PK_ORDER_ADD list = new ProtocolOrderCompanyUserApp.PK_ORDER_ADD();
            byte[] buffer = new byte[norsaria.companyuser.mobileapp.protocol_order.ProtocolBase.MAX_BODYSIZE];
            for (JsonElement row : rows.getAsJsonArray()) {
                ProtocolOrderCompanyUserApp.PK_ORDER_ADD.orderItem item = list.new orderItem();
                fill(item, item.getClass(), row.getAsJsonObject());
                byte[] record = Arrays.copyOf(buffer, writeFields(item, item.getClass(), buffer, 0, false));
                if (!page.isEmpty() && size + record.length > buffer.length) {
                    pages.add(page);
                    page = new ArrayList<>();
                    size = 3 * 4;
                }
                page.add(record);
                size += record.length;
            }
        }
        pages.add(page);
        for (int i = 0; i < pages.size(); i++) {
            client.send(orderPage(pages.get(i), i + 1, pages.size()));
        }
    }

    /** One protocol_order PK_ORDER_ADD list page: count, page, max page, then the records. */
    private static PK_BASE_ORDER orderPage(List<byte[]> records, int page, int maxPage) {
        PK_BASE_ORDER packet = new PK_BASE_ORDER() {
            @Override
            protected int writeBody(byte[] buff, int buff_pos) {
                int[] at = {buff_pos};
                TsUtil.setByteWithInt(buff, at, records.size());
                TsUtil.setByteWithInt(buff, at, page);
                TsUtil.setByteWithInt(buff, at, maxPage);
                for (byte[] record : records) {
                    System.arraycopy(record, 0, buff, at[0], record.length);
                    at[0] += record.length;
                }
                return at[0] - buff_pos;
            }
        };
        packet.setHeadCmd(ProtocolOrderCompanyUserApp.NET_CMD_ORDER_ADD);
        return packet;
    }

    /** Sends the saved order row to the logged-in sync clients as PK_ORDER_ADD. */
    void orderSaved(JsonObject row) {
        PK_ORDER_ADD packet = new PK_ORDER_ADD() {
            @Override
            protected int writeNetBuffer(byte[] buffer, int offset) {
                return writeFields(this, PK_ORDER_ADD.class, buffer, offset, true);
            }
        };
        fill(packet, PK_ORDER_ADD.class, row);
        sendToSync(packet);
    }

    /**
     * Order_StateChange3 (order_id, req_new_state_cd, extra_data_int: the new driver when above 0,
     * extra_data_var): sets the order's state and driver in the order rows and sends
     * PK_ORDER_STATE_CHANGE to the logged-in sync clients. An unknown order changes nothing.
     */
    void stateChanged(JsonArray orders, Map<String, String> params) {
        long orderId = Long.parseLong(params.getOrDefault("order_id", "0"));
        JsonObject row = null;
        for (JsonElement e : orders) {
            if (0 < orderId && e.isJsonObject() && number(e.getAsJsonObject(), "order_id") == orderId) {
                row = e.getAsJsonObject();
                break;
            }
        }
        if (row == null) return;
        PK_ORDER_STATE_CHANGE packet = new PK_ORDER_STATE_CHANGE() {
            @Override
            protected int writeNetBuffer(byte[] buffer, int offset) {
                return writeFields(this, PK_ORDER_STATE_CHANGE.class, buffer, offset, true);
            }
        };
        fill(packet, PK_ORDER_STATE_CHANGE.class, row);
        int driver = Integer.parseInt(params.getOrDefault("extra_data_int", "0"));
        packet.m_old_state_cd = (int) number(row, "state_cd");
        packet.m_new_state_cd = Integer.parseInt(params.get("req_new_state_cd"));
        packet.m_old_state_flag = (int) number(row, "state_flag");
        packet.m_new_state_flag = packet.m_old_state_flag;
        packet.m_old_driver_id = (int) number(row, "driver_id");
        packet.m_new_driver_id = 0 < driver ? driver : packet.m_old_driver_id;
        JsonElement name = row.get(rowName(row, "driver_name"));
        boolean sameDriver = packet.m_new_driver_id == packet.m_old_driver_id;
        packet.m_new_driver_name = sameDriver && name != null ? name.getAsString() : "";
        packet.m_change_datetime_ticks = System.currentTimeMillis() / 1000;
        packet.m_change_extra_int_data = driver;
        packet.m_change_extra_var_data = params.getOrDefault("extra_data_var", "");
        row.addProperty(rowName(row, "state_cd"), packet.m_new_state_cd);
        row.addProperty(rowName(row, "driver_id"), packet.m_new_driver_id);
        row.addProperty(rowName(row, "driver_name"), packet.m_new_driver_name);
        sendToSync(packet);
    }

    /**
     * A job log (PK_JOBLOG, 1101) to the logged-in sync clients, as the server sends one when a
     * driver (job type 301) or a shop (306) leaves the company a message (dataKey: its msg_id) or
     * a notice is posted for the companies (211; dataKey: its nid).
     * The company fields and data stay 0.
     */
    void jobLog(int jobType, long dataKey) {
        ProtocolSyncCompanyUserApp.PK_JOBLOG packet = new ProtocolSyncCompanyUserApp.PK_JOBLOG() {
            @Override
            protected int writeNetBuffer(byte[] buffer, int offset) {
                int[] at = {offset};
                TsUtil.setByteWithLong(buffer, at, job_id);
                TsUtil.setByteWithInt(buffer, at, job_target);
                TsUtil.setByteWithInt(buffer, at, job_type);
                for (int i = 0; i < 8; i++) TsUtil.setByteWithInt(buffer, at, 0);
                TsUtil.setByteWithLong(buffer, at, data_key);
                for (int value : data) TsUtil.setByteWithInt(buffer, at, value);
                return at[0] - offset;
            }
        };
        packet.job_type = jobType;
        packet.data_key = dataKey;
        sendToSync(packet);
    }

    private void sendToSync(PK_BASE_SYNC packet) {
        byte[] buffer = new byte[ProtocolBase.NETHEAD_SIZE + ProtocolBase.MAX_BODYSIZE];
        int length = packet.makeNetBuffer(buffer);
        for (Client client : clients) {
            if (client.sync && client.loggedIn) client.send(buffer, length);
        }
    }

    /** The row's name for an ObjOrder field: the field's own name, else its JSON name if the row has that. */
    private static String rowName(JsonObject row, String field) {
        if (row.has(field)) return field;
        try {
            SerializedName json = ObjOrder.class.getField(field).getAnnotation(SerializedName.class);
            if (json != null && row.has(json.value())) return json.value();
        } catch (NoSuchFieldException e) {
            // not an ObjOrder field
        }
        return field;
    }

    private static long number(JsonObject row, String field) {
        JsonElement v = row.get(rowName(row, field));
        try {
            return v != null && v.isJsonPrimitive() ? v.getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sets each m_X field of the packet from the order row (see the class comment). */
    private static void fill(Object packet, Class<?> type, JsonObject row) {
        for (Field f : type.getDeclaredFields()) {
            if (!f.getName().startsWith("m_")) continue;
            String field = f.getName().substring(2);
            JsonElement v = row.get(rowName(row, ORDER_NAMES.getOrDefault(field, field)));
            if (v == null || !v.isJsonPrimitive()) continue;
            try {
                if (f.getType() == long.class) f.setLong(packet, v.getAsLong());
                else if (f.getType() == int.class) f.setInt(packet, v.getAsInt());
                else if (f.getType() == double.class) f.setDouble(packet, v.getAsDouble());
                else if (f.getType() == String.class) f.set(packet, v.getAsString());
            } catch (NumberFormatException e) {
                // not a number: the field keeps its default
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Writes the m_* fields of a packet in their declared order (as the JVM lists them), which is
     * the order its parsingNetBuffer reads them; strings as the sync protocol (encrypted) or the order protocol
     * (plain) carries them. Returns the byte count.
     */
    private static int writeFields(Object packet, Class<?> type, byte[] buffer, int offset, boolean encrypted) {
        int[] at = {offset};
        try {
            for (Field f : type.getDeclaredFields()) {
                if (!f.getName().startsWith("m_")) continue;
                if (f.getType() == long.class) TsUtil.setByteWithLong(buffer, at, f.getLong(packet));
                else if (f.getType() == int.class) TsUtil.setByteWithInt(buffer, at, f.getInt(packet));
                else if (f.getType() == double.class) TsUtil.setByteWithDouble(buffer, at, f.getDouble(packet));
                else if (encrypted) TsUtil.writeStringToEncryptBinary(buffer, at, (String) f.get(packet));
                else TsUtil.writeStringToBinary(buffer, at, (String) f.get(packet));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return at[0] - offset;
    }
}
