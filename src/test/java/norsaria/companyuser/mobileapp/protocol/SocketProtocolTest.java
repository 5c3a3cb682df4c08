/*
 * Round-trip tests for the three socket protocols. Each test builds a packet and frames it with
 * makeNetBuffer. deliver then serves those bytes from a one-shot loopback server to a real
 * connection object. The Recorder captures the header and a copy of the body and releases a latch.
 * The test then checks the command and length, parses the body into a fresh packet and compares
 * public fields.
 */
package norsaria.companyuser.mobileapp.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.ObjIntConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norsaria.companyuser.mobileapp.event.ISocketEventOrderServer;
import norsaria.companyuser.mobileapp.event.ISocketEventRealServer;
import norsaria.companyuser.mobileapp.event.ISocketEventSyncServer;
import norsaria.companyuser.mobileapp.manager.SocketConnectionOrderServer;
import norsaria.companyuser.mobileapp.manager.SocketConnectionRealServer;
import norsaria.companyuser.mobileapp.manager.SocketConnectionSyncServer;
import norsaria.companyuser.mobileapp.protocol_order.ProtocolOrderCompanyUserApp.PK_LOGIN_TO_SERVER;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealCompanyUserApp;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT;
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp;
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp.PK_LOGIN_RES;

/**
 * For each protocol, a packet framed by its makeNetBuffer is served from a loopback socket to the
 * matching SocketConnection*Server; the header its listener gets must carry the packet's command
 * and body length, and the body must parse back to the values that were written.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketProtocolTest {

    /**
     * One listener for all three connections. The body is copied in the callback, because the
     * connection clears its buffer right after it.
     */
    static class Recorder implements ISocketEventSyncServer, ISocketEventOrderServer, ISocketEventRealServer {
        /**
         * The latch is counted down on each record but awaited only once, so the first packet ends
         * the wait and any later one overwrites the fields.
         */
        final CountDownLatch latch = new CountDownLatch(1);
        int cmd;
        int len;
        byte[] body;

        public void onSocketConnectFail() { }
        public void onSocketConnectSuccess() { }
        public void onSocketDisconnected() { }
        public void onSocketError(String errorMessage) { }

        public void onSocketRecvPacket(norsaria.companyuser.mobileapp.protocol_sync.NETHEAD head, byte[] buf, int size) {
            record(head.data_cmd, head.data_len, buf, size);
        }

        public void onSocketRecvPacket(norsaria.companyuser.mobileapp.protocol_order.NETHEAD head, byte[] buf, int size) {
            record(head.data_cmd, head.data_len, buf, size);
        }

        public void onSocketRecvPacket(norsaria.companyuser.mobileapp.protocol_real.NETHEAD head, byte[] buf, int size) {
            record(head.data_cmd, head.data_len, buf, size);
        }

        private void record(int cmd, int len, byte[] buf, int size) {
            this.cmd = cmd;
            this.len = len;
            this.body = Arrays.copyOf(buf, size);
            latch.countDown();
        }
    }

    /**
     * Serves frame[0..frameLen) to the one client that connect attaches, and waits until rec has
     * the packet.
     */
    private static void deliver(byte[] frame, int frameLen, Recorder rec, ObjIntConsumer<String> connect, Runnable release) throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread sender = new Thread(() -> {
                // The sender writes the whole frame, then keeps the socket open until the packet
                // is recorded or 5 s pass, so the close comes after the read.
                try (Socket client = server.accept()) {
                    client.getOutputStream().write(frame, 0, frameLen);
                    client.getOutputStream().flush();
                    rec.latch.await(5, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
            });
            sender.start();
            // connect must start the client's connection, and it gets the address and the chosen
            // port.
            connect.accept("127.0.0.1", server.getLocalPort());
            try {
                assertTrue("no packet within 5 s", rec.latch.await(5, TimeUnit.SECONDS));
            } finally {
                // The connection is released in finally, so it is closed even when the wait fails.
                // The join is bounded, so a stuck sender cannot hang the test.
                release.run();
                sender.join(5000);
            }
        }
        // The header's length must equal the number of bytes handed to the callback.
        assertEquals(rec.len, rec.body.length);
    }

    /**
     * Compares every public field, so a field missed by the writer or the parser shows up.
     */
    private static void assertSameFields(Object expected, Object actual) throws Exception {
        // getFields returns the public fields of expected's class, inherited ones included, and
        // the values are compared with equals.
        for (Field field : expected.getClass().getFields())
            assertEquals(field.getName(), field.get(expected), field.get(actual));
    }

    @Test
    public void syncLoginResponse() throws Exception {
        PK_LOGIN_RES sent = new PK_LOGIN_RES();
        // -70000 lies outside the 16-bit range, so a result stored in fewer bits would not
        // round-trip. The mixed Korean and ASCII body and the empty head cover multibyte and
        // zero-length strings.
        sent.m_result_value = -70000;
        sent.m_msg_head = "";
        sent.m_msg_body = "로그인 되었습니다. ok";
        byte[] frame = new byte[2048];
        // makeNetBuffer returns the frame's length with the header included, and 2048 bytes leave
        // room for this packet.
        int frameLen = sent.makeNetBuffer(frame);

        Recorder rec = new Recorder();
        SocketConnectionSyncServer conn = new SocketConnectionSyncServer(rec);
        deliver(frame, frameLen, rec, conn::makeConnection, conn::releaseConnection);

        assertEquals(ProtocolSyncCompanyUserApp.NET_CMD_LOGIN_RES, rec.cmd);
        // The sync header takes 8 bytes, so the body is the frame less 8.
        assertEquals(frameLen - 8, rec.len);
        PK_LOGIN_RES got = new PK_LOGIN_RES();
        // Only the body is parsed, starting at its offset 0.
        got.parsingNetBuffer(rec.body, 0);
        assertSameFields(sent, got);
    }

    @Test
    public void orderLoginToServer() throws Exception {
        // A key with Korean and ASCII characters makes the string field carry multibyte text.
        PK_LOGIN_TO_SERVER sent = new PK_LOGIN_TO_SERVER("키-0123456789abcdef");
        byte[] frame = new byte[4096];
        int frameLen = sent.makeNetBuffer(frame);

        Recorder rec = new Recorder();
        SocketConnectionOrderServer conn = new SocketConnectionOrderServer(rec);
        deliver(frame, frameLen, rec, conn::makeConnection, conn::releaseConnection);

        assertEquals(1101, rec.cmd);
        assertEquals(frameLen - 8, rec.len);
        // Any starting key works, because parsing must overwrite every public field for the
        // comparison to pass.
        PK_LOGIN_TO_SERVER got = new PK_LOGIN_TO_SERVER("");
        got.parsingNetBuffer(rec.body, 0);
        assertSameFields(sent, got);
    }

    @Test
    public void realDriverLocate() throws Exception {
        PK_DRIVER_LOCATE_TO_CLIENT sent = new PK_DRIVER_LOCATE_TO_CLIENT();
        // The two items' values differ by index, so swapped or shifted fields would not compare
        // equal.
        for (int i = 1; i <= 2; i++) {
            PK_DRIVER_LOCATE_TO_CLIENT.locateItem item = new PK_DRIVER_LOCATE_TO_CLIENT.locateItem();
            item.m_driver_id = 1000 + i;
            item.m_company_id = 20 + i;
            item.m_company_level_0_id = 1;
            item.m_company_level_4_id = 5 * i;
            item.m_company_parent_id = 9;
            // i % 2 gives 1 then 0, and m_locate_flag is -1 then -2, so zero and both signs
            // appear.
            item.m_is_login = i % 2;
            item.m_locate_flag = -i;
            item.m_locate_x = 127.0276 + i;
            item.m_locate_y = 37.4979 - i;
            // 1700000000123 times i exceeds the int range, so the time must travel as a full long.
            item.m_gps_time = 1700000000123L * i;
            // The first name is multibyte text and the second is empty, so both string cases are
            // framed.
            item.m_locate_name = (i == 1) ? "강남역 2번 출구" : "";
            sent.m_locate_list.add(item);
        }
        byte[] frame = new byte[40960];
        int frameLen = sent.makeNetBuffer(frame);

        Recorder rec = new Recorder();
        SocketConnectionRealServer conn = new SocketConnectionRealServer(rec);
        deliver(frame, frameLen, rec, conn::makeConnection, conn::releaseConnection);

        assertEquals(ProtocolRealCompanyUserApp.NET_CMD_DRIVER_LOCATE_TO_CLIENT, rec.cmd);
        // The real protocol's header is 16 bytes, twice the size of the sync and order headers.
        assertEquals(frameLen - 16, rec.len);
        PK_DRIVER_LOCATE_TO_CLIENT got = new PK_DRIVER_LOCATE_TO_CLIENT();
        got.parsingNetBuffer(rec.body, 0);
        // The list size is compared first, so a miscounted list fails before the items are
        // compared.
        assertEquals(sent.m_locate_list.size(), got.m_locate_list.size());
        for (int i = 0; i < sent.m_locate_list.size(); i++)
            assertSameFields(sent.m_locate_list.get(i), got.m_locate_list.get(i));
    }
}
