/*
 * Keeps orders in a HashMap keyed by order_id. When add meets an id it already holds, it copies
 * the new data into the stored object with setData instead of replacing it. addAll empties the map
 * first and skips null entries.
 */
package norsaria.companyuser.mobileapp.manager;

import java.util.ArrayList;
import java.util.HashMap;

import norsaria.companyuser.mobileapp.object.ObjOrder;

public class ContainerOrder
{
	private HashMap<Long, ObjOrder> orders = null;
	public ContainerOrder() {
		orders = new HashMap<Long, ObjOrder>(500);
	}
	public void add(ObjOrder order) {
		if(!orders.containsKey(order.order_id)){
			orders.put(order.order_id, order);
		}else{
			ObjOrder order2 = orders.get(order.order_id);
			if(order2!=null){
				order2.setData(order);
			}
		}
	}
	public void addAll(ArrayList<ObjOrder> orders2) {
		orders.clear();
		for(ObjOrder order : orders2)
		{
			if(order!=null){
				add(order);
			}
		}
	}
	public void clear(){
		orders.clear();
	}
	public ObjOrder get(long order_id){
		if(orders.containsKey(order_id)){
			return orders.get(order_id);
		}
		return null;
	}
	public ArrayList<ObjOrder> getList(){
		if(orders.size() == 0){
			// Callers get null rather than an empty list when nothing is stored.
			return null;
		}
		return new ArrayList<ObjOrder>(orders.values());
	}
	public void remove(long order_id){
        if(orders.containsKey(order_id)){
            orders.remove(order_id);
        }
	}

}
