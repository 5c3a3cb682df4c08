/*
 * Callbacks a real-time socket connection reports through: connect result, disconnect, each
 * received packet with its header and payload bytes, and errors.
 */
package norsaria.companyuser.mobileapp.event;

import norsaria.companyuser.mobileapp.protocol_real.NETHEAD;

/**
 * Same callback shape as the sync-server listener, but typed with the real-time protocol's
 * NETHEAD.
 */
public interface ISocketEventRealServer {
	void onSocketConnectFail();
	void onSocketConnectSuccess();
	void onSocketDisconnected();
	void onSocketRecvPacket(NETHEAD netHead, byte[] jsonString, int size);
	void onSocketError(String errorMessage);
}
