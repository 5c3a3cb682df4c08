/*
 * Keeps a socket link to a sync server: it connects, logs in, sends keep-alive packets,
 * reconnects, and turns received packets into app-document updates, sounds, spoken text and
 * controller notifications. SocketConnectionSyncServer calls back into this class, and
 * onSocketRecvPacket routes each packet by command: login, job-log, alive and shutdown packets are
 * handled at once, while order-add and state-change packets are copied into an event pool and
 * handled later through onEventRecvData. A 5-second Timer drives reconnect attempts and alive
 * packets. The flags shared by the callbacks, the timer thread and callers decide what may be
 * sent. The expected order is connectServer, then the connect-success callback sends the login
 * request, and only after a positive login response do other packets go out and the order list is
 * requested.
 */
package norsaria.companyuser.mobileapp.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.event.IAppNotify.APP_NOTIFY;
import norsaria.companyuser.mobileapp.event.ISocketEventSyncServer;
import norsaria.companyuser.mobileapp.manager.SocketConnectionSyncServer;
import norsaria.companyuser.mobileapp.manager.SoundManager;
import norsaria.companyuser.mobileapp.object.ObjEventQueue;
import norsaria.companyuser.mobileapp.object.ObjLoginInfoSocketServer;
import norsaria.companyuser.mobileapp.object.ObjMessageData;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.protocol_sync.NETHEAD;
import norsaria.companyuser.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

public class ModelSyncServer implements ISocketEventSyncServer {
    private String host;
    private int port;

    /**
     * Created by initModel together with sendHandler, so a non-null connection implies the send
     * thread exists. releaseModel sets it back to null, but releaseSocketConnection keeps the
     * object for reuse.
     */
    private SocketConnectionSyncServer socketConnection = null;
    /**
     * Shared serialization buffer for every outgoing packet. It is guarded by synchronizing on
     * itself because packets can be built on the send thread and on caller threads at the same
     * time.
     */
    private byte[] sendBuffer = new byte[2048];

    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Counts 5-second timer ticks. When it passes 10, an alive packet is sent and the count
     * restarts.
     */
    private int tickCount = 0;
    /**
     * Set by both reconnect paths. It is cleared, together with reconnectCount, only when a later
     * login succeeds after an earlier one.
     */
    private boolean reconnectRequested = false;
    /**
     * True only between a positive login response and the next connect, login request or release.
     * While it is false, sendPacketToSocketServer refuses everything except the login request.
     */
    private boolean socketLoginOk = false;
    private boolean hasLoggedIn = false;
    /**
     * Incremented by reconnectSocket on each disconnected tick. At 11 the timer stops and the user
     * is asked to reconnect.
     */
    private int reconnectCount = 0;
    /**
     * Latch that makes requestOrderList drop further requests once the handler has run. Nothing in
     * this class clears it.
     */
    public boolean m_is_request_order_list = false;

    public enum HANDLER_REQUEST_WHAT
    {
        REQUEST_ORDER_LIST;

        /**
         * Cached values() array, so fromOrdinal does not allocate a new array on every message. n
         * must be a valid ordinal (currently only 0), otherwise the array index fails.
         */
        private static HANDLER_REQUEST_WHAT[] valueList = HANDLER_REQUEST_WHAT.values();
        public static HANDLER_REQUEST_WHAT fromOrdinal(int n) {
            return valueList[n];
        }
    };

    private HandlerThread handlerThread = null;
    /**
     * Handler on handlerThread's Looper. Sends requested from the main thread are posted here so
     * socket writes happen off the UI thread.
     */
    private Handler sendHandler = null;

    /**
     * True from makeConnection until the success or fail callback. Meanwhile connectServer returns
     * at once, so overlapping connects from the timer and the user collapse into one.
     */
    private boolean isConnecting = false;

    /**
     * Constructed without an explicit Looper, so it binds to the Looper of the thread creating
     * this model. Construction must therefore happen on a thread that has one (normally the main
     * thread). Delayed order-list requests run there.
     */
    private Handler requestHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            HANDLER_REQUEST_WHAT what = HANDLER_REQUEST_WHAT.fromOrdinal(msg.what);
            String date_time = "";
            int page_no = msg.arg1;

            switch(what)
            {
                case REQUEST_ORDER_LIST:
                    // Set before the request is issued, so any requestOrderList call from here on
                    // is ignored.
                    m_is_request_order_list = true;
                    int event_date_time = (int)getAppCore().getEventDateTime();
                    // A positive stored event time means events were already handled. The request
                    // then asks for changes since that time and sets m_is_order_set_stop, which
                    // keeps queueOrderEvent from processing pooled events immediately. With no
                    // stored time, recv_date_time stays empty.
                    if(0 < event_date_time)
                    {
                        getAppCore().m_is_order_set_stop = true;
                        date_time = TsUtil.getTimeStampToDateTimeLong(event_date_time);
                    }

                    String params[] = new String[4];
                    params[0] = "sel_company_id=" + 0;
                    params[1] = "sel_page_no=" + page_no ;
                    params[2] = "recv_order_id=" + getAppCore().getAppDoc().getMinOrderID();
                    params[3] = "recv_date_time=" + date_time;

                    // Order-list HTTP request with the page number from arg1 and the smallest
                    // known order id; handleLoginResponse resets that id to 0 before its first
                    // request.
                    getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_LIST, null,
                            params, null, false, null);
                    break;
            }

            // Returning false lets Handler also run its own handleMessage, which does nothing by
            // default.
            return false;
        }
    });

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public
    ModelSyncServer(String host, int port)
    {
        this.host = host;
        this.port = port;
    }

    private
    AppCore getAppCore()
    {
        return AppCore.getInstance();
    }

    private SocketConnectionSyncServer getSocketConnection()
    {
        return socketConnection;
    }

    private boolean isActivityFinished()
    {
        // A missing core or main activity counts as finished, so onTimerTick shuts the model down
        // in that case too.
        if (getAppCore() == null || getAppCore().getAppMainActivity() == null)
        {
            return true;
        }

        return getAppCore().getAppMainActivity().isFinishing();
    }

    private boolean isTimerRunning()
    {
        // The timer field is non-null exactly between startTimer and stopTimer, so it stands for a
        // scheduled tick task.
        if (timer != null)
        {
            return true;
        }

        return false;
    }

    private void
    notifyController(APP_NOTIFY notify_enum)
    {
        notifyAppEvent(notify_enum, null);
    }

    private void
    notifyAppEvent(APP_NOTIFY app_notify_cd, Object obj_data)
    {
        // Events are dropped, not queued, when no activity is in the foreground.
        if ( getAppCore().getAppCurrentActivity() != null)
        {
            getAppCore().notifyControllerEvent(app_notify_cd, obj_data);
        }
    }

    /**
     * Receive path for commands 1201 and 1203. Every event goes into mEventOrderPool first. It is
     * processed right away only after the order list has been set and while order processing is
     * not stopped; otherwise it waits in the pool.
     */
    private void
    queueOrderEvent(NETHEAD recv_head_sync, byte[] recv_body, int body_len)
    {
        ObjEventQueue packet = new ObjEventQueue();

        // The connection reuses its header and body buffer for the next packet (and clears them
        // after this callback), so a queued event keeps copies.
        packet.recv_head_sync = new NETHEAD();
        packet.recv_head_sync.data_soh = recv_head_sync.data_soh;
        packet.recv_head_sync.data_key = recv_head_sync.data_key;
        packet.recv_head_sync.data_cmd = recv_head_sync.data_cmd;
        packet.recv_head_sync.data_len = recv_head_sync.data_len;
        packet.recv_body = recv_body.clone();
        packet.body_len = body_len;

        getAppCore().getAppDoc().mEventOrderPool.pushEventOrder(packet);
        if(getAppCore().m_is_order_list_set && !getAppCore().m_is_order_set_stop)
        {
            getAppCore().getAppDoc().mEventOrderPool.procEventOrder();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // 소켓 네트웤 패킷 처리 루틴
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private void
    handleJobLogPacket(NETHEAD head, byte[] body)
    {
        // Replaces the socket login info with a fresh, empty object for every job-log packet, not
        // only for login responses.
        getAppCore().getAppDoc().mLoginInfoSyncSocket = new ObjLoginInfoSocketServer();
        APP_NOTIFY notify_id;

        ProtocolSyncCompanyUserApp.PK_JOBLOG pk = new ProtocolSyncCompanyUserApp.PK_JOBLOG();
        pk.parsingNetBuffer(body, 0);

        // Cases 301 and 306 return early because pushMessageData issues its own notification or
        // HTTP request. All other job types end in the common notify at the bottom, carrying the
        // parsed packet.
        switch(pk.job_type)
        {
            case 201:
            {
                int type = pk.data[0];
                // Any other value of data[0] sets no change flag, but the packet is still
                // forwarded as SYNC_SOCKET_RECV_PACKET.
                if(1 == type) // 1-회사, 2-기사, 3-거래처
                {
                    getAppCore().getAppDoc().setCompanyListChange(true);
                }
                else if(2 == type)
                {
                    getAppCore().getAppDoc().setDriverListChange(true);
                }
                else if(3 == type)
                {
                    getAppCore().getAppDoc().setShopListChange(true);
                }

                notify_id = APP_NOTIFY.SYNC_SOCKET_RECV_PACKET;
            }
            break;

            case 301:
            {
                // Without the authority the message is ignored silently, with no notification.
                if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_FROM_DRIVER))
                {
                    return;
                }
                int type = ObjMessageData.TYPE.MSG_FROM_DRIVER.ordinal();
                pushMessageData(pk, type);
            }
            return;

            case 306:
            {
                if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_FROM_SHOP))
                {
                    return;
                }
                int type = ObjMessageData.TYPE.MSG_FROM_SHOP.ordinal();
                pushMessageData(pk, type);
            }
            return;

            case 801:
            case 901:
            {
                ObjMessageData data = new ObjMessageData(pk.job_type, pk.data_key);
                getAppCore().getAppDoc().pushSystemMsgData(data);
                notify_id = APP_NOTIFY.SYSTEM_MESSAGE_TO_CLIENT;
            }
            break;

            case 211:
            case 212:
            {
                ObjMessageData data = new ObjMessageData(pk.job_type, pk.data_key);
                getAppCore().getAppDoc().pushNoticeBoardData(data);
                notify_id = APP_NOTIFY.SERVER_NOTICE_BOARD;
            }
            break;

            default:
            {
                // Job-log entries are kept only when the list exists. The notification is sent
                // either way.
                if(null != getAppCore().getAppDoc().mJobLogList)
                {
                    getAppCore().getAppDoc().mJobLogList.pushObj(pk);
                }
                notify_id = APP_NOTIFY.SYNC_SOCKET_RECV_PACKET;
            }
            break;
        }

        notifyAppEvent(notify_id, pk);
    }

    /**
     * Login reply for command 1002. A positive m_result_value counts as success; zero or negative
     * releases the whole model (timer and connection) and reports a shutdown built from the
     * server's message head and body.
     */
    private void
    handleLoginResponse(NETHEAD head, byte[] body)
    {
        getAppCore().getAppDoc().mLoginInfoSyncSocket = new ObjLoginInfoSocketServer();

        ProtocolSyncCompanyUserApp.PK_LOGIN_RES pk = new ProtocolSyncCompanyUserApp.PK_LOGIN_RES();
        pk.parsingNetBuffer(body, 0);

        // Stores the server's result and message texts so screens can show them after the
        // notification.
        getAppCore().getAppDoc().mLoginInfoSyncSocket.result_value = pk.m_result_value;
        getAppCore().getAppDoc().mLoginInfoSyncSocket.msg_head = pk.m_msg_head;
        getAppCore().getAppDoc().mLoginInfoSyncSocket.msg_body = pk.m_msg_body;

        if (0 < pk.m_result_value)
        {
            socketLoginOk = true;
            // Resetting the minimum order id to 0 means the order-list request below sends
            // recv_order_id=0, instead of resuming from an earlier session's id.
            getAppCore().getAppDoc().setMinOrderID(0);

            // The received-order pool is emptied only while the web order list has not finished
            // loading. Otherwise the existing pool is kept.
            if(!getAppCore().isWebOrderListDone())
            {
                getAppCore().getAppDoc().mRecvOrderPool.clear();
            }
            // Page 0 with no delay. It is ignored if m_is_request_order_list has already been set
            // by an earlier request.
            requestOrderList(0, 0);

            // Only a reconnect after at least one earlier successful login clears the retry
            // counter. The very first login just records that a login has happened.
            if (reconnectRequested && hasLoggedIn)
            {
                reconnectCount = 0;
                reconnectRequested = false;
            }
            else
            {
                hasLoggedIn = true;
            }

            // With an order server present, its connection is started if needed. Without one, the
            // order list counts as set, so queueOrderEvent processes pooled events immediately
            // from now on.
            if(null != getAppCore().getOrderServer())
            {
                if(!getAppCore().isOrderConnected())
                {
                    getAppCore().getOrderServer().connectServer();
                }
            }
            else
            {
                getAppCore().m_is_order_list_set = true;
            }

            notifyAppEvent(APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk);
        }
        else
        {
            releaseModel();

            ProtocolSyncCompanyUserApp.PK_SHUTDOWN shutdown = new ProtocolSyncCompanyUserApp.PK_SHUTDOWN("", pk.m_msg_head, pk.m_msg_body);
            notifyAppEvent(APP_NOTIFY.SYNC_SOCKET_SHUT_DOWN, shutdown);
        }
    }

    /**
     * Applies an order-add packet to the received-order pool and decides whether to alert. A new
     * order is created and added. For a known order, the state or driver change goes through the
     * pool, the spoken change text is built, and then the packet is copied onto the stored order.
     * The controller is notified even when m_order_id is not positive.
     */
    private void
    handleOrderAddPacket(NETHEAD head, byte[] body, int body_len)
    {
        // Stays 0 when no login company is selected, which selects the other sound setting
        // (mOrderTasaSound) for a new order.
        int this_company_id = 0;
        String sound_text = "";
        boolean sel_company_match = false;

        if(null != getAppCore().getAppDoc().getSelLoginCompany())
        {
            this_company_id = getAppCore().getAppDoc().getSelLoginCompany().company_id;
        }

        // option bit 0x00100000: filter order lists
        boolean is_use_filter = ((getAppCore().getAppDoc().mOption & 0x100000) > 0)?true:false;

        ProtocolSyncCompanyUserApp.PK_ORDER_ADD pk = new ProtocolSyncCompanyUserApp.PK_ORDER_ADD();
        pk.parsingNetBuffer(body, 0);
        // Packets without a positive order id skip all pool updates and alerts.
        if(0 < pk.m_order_id)
        {
            ObjOrder order_info = null;
            boolean find_is_my_order = false;
            boolean add_is_my_order = false;
            int login_company_id = getAppCore().getAppDoc().getLoginCompanyId();

            boolean is_new_order = false;

            order_info = getAppCore().getAppDoc().mRecvOrderPool.get(pk.m_order_id);
            if(null == order_info)
            {
                is_new_order = true;

                order_info = new ObjOrder();
                order_info.initData();
                order_info.setData(pk);

                // For a new order both flags come from the same check, so a match without a
                // selected company list means "this order is mine".
                find_is_my_order = order_info.isMyOrder(login_company_id, login_company_id, getAppCore().getAppDoc().mOrderCompanyList, is_use_filter);
                add_is_my_order = find_is_my_order;

                getAppCore().getAppDoc().mRecvOrderPool.add(order_info, find_is_my_order);
            }
            else
            {
                // find_is_my_order describes the stored order before the update and
                // add_is_my_order the incoming packet, so the pool can move an order that enters
                // or leaves the user's set.
                find_is_my_order = order_info.isMyOrder(login_company_id, login_company_id, getAppCore().getAppDoc().mOrderCompanyList, is_use_filter);
                add_is_my_order = pk.isMyOrder(login_company_id, login_company_id, getAppCore().getAppDoc().mOrderCompanyList, is_use_filter);

                // A state change takes priority. A driver change alone is applied only when the
                // state code is unchanged.
                if(order_info.state_cd != pk.m_state_cd)
                {
                    getAppCore().getAppDoc().mRecvOrderPool.changeState(pk.m_order_id, pk.m_state_cd, pk.m_driver_id,
                            find_is_my_order, add_is_my_order);
                }
                else
                {
                    if(order_info.driver_id != pk.m_driver_id)
                    {
                        getAppCore().getAppDoc().mRecvOrderPool.changeDriver(pk.m_order_id, pk.m_state_cd, pk.m_driver_id);
                    }
                }

                // The spoken change compares the stored order with the packet, so it is built
                // before the packet is applied.
                sound_text = buildOrderChangeMessage(order_info, pk);
                order_info.setData(pk);
            }

            // With a selected company list, the first company that matches decides. Option bit
            // 0x200 picks isMyOrder for that test, otherwise isOnlyMyOrder. Without the list, both
            // the before and after checks must match.
            if(null != getAppCore().getAppDoc().getSelCompanyList())
            {
                for(ObjRegCompanyList.Item obj_company : getAppCore().getAppDoc().getSelCompanyList())
                {
                    if(0 < (getAppCore().getAppDoc().mOption & 0x200))
                    {
                        if(pk.isMyOrder(obj_company.company_id, login_company_id, null, is_use_filter))
                        {
                            sel_company_match = true;
                            break;
                        }
                    }
                    else
                    {
                        if(pk.isOnlyMyOrder(obj_company.company_id, getAppCore().getAppDoc().getLoginCompanyId(), null, is_use_filter))
                        {
                            sel_company_match = true;
                            break;
                        }
                    }
                }
            }
            else
            {
                if(find_is_my_order && add_is_my_order)
                {
                    sel_company_match = true;
                }
            }

            if(sel_company_match)
            {
                // New orders get a sound or vibration, and only when accepted. Updated orders get
                // only the spoken change text, when one was built.
                if(is_new_order)
                {
                    if(order_info.isAcceptOrder())
                    {
                        int sound_type = (this_company_id == order_info.company_id)?getAppCore().getAppDoc().mOrderSound:getAppCore().getAppDoc().mOrderTasaSound;
                        // Values below 4 are SoundManager ordinals. From 4 upward the value sets
                        // the vibration length in seconds from 4: for example 6 vibrates for (6 -
                        // 4) * 1000 = 2000 ms, and 4 gives 0 ms.
                        if(4 > sound_type)
                        {
                            getAppCore().playSound(SoundManager.SOUND_TYPE.fromOrdinal(sound_type));
                        }
                        else
                        {
                            if(getAppCore().getAppCurrentActivity() != null)
                            {
                                getAppCore().playVibrate((sound_type - 4) * 1000);
                            }
                        }
                    }
                }
                else
                {
                    if (!TsUtil.isEmptyString(sound_text))
                    {
                        getAppCore().onSpeakTTS(sound_text);
                    }
                }
            }
        }

        notifyAppEvent(APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk);
    }

    /**
     * Handles command 1203 for orders already in the pool; unknown order ids only trigger the
     * notification. It applies the state change through the pool. When a login company is selected
     * and the order matches, it speaks a sentence describing the transition.
     */
    private void
    handleOrderStateChange(NETHEAD head, byte[] body)
    {
        boolean find_is_my_order = false;
        boolean add_is_my_order = false;

        ProtocolSyncCompanyUserApp.PK_ORDER_STATE_CHANGE pk = new ProtocolSyncCompanyUserApp.PK_ORDER_STATE_CHANGE();
        pk.parsingNetBuffer(body, 0);

        boolean sel_company_match = false;
        String sound_text = "";
        if(0 < pk.m_order_id)
        {
            int login_company_id = getAppCore().getAppDoc().getLoginCompanyId();

            ObjOrder order_info = null;
            order_info = getAppCore().getAppDoc().mRecvOrderPool.get(pk.m_order_id);
            if(null != order_info)
            {
                boolean is_use_filter = ((getAppCore().getAppDoc().mOption & 0x100000) > 0)?true:false;
                find_is_my_order = order_info.isMyOrder(login_company_id, login_company_id, getAppCore().getAppDoc().mOrderCompanyList, is_use_filter);
                add_is_my_order = pk.isMyOrder(login_company_id, login_company_id, getAppCore().getAppDoc().mOrderCompanyList, is_use_filter);

                // The pool is updated before matching, so the later isMyOrder checks on order_info
                // see whatever changeState applied to that object.
                getAppCore().getAppDoc().mRecvOrderPool.changeState(pk.m_order_id, pk, find_is_my_order, add_is_my_order);

                // Without a selected login company, no sound text is spoken, even though the pool
                // was updated.
                if(null != getAppCore().getAppDoc() && null != getAppCore().getAppDoc().getSelLoginCompany())
                {
                    if(null != getAppCore().getAppDoc().getSelCompanyList())
                    {
                        for(ObjRegCompanyList.Item obj_company : getAppCore().getAppDoc().getSelCompanyList())
                        {
                            if(0 < (getAppCore().getAppDoc().mOption & 0x200))
                            {
                                if(order_info.isMyOrder(obj_company.company_id, login_company_id, null, is_use_filter))
                                {
                                    sel_company_match = true;
                                    break;
                                }
                            }
                            else
                            {
                                if(order_info.isOnlyMyOrder(obj_company.company_id, login_company_id, null, is_use_filter))
                                {
                                    sel_company_match = true;
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        if(find_is_my_order && add_is_my_order)
                        {
                            sel_company_match = true;
                        }
                    }

                    if(sel_company_match)
                    {
                        // Uses the old and new states carried in the packet rather than the stored
                        // order's state.
                        sound_text = buildStateChangeMessage(order_info, pk.m_old_state_cd, pk.m_new_state_cd);
                        if (!TsUtil.isEmptyString(sound_text))
                        {
                            getAppCore().onSpeakTTS(sound_text);
                        }
                    }
                }
            }
        }

        notifyAppEvent(APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk);
    }

    private void
    handleShutdownPacket(NETHEAD head, byte[] body)
    {
        ProtocolSyncCompanyUserApp.PK_SHUTDOWN pk = new ProtocolSyncCompanyUserApp.PK_SHUTDOWN();
        pk.parsingNetBuffer(body, 0);

        // Only forwards the parsed shutdown. Releasing the connection is left to whoever handles
        // SYNC_SOCKET_SHUT_DOWN.
        notifyAppEvent(APP_NOTIFY.SYNC_SOCKET_SHUT_DOWN, pk);
    }

    /**
     * Runs on the Timer's background thread every 5 s. Tick n fires at 5n s, so the alive packet
     * goes out on tick 11 (55 s) and every 11 ticks after that. A reconnect attempt may start on
     * the same tick that then finds the activity finished and releases everything.
     */
    private void onTimerTick()
    {
        if (!isSocketConnected())
        { // 네트워크 연결이 끊어진 경우 재 접속하도록 처리
            reconnectSocket();
        }
        if (10 < (++tickCount))
        {
            if (isSocketConnected())
            {
                sendAlivePacket();
            }
            tickCount = 0;
        }

        if (isActivityFinished())
        {
            releaseModel();

            ProtocolSyncCompanyUserApp.PK_SHUTDOWN pk = new ProtocolSyncCompanyUserApp.PK_SHUTDOWN("", "", "");
            notifyAppEvent(APP_NOTIFY.SYNC_SOCKET_SHUT_DOWN, pk);
        }
    }

    private void
    pushMessageData(ProtocolSyncCompanyUserApp.PK_JOBLOG pk, int type)
    {
        // Without the service there is no message handler for the HTTP fetch, so the message is
        // dropped.
        if (getAppCore() == null || getAppCore().getService() == null)
        {
            return;
        }

        // With option bit 0x2000 set, the message is stored from its data_key and announced at
        // once. Otherwise the full message is fetched over HTTP by id, and the reply goes to the
        // service's message_handler.
        if((getAppCore().getAppDoc().mOption & 0x2000) > 0 )
        {
            ObjMessageData data = new ObjMessageData(type, pk.data_key);

            getAppCore().getAppDoc().pushMsgData(data);
            notifyAppEvent(APP_NOTIFY.SERVER_COMMON_MESSAGE, pk);
        }
        else
        {
            String params[] = new String[1];
            params[0] = "msg_id=" + pk.data_key;

            if(ObjMessageData.TYPE.MSG_FROM_DRIVER.ordinal() == type)
            {
                getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.RECV_FROM_DRIVER_MSG_GET, null,
                        params, null, false, getAppCore().getService().message_handler);
            }
            else
            {
                getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.RECV_FROM_SHOP_MSG_GET, null,
                        params, null, false, getAppCore().getService().message_handler);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // 소켓 네트웤 패킷 처리 루틴 끝
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void
    sendAlivePacket()
    {
        // Alive packets need a completed login too, because sendPacketToSocketServer rejects every
        // command but 1001 before login.
        if(!isSocketConnected()) return;

        ProtocolSyncCompanyUserApp.PK_ALIVE packet = new ProtocolSyncCompanyUserApp.PK_ALIVE(132, 992);
        sendPacketToSocketServer(packet);
    }

    /**
     * Builds the Korean text for a state transition, starting with departure name and arrival
     * address. The particle after the address depends on whether the address ends in a number or
     * on the TsUtil jongsung check. Only transitions into states 2, 7, 4, 5 or 6 produce text,
     * checked in that order; anything else, or a null order, yields "".
     */
    private String
    buildStateChangeMessage(ObjOrder order_info, int old_state, int new_state)
    {
        String sound_text = "";
        String temp_text = "";
        if(null == order_info) return "";

        sound_text += order_info.dpt_locate_name + "에서 ";

        if(TsUtil.isEndStringNumber(order_info.arv_locate_address))
        {
            sound_text += order_info.arv_locate_address + "번지로 가는 ";
        }
        else if(TsUtil.isIncludeJongSung(order_info.arv_locate_address))
        {
            sound_text += order_info.arv_locate_address + "으로 가는 ";
        }
        else
        {
            sound_text += order_info.arv_locate_address + "로 가는 ";
        }

        // Example: old STATE_4, new STATE_5. The first three checks fail because the new state is
        // not 2, 7 or 4, so the pickup sentence with the stored driver name is used.
        if((old_state != ObjOrder.ORDER_STATE.STATE_2.ordinal()) &&
           (new_state == ObjOrder.ORDER_STATE.STATE_2.ordinal())) { // 접수
            temp_text = ", 오더가, 접수 되었습니다.";
        }
        else if((old_state != ObjOrder.ORDER_STATE.STATE_7.ordinal()) &&
                (new_state == ObjOrder.ORDER_STATE.STATE_7.ordinal())) { // 취소
            temp_text = ", 오더가, 취소 되었습니다.";
        }
        else if((old_state != ObjOrder.ORDER_STATE.STATE_4.ordinal()) &&
                (new_state == ObjOrder.ORDER_STATE.STATE_4.ordinal())) { // 배차
            temp_text = ", 오더를, " + order_info.driver_name + " 기사님이 배차 상태로 변경 하였습니다.";
        }
        else if((old_state != ObjOrder.ORDER_STATE.STATE_5.ordinal()) &&
                (new_state == ObjOrder.ORDER_STATE.STATE_5.ordinal())) { // 픽업
            temp_text = ", 오더를, " + order_info.driver_name + " 기사님이 픽업 상태로 변경 하였습니다.";
        }
        else if((old_state != ObjOrder.ORDER_STATE.STATE_6.ordinal()) &&
                (new_state == ObjOrder.ORDER_STATE.STATE_6.ordinal())) { // 완료
            // A completion names the driver only when the stored order has a positive driver_id.
            if(0 < order_info.driver_id)
            {
                temp_text = ", 오더를, " + order_info.driver_name + " 기사님이 완료 상태로 변경 하였습니다.";
            }
            else
            {
                temp_text = ", 오더가, 완료 되었습니다.";
            }
        }
        else
        {
            return "";
        }

        sound_text += temp_text;

        return sound_text;
    }

    /**
     * Builds the spoken update for an order-add packet from two parts: a sentence for a state
     * transition, and a sentence listing changed arrival address, payment type or shop cost. Both
     * start with the location prefix. The location uses the stored arrival address when an order
     * exists, so it describes the address before the change.
     */
    private String
    buildOrderChangeMessage(ObjOrder order_info, ProtocolSyncCompanyUserApp.PK_ORDER_ADD pk)
    {
        String sound_text = "";
        String temp_text = "";
        if(null == pk) return "";

        sound_text += pk.m_dpt_locate_name + "에서 ";

        String arv_locate_address = "";
        if(null == order_info)
        {
            arv_locate_address = pk.m_arv_locate_address;
        }
        else
        {
            arv_locate_address = order_info.arv_locate_address;
        }

        if(TsUtil.isEndStringNumber(arv_locate_address))
        {
            sound_text += arv_locate_address + "번지로 가는 ";
        }
        else if(TsUtil.isIncludeJongSung(arv_locate_address))
        {
            sound_text += arv_locate_address + "으로 가는 ";
        }
        else
        {
            sound_text += arv_locate_address + "로 가는 ";
        }

        if(null != order_info)
        {
            // Keeps the departure and arrival prefix before any state sentence is appended, so the
            // field-change sentence can start with it again.
            String locate_text = sound_text;

            if((!order_info.isAcceptOrder()) && pk.isAcceptOrder()) // 접수
            {
                temp_text = ", 오더가, 접수 되었습니다.";
                sound_text += temp_text;
            }
            else if((!order_info.isCancelOrder()) && pk.isCancelOrder()) // 취소
            {
                temp_text = ", 오더가, 취소 되었습니다.";
                sound_text += temp_text;
            }
            else if((order_info.state_cd != pk.m_state_cd) && pk.isRunningOrder())
            {
                // A running order in a state other than 4 or 5 clears the state sentence, but
                // field changes can still be reported below.
                if(ObjOrder.ORDER_STATE.STATE_4.ordinal() == pk.m_state_cd) // 배차
                {
                    temp_text = ", 오더를, " + pk.m_driver_name + " 기사님이 배차 상태로 변경 하였습니다.";
                    sound_text += temp_text;
                }
                else if(ObjOrder.ORDER_STATE.STATE_5.ordinal() == pk.m_state_cd)
                {
                    temp_text = ", 오더를, " + pk.m_driver_name + " 기사님이 픽업 상태로 변경 하였습니다.";
                    sound_text += temp_text;
                }
                else
                {
                    sound_text = "";
                }
            }
            else if((!order_info.isDoneOrder()) && pk.isDoneOrder()) // 완료
            {
                if(0 < pk.m_driver_id)
                {
                    temp_text = ", 오더를, " + pk.m_driver_name + " 기사님이 완료 상태로 변경 하였습니다.";
                }
                else
                {
                    temp_text = ", 오더가, 완료 되었습니다.";
                }
                sound_text += temp_text;
            }
            else
            {
                sound_text = "";
            }

            // 항목값 변경시
            temp_text = locate_text + ", 오더의";
            boolean is_valid = false;
            // Addresses are compared after trimming and ignoring case, so a change in spacing or
            // letter case alone is not announced.
            if(!order_info.arv_locate_address.trim().equalsIgnoreCase(pk.m_arv_locate_address.trim()))
            {
                temp_text += "[도착지]가, " + pk.m_arv_locate_address;
                is_valid = true;
            }

            if(order_info.customer_pay_type_cd != pk.m_customer_pay_type_cd)
            {
                temp_text += (is_valid?" , ": "") + "[결제방법]이, " + ObjOrder.getCustPayTypeName(pk.m_customer_pay_type_cd);
                is_valid = true;
            }

            if(order_info.shop_cost != pk.m_shop_cost)
            {
                // The amount is spelled out through TsUtil.convertHangul, so the speech engine
                // reads it as words rather than digits.
                temp_text += (is_valid?" , ": "") + "[배달요금]이, " + TsUtil.convertHangul(pk.m_shop_cost + "") + "원, " ;
                is_valid = true;
            }

            if(is_valid)
            {
                // The final particle depends on how the whole accumulated field text ends. With
                // both parts present, the result is the state sentence followed by the field
                // sentence, each with its own location prefix.
                String post_position = TsUtil.isIncludeJongSung(temp_text)?"으로 ":"로 ";
                if (TsUtil.isEmptyString(sound_text))
                {
                    sound_text = "";
                }

                sound_text += temp_text + post_position + "변경되었습니다.";
            }
        }
        else
        {
            // With no stored order, only the packet's state is described. No field changes exist
            // to report, and states other than these return "".
            if (pk.isAcceptOrder())
            {
                temp_text = ", 오더가, 접수 되었습니다.";
                sound_text += temp_text;
            }
            else if(pk.isCancelOrder())
            {
                temp_text = ", 오더가, 취소 되었습니다.";
                sound_text += temp_text;
            }
            else if(pk.isRunningOrder())
            {
                if(ObjOrder.ORDER_STATE.STATE_4.ordinal() == pk.m_state_cd) // 배차
                {
                    temp_text = ", 오더를, " + pk.m_driver_name + " 기사님이 배차 상태로 변경 하였습니다.";
                    sound_text += temp_text;
                }
                else if(ObjOrder.ORDER_STATE.STATE_5.ordinal() == pk.m_state_cd) // 픽업
                {
                    temp_text = ", 오더를, " + pk.m_driver_name + " 기사님이 픽업 상태로 변경 하였습니다.";
                    sound_text += temp_text;
                }
                else
                {
                    return "";
                }
            }
            else if(pk.isDoneOrder())
            {
                if(0 < pk.m_driver_id)
                {
                    temp_text = ", 오더를, " + pk.m_driver_name + " 기사님이 완료 상태로 변경 하였습니다.";
                }
                else
                {
                    temp_text = ", 오더가, 완료 되었습니다.";
                }
                sound_text += temp_text;
            }
            else
            {
                return "";
            }
        }

        return sound_text;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // 소켓 타이머 제어
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private
    void startTimer()
    {
        // stopTimer runs first, so the null check below always passes and exactly one timer is
        // scheduled. The first tick comes 5000 ms after scheduling, then one every 5000 ms.
        stopTimer();

        if (timer == null)
        {
            timer = new Timer();
            timerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    onTimerTick();
                }
            };
            timer.schedule(timerTask, 5000,5000);
        }
    }

    private
    void stopTimer()
    {
        // The task is cancelled as well as the Timer, and both are set to null so isTimerRunning
        // reports false and a later startTimer builds fresh ones.
        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // 소켓 타이머 제어 끝.
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public void
    connectServer()
    {
        // A connect in progress is not restarted. isConnecting is cleared only by
        // onSocketConnectFail or onSocketConnectSuccess.
        if(isConnecting)
        {
            return;
        }

        // The first connect, or one after releaseModel, builds the connection and send thread.
        // Reusing an existing connection only clears the login flag, because a new login must
        // follow.
        if (socketConnection == null)
        {
            initModel();
        }
        else
        {
            socketLoginOk = false;
        }

        isConnecting = true;
        socketConnection.makeConnection(host, port);

        // Ensures reconnect and alive ticks run once a connect has been attempted, including a
        // user reconnect after reconnectSocket stopped the timer.
        if (!isTimerRunning())
        {
            startTimer();
        }
    }

    public void
    disconnectServer()
    {
        // Unlike releaseModel, this keeps the connection object. Incoming packets are therefore
        // still accepted, and connectServer reuses it instead of calling initModel.
        stopTimer();
        releaseSocketConnection();
    }

    public void
    initModel()
    {
        socketLoginOk = false;
        // The connection reports back through the ISocketEventSyncServer callbacks of this model.
        socketConnection = new SocketConnectionSyncServer(this);
        handlerThread = new HandlerThread("sync.send.callgo.norsaria.companyuser.mobileapp");
        // The thread must be started before getLooper, which waits for the Looper to exist.
        handlerThread.start();
        sendHandler = new Handler(handlerThread.getLooper());
    }

    public boolean
    isSocketConnected()
    {
        if(socketConnection == null)
        {
            return false;
        }
        return socketConnection.isConnected();
    }

    public boolean
    isSocketLoginOK()
    {
        return socketLoginOk;
    }

    /**
     * Handles events taken from the order pool, which hold copies made by queueOrderEvent. Only
     * commands 1201 and 1203 do anything. After handling, once the web order list is done, the
     * current time in seconds is stored as the event time that the next order-list request sends
     * as recv_date_time. An exception inside a handler skips that timestamp update and is
     * swallowed.
     */
    public void
    onEventRecvData(ObjEventQueue obj_event)
    {
        if(null == obj_event) return;

        try
        {
            NETHEAD recv_head_sync = obj_event.recv_head_sync;

            switch (recv_head_sync.data_cmd)
            {
            case 1201: // order add
                {
                    handleOrderAddPacket(recv_head_sync, obj_event.recv_body, obj_event.body_len);
                }
                break;

            case 1203: // order state change
                {
                    handleOrderStateChange(recv_head_sync, obj_event.recv_body);
                }
                break;
            }

            if(getAppCore().isWebOrderListDone())
            {
                getAppCore().setEventDateTime(TsUtil.getCurrentTimeStampSecond());
            }
        }
        catch(Exception ex)
        {
        }
    }

    @Override
    public void onSocketConnectFail() {
        releaseSocketConnection();
        isConnecting = false;

        notifyController(APP_NOTIFY.SYNC_SOCKET_CONNECT_FAIL);
    }

    @Override
    public void onSocketConnectSuccess() {
        isConnecting = false;
        // Without HTTP login information there is no login key to send, so the fresh connection is
        // released right away and no login is attempted.
        if(getAppCore().getAppDoc().mLoginInfoHttp == null)
        {
            releaseSocketConnection();
            return;
        }

        if(getAppCore().getAppCurrentActivity() != null)
        {
            getAppCore().getAppCurrentActivity().displayLoading(false);
        }

        
        notifyController(APP_NOTIFY.SYNC_SOCKET_CONNECT_SUCCESS);

        // Login goes out with the key from the HTTP login; the phone argument is empty here.
        sendSocketLogin(getAppCore().getAppDoc().getLoginKey(), "");
    }

    @Override
    public void onSocketDisconnected() {
        // The connection object is kept, so the next timer tick sees isSocketConnected false and
        // reconnects through it.
        releaseSocketConnection();
        
        try
        {
            // No notification is sent while the app is exiting, and any exception from that check
            // or the notification is ignored.
            if(null == getAppCore() || getAppCore().isAppExit())
            {
                return;
            }
            notifyController(APP_NOTIFY.SYNC_SOCKET_DISCONNECTED);
        }
        catch(Exception e)
        {

        }
    }

    @Override
    public void onSocketError(String txt) {
        
    }

    public void
    onSocketRecvAlive(NETHEAD head, byte[] body) // 요청의 응답 값
    {
        // Parses the server's reply to an alive request and forwards it as an ordinary
        // received-packet event.
        ProtocolSyncCompanyUserApp.PK_ALIVE packet = new ProtocolSyncCompanyUserApp.PK_ALIVE();
        packet.parsingNetBuffer(body, 0);

        notifyAppEvent(APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, packet);
    }

    public void
    onSocketRecvData(NETHEAD head, byte[] body, int body_len) {
        try
        {
            // Commands not listed below are logged and ignored. Exceptions from any handler are
            // caught here, so they never reach the connection's callback.
            getAppCore().printLog("onSocketRecvPacket", "recv packet cmd: " + head.data_cmd);
            switch(head.data_cmd)
            {
                case 7001: // 7001 패킷 - 생존체크 요청에 대한 응답.
                {
                    onSocketRecvAlive(head, body);
                }
                break;

                case 1002: // login response
                {
                    handleLoginResponse(head, body);
                }
                break;

                case 1201: // order add
                case 1203: // order state change
                {
                    // Order packets are copied and queued instead of handled here, so they can
                    // wait until the order list has been loaded.
                    queueOrderEvent(head, body, body_len);
                }
                break;

                case 1101: // job log
                {
                    handleJobLogPacket(head, body);
                }
                break;

                case 9001: // shutdown
                {
                    handleShutdownPacket(head, body);
                }
                break;
            }
        }
        catch(Exception ex)
        {

        }
    }

    @Override
    public void onSocketRecvPacket(NETHEAD head, byte[] body, int body_len)
    {
        // Packets arriving while the app exits, or after releaseModel, are dropped.
        if (getAppCore().isAppExit())
        {
            return;
        }

        if (socketConnection == null)
        {
            return;
        }

        onSocketRecvData(head, body, body_len);
    }

    /**
     * Called on every tick while disconnected. Attempts 1 to 10 reconnect. On attempt 11 the timer
     * stops and the user is asked to reconnect, using notifyControllerEvent directly, so it is
     * sent even without a current activity.
     */
    public void reconnectSocket()
    {
        ++reconnectCount;
        if (10 < reconnectCount)
        {
            stopTimer();
            getAppCore().notifyControllerEvent(APP_NOTIFY.SYNC_SOCKET_USER_RECONNECT);
        }
        else
        {
            reconnectRequested = true;
            connectServer();
        }
    }

    /**
     * Does not touch reconnectCount. The count is cleared only by a later successful login after a
     * reconnect.
     */
    public void
    reconnectSocketUser()
    {
        reconnectRequested = true;

        connectServer();
    }

    public void
    releaseModel()
    {
        // After this, socketConnection is null, so connectServer calls initModel again and creates
        // a new connection and send thread.
        stopTimer();
        if (socketConnection != null)
        {
            socketConnection.releaseConnection();
            socketConnection = null;
        }
    }
    
    public void
    releaseSocketConnection()
    {
        // Only the login flag and the link are reset. The object stays for the next connect.
        socketLoginOk = false;
        if (socketConnection != null)
        {
            socketConnection.releaseConnection();
        }
    }

    /**
     * Schedules the order-list request on requestHandler after delay_second * 1000 ms, for example
     * 3 gives 3000 ms. Once the handler has run, later calls do nothing, because the latch is
     * never reset here.
     */
    public void
    requestOrderList(int page_no, int delay_second)
    {
        if(m_is_request_order_list)
        {
            return;
        }
        Message msg = new Message();
        msg.what = HANDLER_REQUEST_WHAT.REQUEST_ORDER_LIST.ordinal();
        msg.arg1 = page_no;

        requestHandler.sendMessageDelayed(msg, delay_second*1000);
    }

    public boolean
    sendDataToSocketServer(byte[] body, int body_len)
    {
        if(getSocketConnection() != null && getSocketConnection().isConnected())
        {
            // Returns the connection's own send result, and false when there is no connected
            // socket.
            return getSocketConnection().sendData(body, body_len);
        }
        return false;
    }

    /**
     * Rejects the send when the app is exiting, the socket is down, or login is pending. Called on
     * the main thread, it posts the work to the send thread and returns true before anything is
     * written, so send failures there are only logged. Called on any other thread, such as the
     * timer, it writes synchronously and returns the real result. A non-positive built length or
     * an exception returns false.
     */
    public boolean
    sendPacketToSocketServer(PK_BASE_SYNC packet)
    {
        if(getAppCore() == null) return false;
        if(getAppCore().isAppExit()) return false;
        if(!isSocketConnected()) return false;

        // only the login request (1001) may be sent before login succeeds
        if((1001 != packet.getHeadCmd())&&(!isSocketLoginOK()))
        {
            return false;
        }

        // Network writes are kept off the UI thread. sendHandler is non-null here because a
        // connected socket implies initModel has run.
        if (Looper.getMainLooper() == Looper.myLooper())
        {
            sendHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        synchronized (sendBuffer)
                        {
                            int body_len = packet.makeNetBuffer(sendBuffer);
                            if (0 < body_len)
                            {
                                sendDataToSocketServer(sendBuffer, body_len);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e("sync_send", e.getMessage());
                    }
                }
            });
            
            return true;
        }
        else
        {
            try
            {
                synchronized (sendBuffer)
                {
                    int body_len = packet.makeNetBuffer(sendBuffer);
                    if (0 < body_len)
                    {
                        return sendDataToSocketServer(sendBuffer, body_len);
                    }
                }
            }
            catch (Exception e)
            {

            }
        }

        return false;
    }

    public void
    sendSocketLogin(String auth_key, String phone_number)
    {
        // Clearing the flag first means that until the login response arrives, only this 1001
        // request can pass sendPacketToSocketServer.
        socketLoginOk = false;

        if(null != phone_number && 3 < phone_number.length())
        {
            phone_number.substring(0, 3).compareTo("010");
        }

        // Only the auth key goes into the login packet; the phone number is not included.
        ProtocolSyncCompanyUserApp.PK_LOGIN_REQ packet = new ProtocolSyncCompanyUserApp.PK_LOGIN_REQ(auth_key);
        sendPacketToSocketServer(packet);
    }
}
