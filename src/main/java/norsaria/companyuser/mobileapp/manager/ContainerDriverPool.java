/*
 * Keeps drivers in a concurrent map keyed by id, so the socket thread can write entries while
 * screens read them.
 */
package norsaria.companyuser.mobileapp.manager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import norsaria.companyuser.mobileapp.object.ObjDriverControl;

/**
 * The drivers known from the real-time server and the driver lists, by driver_id. get returns the
 * stored object itself, so a caller's change to it is the pool's; the real-server model keeps the
 * stored objects up to date from its packets.
 */
public class ContainerDriverPool {
	/**
	 * 500 is only the initial capacity, and the map grows past it.
	 */
	private final ConcurrentHashMap<Integer, ObjDriverControl> drivers = new ConcurrentHashMap<>(500);

	/**
	 * The stored driver, or null.
	 */
	public ObjDriverControl get(int driverId) {
		return drivers.get(driverId);
	}

	/**
	 * Stores the object under its driver_id, replacing any earlier one.
	 */
	public void add(ObjDriverControl driver) {
		// A null driver throws when driver_id is read, and a second driver with the same id
		// replaces the first.
		drivers.put(driver.driver_id, driver);
	}

	/**
	 * A new list of the stored objects, in no particular order.
	 */
	public ArrayList<ObjDriverControl> getList() {
		// The copy is a snapshot: later adds do not appear in it, though its elements are the same
		// live objects the pool holds.
		return new ArrayList<>(drivers.values());
	}

	public int getSize() {
		return drivers.size();
	}
}
