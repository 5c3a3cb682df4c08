/*
 * Declares the one callback the app core uses to push events to the current screen. An enum names
 * the kind of event and a loosely typed argument goes with it.
 */
package norsaria.companyuser.mobileapp.event;

/**
 * What the app core reports to the current screen through onRecvControllerEvent: REST answers,
 * socket state and packets, and the app's own notices.
 */
public interface IAppNotify {
    enum APP_NOTIFY {
        WEB_RECV_JSON,
        WEB_RECV_FAIL,
        SHOW_ERROR_MESSAGE,
        CHANGE_MAIN_SCREEN,
        LIST_DATA_CHANGE,
        LIST_DATA_RELOAD,
        SYNC_SOCKET_CONNECT_FAIL,
        SYNC_SOCKET_CONNECT_SUCCESS,
        SYNC_SOCKET_DISCONNECTED,
        SYNC_SOCKET_RECV_PACKET,
        SYNC_SOCKET_SHUT_DOWN,
        SYNC_SOCKET_USER_RECONNECT,
        ORDER_SOCKET_RECV_PACKET,
        REAL_SOCKET_RECV_PACKET,
        SERVER_COMMON_MESSAGE,
        SERVER_NOTICE_BOARD,
        SYSTEM_MESSAGE_TO_CLIENT,
        GPS_RECV_LOCATE,
        START_LOCATE_MAP,
        DRIVER_LOCATE_REQUEST,
        DRIVER_BAECHA_STATE_3,
        DRIVER_BAECHA_STATE_4,
        DRIVER_BAECHA_STATE_5,
    }

    /**
     * objArg is a plain Object, so the receiver casts it by kind. ModelRealServer passes the
     * parsed packet for REAL_SOCKET_RECV_PACKET, on the socket's thread.
     */
    void onRecvControllerEvent(APP_NOTIFY notify, Object objArg);
}
