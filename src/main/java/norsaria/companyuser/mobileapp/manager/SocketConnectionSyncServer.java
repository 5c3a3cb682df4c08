/*
 * Maintains one TCP connection to a server on a background thread and splits incoming bytes into
 * packets for an ISocketEventSyncServer listener. makeConnection stops any earlier reader and
 * waits for it, stores host and port, and starts a thread whose run connects and reports the
 * outcome. The thread fills an 8-byte header, shifts it one byte at a time until its start field
 * equals -3299, then reads data_len payload bytes into a 2048-byte buffer and passes header and
 * payload to the listener before resetting them. A read that waits 90 seconds times out and ends
 * the loop, as does releaseConnection closing the socket; sendData writes on the caller's thread.
 */
package norsaria.companyuser.mobileapp.manager;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

import norsaria.companyuser.mobileapp.event.ISocketEventSyncServer;
import norsaria.companyuser.mobileapp.protocol_sync.NETHEAD;

public class SocketConnectionSyncServer implements Runnable
{
	static final String TAG = SocketConnectionSyncServer.class.getSimpleName();

	/**
	 * Error kinds given to handleError, which only logs the constant's name; the trailing numbers
	 * are the ordinals.
	 */
	public enum SOCKET_ERROR {
		NONE,				// 0
		CONNECT_SOCKET,		// 1
		CLOSE_SOCKET,		// 2
		CONNECT_numT,		// 3
		ATTEMPT_MAX,		// 4
		READ_BUF_SIZE,		// 5
		READ_SOCKETERROR,	// 6
		SEND_SOCKETERROR,	// 7
		
		GET_STREAM,			// 8
		THREAD_SLEEP,		// 9
		ALIVE_ERROR,		// 10
		WIFI_CHANGE,		// 11
		
		RECEIVE_EXCEPTION,	// 12
		NOT_HADE,			// 13
	};

	/**
	 * Set together by connectSocket and nulled together by closeSocket; isConnected checks socket
	 * alone.
	 */
	private Socket socket;
	private InputStream inputStream;
	private OutputStream outputStream;

	/**
	 * Read by the reader thread in run, so makeConnection sets them before startThread.
	 */
	private String host = "";
	private int	   port = 0;

	/**
	 * Cleared by stopThread; run also stops when thread no longer names the current thread, so a
	 * replaced reader exits after its current read.
	 */
	boolean		running = false;
	private volatile Thread 		thread;
	ISocketEventSyncServer	listener = null;

	private NETHEAD header = new NETHEAD();
	/**
	 * Reader-thread state: recvLength counts valid bytes at the front of headerBuffer,
	 * packetOffset the payload bytes held; shiftBuffer is scratch space for the one-byte shift.
	 */
	private int  recvLength   = 0;
	private int  packetOffset = 0;
	private byte headerBuffer[] = new byte[8];
	private byte shiftBuffer[]  = new byte[8];
	private byte packetBuffer[] = new byte[2048];

	// Constructor
	public SocketConnectionSyncServer(ISocketEventSyncServer listener)
	{
		this.listener = listener;
	}

	// Socket Close
	private void closeSocket()
	{
		try
		{
			// A throwing close skips the closes after it, but finally still nulls all three, so
			// isConnected turns false.
			if(inputStream != null) inputStream.close();
			if(outputStream != null) outputStream.close();
			if(socket != null) socket.close();
		}
		catch(IOException e)
		{
			Log("socketClose", e.toString());
		}
		finally
		{
			inputStream  = null;
			outputStream = null;
			socket = null;
		}
	}

	// Error Log
	private void handleError(String function, Exception e,SOCKET_ERROR error)
	{
		isConnected();
		// Logs the exception message with the error kind's name; no listener callback is made.
		SocketConnectionSyncServer.this.Log(function, e.getMessage() + " Type : " + error.name());
	}

	// Connect Socket
	private boolean connectSocket(String seaver_host, int seaver_port)
	{
		try {
			InetSocketAddress	addr;

			// Any failure here closes what was opened and is logged, so the method returns false.
			addr = new InetSocketAddress(seaver_host, seaver_port);
			socket = new Socket();
			socket.setKeepAlive(true);
			// 90000 ms: with no byte for 90 seconds the read times out, receiveUntil returns -1
			// and the reader stops.
			socket.setSoTimeout(90000);

			// Allows 10 seconds for the TCP connect.
			socket.connect(addr, 10000);

			inputStream  = socket.getInputStream();
			outputStream = socket.getOutputStream();
		}
		catch(Exception e)
		{
			closeSocket();
			handleError("socketCreate", e, SOCKET_ERROR.CONNECT_SOCKET);
		}

		return isConnected();
	}

	// Thread start
	private void startThread() 
	{
		running = true;
		thread = new Thread(this);
		thread.start();
	}
	// Thread stop
	private void stopThread() 
	{
		// Neither interrupts nor waits for the thread; makeConnection does the waiting.
		running = false;
		if (thread != null) {
			thread = null;
		}
	}

	// Logger Tag
	public void Log(String function, String text) 
	{
		// All messages go to the error log level under the class's simple name.
		Log.e(TAG, "Function :: " + function + ", Message = " + text);
	}

	// Callback Connect Fail
	public void callbackConnectFail() 
	{
		// Callbacks run on the calling thread, which is the reader thread for connect, packet and
		// disconnect events.
		if (null != listener) {
			listener.onSocketConnectFail();
		}
	}

	// Callback Connect Success
	public void callbackConnectSuccess() 
	{
		if (null != listener) {
			listener.onSocketConnectSuccess();
		}
	}

	// Callback Disconnected
	public void callbackDisconnected() 
	{
		if (null != listener) {
			listener.onSocketDisconnected();
		}
	}

	// Callback Error
	public void callbackError(String error)
	{
		if (null != listener) {
			listener.onSocketError(error);
		}
	}

	// Callback Recv Packet
	public void callbackRecvPacket(NETHEAD header, byte[] recvBuffer, int recvBytes)
	{
		if (null != listener) {
			// header and packetBuffer are shared and zero-filled by run right after this returns,
			// so the listener must copy what it keeps.
			listener.onSocketRecvPacket(header, recvBuffer, recvBytes);
		}
	}
	
	// clear recv Data
	public void clearRecvData()
	{
		// Run at the start of run and after each packet so the next header starts at offset 0.
		recvLength   = 0;
		packetOffset = 0;
		Arrays.fill(headerBuffer, (byte)0x00);
		Arrays.fill(packetBuffer, (byte)0x00);
		header.init();
	}

	// Is Connect ?
	public boolean isConnected()
	{
		return (null != socket && socket.isConnected());
	}

	// Make connection
	public void makeConnection(String seaver_host, int seaver_port)
	{
		Thread previous = thread;
		releaseConnection();
		// Skipping the join when called from the reader thread itself avoids a thread waiting on
		// itself forever.
		if (previous != null && previous != Thread.currentThread()) {
			try {
				// Returns once the old reader leaves run, after its read fails on the closed
				// socket or its connect attempt ends.
				previous.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller.
				Thread.currentThread().interrupt();
			}
		}
		this.host = seaver_host;
		this.port = seaver_port;
		startThread();
	}

	// Read Data
	public int receiveUntil(byte[] buffer, int offset, int length)
	{
		// Reads until exactly length bytes are stored from buffer[offset] on and returns that
		// total; -1 means not connected, end of stream, an exception such as the 90-second
		// timeout, or more than 10 reads. A length of 0 returns 0 without reading. Example: 8
		// requested bytes arriving as 2, 2 and 4 take three reads and return 8.
		if (!isConnected()) {
			Log("readData", "error - socket not connected!!");
			return -1;
		}

		int irtn = -1;
		int count = 0;

		try {
			int readCount = 0;
			int readTotal = 0;

			while (length > 0) {
				readCount = inputStream.read(buffer, offset, length);
				if (readCount <= 0) {
					Log("read", "error - Socket Error : -1");
					return irtn;
				}

				// sum
				length -= readCount;
				offset += readCount;
				readTotal += readCount;

				++count;
				// Counts read calls, not bytes: a payload split into 11 or more pieces fails even
				// if every byte arrives.
				if (10 < count) {
					Log("read", "error - getData tri time over");
					return irtn;
				}
			}
			irtn = readTotal;
		}
		catch (Exception e) {
			Log("error - readData", e.toString());
			irtn = -1;
		}
		return irtn;
	}

	// Release Connection
	public void releaseConnection()
	{
		// Clearing running first means the reader sees false when the close makes its read fail.
		stopThread();
		closeSocket();
	}

	// Thread RUN
	public void run()
	{
		try {
			clearRecvData();

			// A failed connect reports only onSocketConnectFail; the return skips the final
			// disconnect callback.
			if (false == connectSocket(host, port)){
				callbackConnectFail();
				return;
			}

			callbackConnectSuccess();

			// Exits when running is cleared or a read fails; a read timeout also ends it.
			while (running && thread == Thread.currentThread()) {
				Thread.yield();

				// read header
				int recvHdrBytes = this.receiveUntil(headerBuffer, recvLength, headerBuffer.length - recvLength);
				// Asks only for the header bytes still missing, so after a shift just one byte is
				// read.
				if (recvHdrBytes <= 0){
					break;
				}
				this.recvLength += recvHdrBytes;
				header.parsingBuffer(headerBuffer, 0);

				// no start marker yet: drop the first byte and resync
				if (-3299 != header.data_soh) {
					// Example: 8 bytes held and the wrong start value leave recvLength 7; bytes
					// 1..7 move to 0..6 and the next pass reads one byte into index 7.
					--recvLength;
					System.arraycopy(headerBuffer, 1, shiftBuffer, 0, recvLength);
					System.arraycopy(shiftBuffer, 0, headerBuffer, 0, recvLength);
					continue;
				}

				// A longer payload is cut to 2048 bytes; the rest stays in the stream and is then
				// scanned as header bytes by the marker check.
				if (packetBuffer.length < header.data_len)
					header.data_len = (short)packetBuffer.length;

				// read packet
				int recvPacketBytes = this.receiveUntil(packetBuffer, packetOffset, header.data_len - packetOffset);
				// data_len 0 yields a 0-byte read, which passes and delivers an empty packet; only
				// -1 ends the loop.
				if (recvPacketBytes < 0){
					break;
				}
				packetOffset += recvPacketBytes;

				// Callback
				this.callbackRecvPacket(this.header, this.packetBuffer, packetOffset);

				// clear recv data
				clearRecvData();
			}
		}
		catch(Exception e) {
			// Logs exceptions from header parsing or listener callbacks; the disconnect callback
			// still follows.
			handleError("run", e, SOCKET_ERROR.READ_SOCKETERROR);
		}

		callbackDisconnected();
	}

	// Send Data
	public boolean sendData(byte[] buffer, int length)
	{
		// Returns false with no connected socket, a null buffer or a failed write; else writes
		// length bytes from index 0 and flushes on the caller's thread.
		if (!isConnected()) 
		{
			Log("sendData", "error - socket not connected!!");
			return false;
		}

		if (null == buffer) 
		{
			Log("send", "error - empty Buffer!");
			return false;
		}

		if (!isConnected())
		{
			Log("send", "error - socket not connected!!");
			return false;
		}

		try {
			outputStream.write(buffer, 0, length);
			outputStream.flush();
			return true;
		}
		catch(Exception e) {
			handleError("send", e, SOCKET_ERROR.SEND_SOCKETERROR);
		}
		return false;
	}

}
