// Stand-in for the back end (not the real server), used by the tests and the README's start command.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import norsaria.companyuser.mobileapp.protocol_real.NETHEAD;
import norsaria.companyuser.mobileapp.protocol_real.PK_BASE_REAL;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolBase;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealRequest;

/**
 * The stand-in's real-time (driver location) socket server, speaking the app's protocol_real on
 * 127.0.0.1. A client that asks for locations (PK_LOCATE_BEGIN with a key of a BackEnd login) gets
 * the data file's "driver_locations" as the full list (1133), then the short report (1134) every
 * second while the timer it last sent (PK_DRIVER_CONTROL_TIMER) is not 0. A timer other than 0
 * is answered with PK_LOCATE_BEGIN (empty key), the server's request that the client ask for the
 * locations. Other packets and unknown keys get no answer. A driver_locations row:
 * {@code {"driver_id":7, "company_id":10, "driver_name":"..", "driver_num":"..",
 * "driver_contact_num":"..", "is_login":1, "locate_x":127.03, "locate_y":37.50, "locate_name":".."}}
 */
class RealServer {
    private final BackEnd backEnd;
    private final JsonArray drivers;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor();
    private ServerSocket serverSocket;

    private class Client {
        final Socket socket;
        volatile boolean begun = false;
        volatile int timer = -1;

        Client(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(PK_BASE_REAL packet) {
            byte[] buffer = new byte[ProtocolBase.NETHEAD_SIZE + ProtocolBase.MAX_BODYSIZE];
            int length = packet.makeNetBuffer(buffer);
            try {
                OutputStream out = socket.getOutputStream();
                out.write(buffer, 0, length);
                out.flush();
            } catch (IOException e) {
                close();
            }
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
                    NETHEAD head = new NETHEAD();
                    head.parsingBuffer(headBytes, 0);
                    byte[] body = new byte[head.data_len];
                    in.readFully(body);
                    receive(this, head.data_cmd, body);
                }
            } catch (IOException e) {
                close();
            }
        }
    }

    RealServer(BackEnd backEnd, JsonArray drivers) {
        this.backEnd = backEnd;
        this.drivers = drivers;
    }

    void start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Client client = new Client(serverSocket.accept());
                    clients.add(client);
                    Thread reader = new Thread(client::read, "real-stand-in-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "real-stand-in-accept");
        accept.setDaemon(true);
        accept.start();
        pusher.scheduleWithFixedDelay(this::push, 1, 1, TimeUnit.SECONDS);
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        pusher.shutdownNow();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Client client : clients) {
            client.close();
        }
    }

    private void receive(Client client, short cmd, byte[] body) {
        if (cmd == ProtocolRealRequest.NET_CMD_LOCATE_BEGIN) {
            ProtocolRealRequest.PK_LOCATE_BEGIN begin = new ProtocolRealRequest.PK_LOCATE_BEGIN();
            begin.parsingNetBuffer(body, 0);
            if (backEnd.isLoginKey(begin.m_login_key)) {
                client.begun = true;
                client.send(locateList());
            }
        } else if (cmd == ProtocolRealRequest.NET_CMD_DRIVER_CONTROL_TIMER) {
            ProtocolRealRequest.PK_DRIVER_CONTROL_TIMER timer = new ProtocolRealRequest.PK_DRIVER_CONTROL_TIMER();
            timer.parsingNetBuffer(body, 0);
            client.timer = timer.m_timer;
            if (timer.m_timer != 0) {
                // a driver map opened: the client is asked to begin (it answers with PK_LOCATE_BEGIN)
                client.send(new ProtocolRealRequest.PK_LOCATE_BEGIN());
            }
        }
    }

    private void push() {
        for (Client client : clients) {
            if (client.begun && client.timer != 0) {
                client.send(locateSimple());
            }
        }
    }

    private PK_DRIVER_LOCATE_LIST_TO_CLIENT locateList() {
        PK_DRIVER_LOCATE_LIST_TO_CLIENT packet = new PK_DRIVER_LOCATE_LIST_TO_CLIENT();
        for (JsonElement e : drivers) {
            JsonObject d = e.getAsJsonObject();
            PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem item = new PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem();
            item.m_driver_id = integer(d, "driver_id");
            item.m_company_id = integer(d, "company_id");
            item.m_is_login = integer(d, "is_login");
            item.m_locate_x = number(d, "locate_x");
            item.m_locate_y = number(d, "locate_y");
            item.m_gps_time = System.currentTimeMillis() / 1000;
            item.m_locate_name = text(d, "locate_name");
            item.m_driver_name = text(d, "driver_name");
            item.m_driver_num = text(d, "driver_num");
            item.m_driver_contact_num = text(d, "driver_contact_num");
            packet.m_locate_list.add(item);
        }
        return packet;
    }

    private PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE locateSimple() {
        PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE packet = new PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE();
        for (JsonElement e : drivers) {
            JsonObject d = e.getAsJsonObject();
            PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem item = new PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem();
            item.m_driver_id = integer(d, "driver_id");
            item.m_locate_x = number(d, "locate_x");
            item.m_locate_y = number(d, "locate_y");
            packet.m_locate_list.add(item);
        }
        return packet;
    }

    private static int integer(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsInt() : 0;
    }

    private static double number(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsDouble() : 0;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }
}
