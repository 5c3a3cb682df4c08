/*
 * The same callback set for the sync-server socket, typed with the sync protocol's header: connect
 * outcome, disconnect, errors, received packets.
 */
package norsaria.companyuser.mobileapp.event;

import norsaria.companyuser.mobileapp.protocol_sync.NETHEAD;

public interface ISocketEventSyncServer {
	void onSocketConnectFail();
	void onSocketConnectSuccess();
	void onSocketDisconnected();
	void onSocketRecvPacket(NETHEAD netHead, byte[] jsonString, int size);
	void onSocketError(String errorMessage);
}
