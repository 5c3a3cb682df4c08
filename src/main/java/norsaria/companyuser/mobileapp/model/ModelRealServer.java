/*
 * Owns one lazily created SocketConnectionRealServer and acts as its listener. connectServer opens
 * the connection and the socket calls back into the listener methods. Received packets are decoded
 * by command, applied to the shared driver pool and then forwarded to the current activity.
 * Outgoing requests are serialized through one shared buffer. releaseModel discards the connection
 * so that a later connectServer starts fresh, while connect failures and disconnects only release
 * it and keep the object for reuse.
 */
package norsaria.companyuser.mobileapp.model;

import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.event.ISocketEventRealServer;
import norsaria.companyuser.mobileapp.manager.ContainerDriverPool;
import norsaria.companyuser.mobileapp.manager.SocketConnectionRealServer;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.protocol_real.NETHEAD;
import norsaria.companyuser.mobileapp.protocol_real.PK_BASE_REAL;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealCompanyUserApp;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealRequest;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Socket client for the real-time server, which reports the drivers' logins, logouts and
 * locations. Each packet received first updates the driver pool (AppDoc.mRecvDriverUserPool) and
 * then goes to the current screen as REAL_SOCKET_RECV_PACKET on the socket's own thread: the map
 * screens redraw their markers from the pool when a packet comes off the main thread.
 */
public class ModelRealServer implements ISocketEventRealServer {
    /**
     * Fixed at construction, so every connectServer goes to the same host and port.
     */
    private String serverHost;
    private int serverPort;

    private SocketConnectionRealServer socketConnection = null;

    /**
     * Allocated once and reused for every outgoing packet.
     */
    private byte[] sendBuffer = new byte[4096];

    public ModelRealServer(String host, int port) {
        this.serverHost = host;
        this.serverPort = port;
    }

    /**
     * Looked up on every call, and the receive and send paths test it for null before use.
     */
    private AppCore getAppCore() {
        return AppCore.getInstance();
    }

    // model to controller, on the calling thread
    private void notifyControllerWithData(IAppNotify.APP_NOTIFY change, Object data) {
        // Only the activity current at delivery time gets the event. With none, the event is
        // dropped, though the pool has already been updated.
        BaseActivity activity = getAppCore().getAppCurrentActivity();
        if (activity != null) {
            activity.onRecvControllerEvent(change, data);
        }
    }

    /**
     * The pool's driver of that id, added to the pool when it is not there yet.
     */
    private ObjDriverControl getPoolDriver(int driverId) {
        ContainerDriverPool pool = getAppCore().getAppDoc().mRecvDriverUserPool;
        ObjDriverControl driver = pool.get(driverId);
        // Example: a locate item for driver 42 not yet pooled adds a new object with driver_id 42,
        // and the caller then fills in its location.
        if (driver == null) {
            driver = new ObjDriverControl();
            driver.driver_id = driverId;
            pool.add(driver);
        }
        return driver;
    }

    /**
     * Parses the packet and applies it to the driver pool; null for a command not handled here.
     */
    private PK_BASE_REAL onRealPacket(NETHEAD head, byte[] buffer) {
        // head.data_cmd alone picks the packet type, and every case parses the payload from offset
        // 0.
        ContainerDriverPool pool = getAppCore().getAppDoc().mRecvDriverUserPool;
        switch (head.data_cmd) {
            case ProtocolRealCompanyUserApp.NET_CMD_DRIVER_LOGIN_TO_CLIENT: {
                ProtocolRealCompanyUserApp.PK_DRIVER_LOGIN_TO_CLIENT pk = new ProtocolRealCompanyUserApp.PK_DRIVER_LOGIN_TO_CLIENT();
                pk.parsingNetBuffer(buffer, 0);
                getPoolDriver(pk.m_driver_id).setLoginPacketData(pk);
                return pk;
            }
            case ProtocolRealCompanyUserApp.NET_CMD_DRIVER_LOGOUT_TO_CLIENT: {
                ProtocolRealCompanyUserApp.PK_DRIVER_LOGOUT_TO_CLIENT pk = new ProtocolRealCompanyUserApp.PK_DRIVER_LOGOUT_TO_CLIENT();
                pk.parsingNetBuffer(buffer, 0);
                // A logout for a driver not in the pool changes nothing but is still returned and
                // forwarded.
                ObjDriverControl driver = pool.get(pk.m_driver_id);
                if (driver != null) {
                    driver.setLogoutPacketData(pk);
                }
                return pk;
            }
            case ProtocolRealCompanyUserApp.NET_CMD_DRIVER_LOCATE_TO_CLIENT: {
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT pk = new ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT();
                pk.parsingNetBuffer(buffer, 0);
                // One report may carry several drivers, and each item is applied in list order,
                // creating any driver not yet known.
                for (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem item : pk.m_locate_list) {
                    getPoolDriver(item.m_driver_id).setLocatePacketData(item);
                }
                return pk;
            }
            case ProtocolRealCompanyUserApp.NET_CMD_DRIVER_LOCATE_LIST_TO_CLIENT: {
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT pk = new ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT();
                pk.parsingNetBuffer(buffer, 0);
                // The list form is applied item by item in the same way as the single locate
                // report.
                for (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem item : pk.m_locate_list) {
                    getPoolDriver(item.m_driver_id).setLocatePacketData(item);
                }
                return pk;
            }
            case ProtocolRealCompanyUserApp.NET_CMD_DRIVER_LOCATE_TO_CLIENT_SIMPLE: {
                // The short report has no name or company: only drivers already known are moved.
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE pk = new ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE();
                pk.parsingNetBuffer(buffer, 0);
                for (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem item : pk.m_locate_list) {
                    ObjDriverControl driver = pool.get(item.m_driver_id);
                    if (driver != null) {
                        driver.setLocatePacketData(item);
                    }
                }
                return pk;
            }
            // The locate-begin answer touches no driver and is only parsed and forwarded.
            case ProtocolRealRequest.NET_CMD_LOCATE_BEGIN: {
                ProtocolRealRequest.PK_LOCATE_BEGIN pk = new ProtocolRealRequest.PK_LOCATE_BEGIN();
                pk.parsingNetBuffer(buffer, 0);
                return pk;
            }
            default:
                // null makes onSocketRecvPacket skip the notification for this command.
                return null;
        }
    }

    /**
     * The connection object is created on first use and reused afterwards.
     */
    public void connectServer() {
        if (this.socketConnection == null) {
            this.socketConnection = new SocketConnectionRealServer(this);
        }
        this.socketConnection.makeConnection(this.serverHost, this.serverPort);
    }

    public boolean isSocketConnected() {
        // false before the first connectServer and after releaseModel.
        if (this.socketConnection == null) return false;
        return this.socketConnection.isConnected();
    }

    /**
     * Drops the connection object, so the next connectServer builds a new one.
     */
    public void releaseModel() {
        if (this.socketConnection != null) {
            this.socketConnection.releaseConnection();
            this.socketConnection = null;
        }
    }

    public void releaseSocketConnection() {
        // Unlike releaseModel this keeps the object, so the next connectServer calls
        // makeConnection on the same instance.
        if (this.socketConnection != null) {
            this.socketConnection.releaseConnection();
        }
    }

    @Override
    public void onSocketConnectFail() {
        // Nothing here schedules a retry, so reconnecting waits for a later connectServer.
        releaseSocketConnection();
    }

    /**
     * Nothing is sent automatically when the connection opens.
     */
    @Override
    public void onSocketConnectSuccess() {
    }

    @Override
    public void onSocketDisconnected() {
        // Same handling as a failed connect: resources released, object kept.
        releaseSocketConnection();
    }

    /**
     * Errors change no state here.
     */
    @Override
    public void onSocketError(String error) {
    }

    @Override
    public void onSocketRecvPacket(NETHEAD head, byte[] buffer, int buffer_len) {
        // Packets arriving while the app is exiting are dropped before parsing.
        if (getAppCore() == null || getAppCore().isAppExit()) return;
        // Packets that arrive after releaseModel has dropped the connection object are discarded.
        if (this.socketConnection == null) return;
        // Any exception from parsing, the pool or the screen callback is logged with the command
        // and does not propagate to the socket thread that called.
        try {
            PK_BASE_REAL packet = onRealPacket(head, buffer);
            if (packet != null) {
                notifyControllerWithData(IAppNotify.APP_NOTIFY.REAL_SOCKET_RECV_PACKET, packet);
            }
        }
        catch (Exception e) {
            getAppCore().printLog("onSocketRecvPacket", "cmd " + head.data_cmd + ": " + e);
        }
    }

    public boolean sendPacketToSocketServer(PK_BASE_REAL pkUpdate) {
        if (getAppCore() == null || getAppCore().isAppExit()) return false;
        // Copied to a local so that a concurrent releaseModel nulling the field cannot cause a
        // NullPointerException between the check and the send.
        SocketConnectionRealServer connection = this.socketConnection;
        if (connection == null || !connection.isConnected()) return false;
        // All senders share one buffer; the lock keeps one packet's bytes until they are sent.
        synchronized (this.sendBuffer) {
            int buffer_len = pkUpdate.makeNetBuffer(this.sendBuffer);
            // A length of 0 or less means no packet was built, so false is returned without
            // sending.
            if (0 < buffer_len) {
                return connection.sendData(this.sendBuffer, buffer_len);
            }
        }
        return false;
    }

    /**
     * Asks for the drivers' locations under this login.
     */
    public void sendSocketLocateBegin() {
        // The login key is read from AppDoc at call time, and the send result is discarded, so the
        // caller cannot tell whether the request went out.
        sendPacketToSocketServer(new ProtocolRealRequest.PK_LOCATE_BEGIN(getAppCore().getAppDoc().getLoginKey()));
    }

    /**
     * How long the server keeps sending location updates: -1 while a driver map is open, 0 stops.
     */
    public void setDriverControlTimer(int timer) {
        // As with sendSocketLocateBegin, a closed or missing connection makes this do nothing,
        // with no result reported.
        sendPacketToSocketServer(new ProtocolRealRequest.PK_DRIVER_CONTROL_TIMER(timer));
    }
}
