/*
 * Buffers ObjEventQueue events in a FIFO queue and forwards them to the sync server.
 * pushEventOrder appends under a lock. procEventOrder, once the login info holds a sync server
 * address and a nonzero port, drains the queue under the same lock and passes each event to
 * onEventRecvData in arrival order.
 */
package norsaria.companyuser.mobileapp.manager;

import java.util.LinkedList;
import java.util.Queue;

import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjEventQueue;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

public class EventQueuePool
{
	private Queue<ObjEventQueue> eventQueue = null;
	private final Object lock = new Object();

	public EventQueuePool() {
		eventQueue = new LinkedList<ObjEventQueue>();
	}

	public AppCore getAppCore(){
		return AppCore.getInstance();
	}

	public void procEventOrder() {
		// Until every check passes, events stay queued for a later call.
		if (getAppCore() == null) { return; }
		if (getAppCore().getAppDoc() == null) { return; }
		if (getAppCore().getAppDoc().mLoginInfoHttp == null) { return; }
		if (TsUtil.isEmptyString(getAppCore().getAppDoc().mLoginInfoHttp.sync_server_ip)) { return; }
		if (getAppCore().getAppDoc().mLoginInfoHttp.sync_server_port == 0) { return; }

		// 쌓인 이벤트를 동기화 서버로 전달한다.
		if(eventQueue!=null)
		{
			synchronized (lock)
			{
				while (eventQueue.peek() != null) {
					ObjEventQueue obj = eventQueue.poll();
					if (obj != null)
					{
						getAppCore().getSyncServer().onEventRecvData(obj);
					}
				}
			}
		}
	}
	public void pushEventOrder(ObjEventQueue obj) {
		synchronized (lock)
		{
			eventQueue.offer(obj);
		}
	}
}
