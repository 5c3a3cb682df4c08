/*
 * Callbacks for the order-server socket: connect failure or success, disconnect, errors, and each
 * received packet's header, payload bytes and length.
 */
package norsaria.companyuser.mobileapp.event;

import norsaria.companyuser.mobileapp.protocol_order.NETHEAD;

public interface ISocketEventOrderServer {
	void onSocketConnectFail();
	void onSocketConnectSuccess();
	void onSocketDisconnected();
	void onSocketRecvPacket(NETHEAD netHead, byte[] jsonString, int size);
	void onSocketError(String errorMessage);
}
