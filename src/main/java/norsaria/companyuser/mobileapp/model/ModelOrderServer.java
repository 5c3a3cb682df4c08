/*
 * Keeps a socket session with the order server. It logs in, collects the paged order list into the
 * app document's queue, and drains that queue into the order pool once a second. connectServer
 * opens the connection and starts the timer, and onSocketConnectSuccess sends the login. Packets
 * with command 1201 are parsed into mQueueOrderList on the socket side, while flushOrderQueue runs
 * on the Timer thread and moves them on. When the last page has arrived and been flushed, it marks
 * the list as set, runs the event orders and disconnects. Both threads share the queue and the
 * AppCore document, and sends other than command 1101 pass only once loginOk is set.
 */
package norsaria.companyuser.mobileapp.model;

import java.util.Timer;
import java.util.TimerTask;

import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.event.ISocketEventOrderServer;
import norsaria.companyuser.mobileapp.manager.SocketConnectionOrderServer;
import norsaria.companyuser.mobileapp.protocol_order.NETHEAD;
import norsaria.companyuser.mobileapp.protocol_order.PK_BASE_ORDER;
import norsaria.companyuser.mobileapp.protocol_order.ProtocolOrderCompanyUserApp;
import norsaria.companyuser.mobileapp.ui.MainActivity;

public class ModelOrderServer implements ISocketEventOrderServer {
    private String serverHost;
    private int serverPort;

    private SocketConnectionOrderServer socketConnection = null;

    /**
     * One shared 4096-byte buffer for outgoing packets; sendPacketToSocketServer locks it while
     * building and sending.
     */
    private byte[] sendBuffer = new byte[4096];

    private Timer timer = null;
    private TimerTask timerTask = null;

    private boolean reconnecting = false;
    private boolean loginOk = false;
    private boolean connectPending = false;

    /**
     * Counts only reconnectSocket calls; reconnectSocketUser does not add to it.
     */
    private int reconnectCount = 0;

    public String m_login_key = "";

    /**
     * Set by each order-list packet and cleared by the flush once the queue is empty, so
     * completion needs data received since the last empty queue.
     */
    private boolean hasReceivedOrders = false;
    private boolean lastPageReceived = false;

    public ModelOrderServer(String host, int port) {
        this.serverHost = host;
        this.serverPort = port;
    }

    private AppCore getAppCore() {
        return AppCore.getInstance();
    }

    private SocketConnectionOrderServer getSocketConnection() {
        return this.socketConnection;
    }

    private boolean isTimerRunning() {
        return this.timer != null;
    }

    // model to controller
    private void notifyController(IAppNotify.APP_NOTIFY change) {
        notifyControllerWithData(change, null);
    }

    /**
     * Events are dropped when the app has no current activity.
     */
    private void notifyControllerWithData(IAppNotify.APP_NOTIFY change, Object data) {
        if(getAppCore().getAppCurrentActivity() != null) {
            getAppCore().notifyControllerEvent(change, data);
        }
    }

    private void onOrderListPacket(NETHEAD head, byte[] buffer) {
        ProtocolOrderCompanyUserApp.PK_ORDER_ADD pkRecvOrderList = new ProtocolOrderCompanyUserApp.PK_ORDER_ADD();
        this.hasReceivedOrders = true;
        pkRecvOrderList.parsingNetBuffer(buffer, 0, getAppCore().getAppDoc().mQueueOrderList);
        // Page 3 of 3, or 1 of 1 for a single-page list, sets the last-page flag.
        if (pkRecvOrderList.m_cur_page == pkRecvOrderList.m_max_page) {
            lastPageReceived = true;
        }
        notifyControllerWithData(IAppNotify.APP_NOTIFY.ORDER_SOCKET_RECV_PACKET, pkRecvOrderList);
    }

    /**
     * Runs on the Timer thread every second; while disconnected each tick calls reconnectSocket
     * and flushes nothing.
     */
    private void flushOrderQueue() {
        if (!isSocketConnected()) {
            reconnectSocket();
        }
        else {
            if (getAppCore() != null && getAppCore().getAppDoc() != null && getAppCore().getAppDoc().mQueueOrderList != null) {
                // Tests one option bit of mOption and passes the result as the last argument to
                // addAll.
                boolean isOrderList = (getAppCore().getAppDoc().mOption & 0x100000) > 0 ? true : false;
                getAppCore().getAppDoc().mRecvOrderPool.addAll(getAppCore().getAppDoc().mQueueOrderList, getAppCore().getAppDoc().getLoginCompanyId(), getAppCore().getAppDoc().mOrderCompanyList, isOrderList);
            }
            if (this.lastPageReceived && this.hasReceivedOrders) {
                if (getAppCore().getAppCurrentActivity() instanceof MainActivity) {
                    getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.LIST_DATA_CHANGE);
                }
                getAppCore().m_is_order_list_set = true;
                getAppCore().getAppDoc().mEventOrderPool.procEventOrder();
                // Stops the timer from inside its own task; Timer allows this, and the running
                // tick ends normally with no further runs.
                disconnectServer();
            }
            // If the queue is empty after the transfer, the flag is cleared, after the completion
            // above, so the tick that moves the last page's orders completes the list.
            if (getAppCore().getAppDoc().mQueueOrderList.size() <= 0) {
                this.hasReceivedOrders = false;
            }
        }
    }

    // interval action of timer.
    private void startTimer() {
        // stopTimer nulls the timer, so a fresh Timer and task are always created below.
        stopTimer();  // 이전 task 들 cancel
        if (this.timer == null) {
            this.timer = new Timer();
            this.timerTask = new TimerTask() {
                @Override
                public void run() {
                    flushOrderQueue();
                }
            };
            // The first run comes after one second, then every second on the Timer's background
            // thread.
            this.timer.schedule(this.timerTask, 1000, 1000); // interval: 1sec
        }
    }

    private void stopTimer() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void connectServer() {
        // The first call creates the connection object, and later calls reuse it and only reset
        // the login state.
        if(this.socketConnection == null) {
            initModel();
        }
        else {
            this.loginOk = false;
        }
        // The result arrives later through onSocketConnectSuccess or onSocketConnectFail.
        this.socketConnection.makeConnection(this.serverHost, this.serverPort);
        if (!isTimerRunning()) {
            startTimer();
        }
    }

    public void disconnectServer() {
        // The timer is stopped first; a tick running after the release would see no connection and
        // call reconnectSocket.
        stopTimer();
        releaseSocketConnection();
    }

    // model initializer
    public void initModel() {
        this.loginOk = false;
        this.socketConnection = new SocketConnectionOrderServer(this);
    }

    public boolean isSocketConnected() {
        if(this.socketConnection == null) return false;
        return this.socketConnection.isConnected();
    }

    public boolean isSocketLoginOK() {
        return this.loginOk;
    }

    @Override
    public void onSocketConnectFail() {
        releaseSocketConnection();
        notifyController(IAppNotify.APP_NOTIFY.SYNC_SOCKET_CONNECT_FAIL);
    }

    @Override
    public void onSocketConnectSuccess() {
        // Without HTTP login info there is no session to log in with, so the connection is dropped
        // at once.
        if (getAppCore().getAppDoc().mLoginInfoHttp == null) {
            releaseSocketConnection();
            return;
        }
        // Stays false until a flush completes the last page of the new list.
        getAppCore().m_is_order_list_set = false;
        notifyController(IAppNotify.APP_NOTIFY.SYNC_SOCKET_CONNECT_SUCCESS);
        sendSocketLogin(getAppCore().getAppDoc().getLoginKey());
    }

    @Override
    public void onSocketDisconnected() {
        releaseSocketConnection();
        try {
            if (getAppCore() != null && !getAppCore().isAppExit()) {
                notifyController(IAppNotify.APP_NOTIFY.SYNC_SOCKET_DISCONNECTED);
            }
        }
        catch(Exception e){
            ;
        }
    }

    @Override
    public void onSocketError(String error) {
    }

    public void onSocketRecvData(NETHEAD head, byte[] buffer, int buffer_len)
    {
        try {
            getAppCore().printLog("onSocketRecvPacket", "recv packet cmd: "+head.data_cmd);
            switch (head.data_cmd) {
                // Command 1201 carries an order-list page; every other command is ignored.
                case 1201:
                    onOrderListPacket(head, buffer);
                    break;
                default:
                    break;
            }
         }
        catch (Exception e)
        {
            ;
        }
    }

    @Override
    public void onSocketRecvPacket(NETHEAD head, byte[] buffer, int buffer_len) {
        if (getAppCore().isAppExit()) return;
        // Reads the field once into a local so the null check and the dispatch see the same value.
        SocketConnectionOrderServer socketConnection = this.socketConnection;
        if(socketConnection == null) return;
        onSocketRecvData(head, buffer, buffer_len);
    }

    public void reconnectSocket() {
        this.reconnectCount++;
        this.reconnecting = true;
        connectServer();
    }

    public void reconnectSocketUser() {
        this.reconnecting = true;
        connectServer();
    }

    /**
     * Unlike releaseSocketConnection, this drops the connection object, so the next connectServer
     * builds a new one through initModel.
     */
    public void releaseModel()
    {
        stopTimer();
        if (this.socketConnection != null) {
            this.socketConnection.releaseConnection();
            this.socketConnection = null;
        }
    }

    public void releaseSocketConnection() {
        this.loginOk = false;
        if (this.socketConnection != null) {
            this.socketConnection.releaseConnection();
        }
    }

    public boolean sendDataToSocketServer(byte[] buffer, int buffer_len) {
        if (getSocketConnection() != null && getSocketConnection().isConnected()) {
            return getSocketConnection().sendData(buffer, buffer_len);
        }
        else {
            return false;
        }
    }

    public boolean sendPacketToSocketServer(PK_BASE_ORDER pkUpdate)
    {
        if (getAppCore() == null) return false;
        if (getAppCore().isAppExit()) return false;
        if (!isSocketConnected()) return false;
        // Before loginOk, only command 1101 passes; every other packet returns false.
        if (1101 != pkUpdate.getHeadCmd() && !isSocketLoginOK()) return false;		// 접속 요청 이전의 모든 프로토콜은 걸러낸다.
        // creating network buffer
        try
        {
            synchronized (this.sendBuffer)
            {
                int buffer_len = pkUpdate.makeNetBuffer(this.sendBuffer);
                // A length of zero or less means nothing was built, and the method falls through
                // to return false.
                if (0 < buffer_len)
                {
                    return sendDataToSocketServer(this.sendBuffer, buffer_len);
                }
            }
        }
        catch (Exception e)
        {
            ;
        }
        return false;
    }

    public void sendSocketLogin(String loginKey)
    {
        // Resets the last-page flag so the list that follows this login must arrive in full again
        // before the flush completes.
        this.lastPageReceived = false;
        this.loginOk = false;
        this.m_login_key = loginKey;
        ProtocolOrderCompanyUserApp.PK_LOGIN_TO_SERVER pkLogin = new ProtocolOrderCompanyUserApp.PK_LOGIN_TO_SERVER(this.m_login_key);
        sendPacketToSocketServer(pkLogin);
    }
}
