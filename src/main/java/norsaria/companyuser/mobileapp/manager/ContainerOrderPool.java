/*
 * Holds every order by order_id together with per-shop and per-driver order maps and per-state
 * counters, and keeps them in step as orders are inserted, removed, or change state or driver.
 * Every such mutation goes through applyOrderChange, which updates allStateCounts and the shop and
 * driver indexes. myStateCounts is adjusted separately by each caller according to its flags.
 * calculateCount rebuilds both global arrays from the orders map using isMyOrder, and the bulk
 * addAll methods insert without counting and then call it. Shop and driver maps and counter arrays
 * are created on first access.
 */
package norsaria.companyuser.mobileapp.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjShareCompanyList;
import norsaria.companyuser.mobileapp.protocol_order.ProtocolOrderCompanyUserApp;
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp;

public class ContainerOrderPool {

	// ---------------------------------------------------------------------------
	// 상태 카운트
	//  - myStateCounts : 내 주문(isMyOrder) 기준 상태별 카운트
	//  - allStateCounts: 전체 주문 기준 카운트
	// ---------------------------------------------------------------------------
	private int[] myStateCounts = new int[ObjOrder.ORDER_STATE.values().length];
	/**
	 * Both arrays have one slot per ORDER_STATE constant and are indexed by the numeric state_cd,
	 * so a state code is used as an enum ordinal.
	 */
	private int[] allStateCounts = new int[ObjOrder.ORDER_STATE.values().length];

	// ---------------------------------------------------------------------------
	// 전체 주문 저장소 + 매장/기사 별 인덱스
	//  - orders       : 전체 주문 저장소
	//  - shopOrders   : shop_id 별 주문 리스트
	//  - shopStateCounts : shop_id 별 상태 카운트
	//  - driverOrders : driver_id 별 주문 리스트
	//  - driverStateCounts : driver_id 별 상태 카운트
	// ---------------------------------------------------------------------------
	private ConcurrentHashMap<Long, ObjOrder> orders;
	/**
	 * Each inner map holds order_id to order for one shop; entries are only made for shop_id
	 * greater than zero.
	 */
	private ConcurrentHashMap<Integer, ConcurrentHashMap<Long, ObjOrder>> shopOrders;
	private ConcurrentHashMap<Integer, int[]> shopStateCounts;
	private ConcurrentHashMap<Integer, ConcurrentHashMap<Long, ObjOrder>> driverOrders;
	/**
	 * Driver entries are only made for driver_id greater than zero through applyOrderChange, but
	 * the count getters also create them when queried.
	 */
	private ConcurrentHashMap<Integer, int[]> driverStateCounts;

	public ContainerOrderPool() {
		orders = new ConcurrentHashMap<>(500);
		shopOrders = new ConcurrentHashMap<>(500);
		shopStateCounts = new ConcurrentHashMap<>(500);
		driverOrders = new ConcurrentHashMap<>(500);
		driverStateCounts = new ConcurrentHashMap<>(500);
	}

	// ---------------------------------------------------------------------------
	// myStateCounts 증감
	// ---------------------------------------------------------------------------
	private void decrementStateCount(int state_cd) {
		// A code at or beyond the array length is ignored, so an unknown state never changes
		// myStateCounts.
		if (myStateCounts != null && state_cd < myStateCounts.length) {
			myStateCounts[state_cd]--;
		}
	}
	private void incrementStateCount(int state_cd) {
		if (myStateCounts != null && state_cd < myStateCounts.length) {
			myStateCounts[state_cd]++;
		}
	}
	/**
	 * INSERT reads only the new state and driver, DELETE only the old ones, and CHANGE compares
	 * both.
	 */
	private enum ChangeKind {
		INSERT,
		DELETE,
		CHANGE
	}

	// ---------------------------------------------------------------------------
	// shop_id/driver_id가 유효하면 각각의 저장소/카운트 인덱스를 동시에 갱신한다.
	// ---------------------------------------------------------------------------
	private void applyOrderChange(ObjOrder order, ChangeKind kind, int oldState, int newState, int oldDriverId, int newDriverId)
	{
		// The shop is read from the order itself, so old and new shop are taken to be the same and
		// only state and driver movements are tracked.
		long order_id = order.order_id;
		int shop_id = order.shop_id;


		switch (kind) {
			// allStateCounts is updated with no range check, so newState must be a valid index
			// here; the shop and driver counters check their bounds.
			case INSERT:
				// 전체 카운트
				allStateCounts[newState]++;

				if (shop_id > 0) {
					ConcurrentHashMap<Long, ObjOrder> shopMap = getShopOrderMap(shop_id);
					// If the id is already indexed, the object stored first is kept, but the
					// counter below is still incremented.
					if (shopMap != null && !shopMap.containsKey(order_id)) {
						shopMap.put(order_id, order);
					}
					// shop 상태 카운트
					if (shop_id > 0) {
						int[] sCnt = getShopStateCounts(shop_id);
						if (sCnt != null && newState >= 0 && newState < sCnt.length) {
							sCnt[newState]++;
						}
					}
				}

				// 기사 인덱스
				if (newDriverId > 0) {
					ConcurrentHashMap<Long, ObjOrder> driverMap = getDriverOrderMap(newDriverId);
					if (driverMap != null && !driverMap.containsKey(order_id)) {
						driverMap.put(order_id, order);
					}
					// The driver counter is raised even when the map already held the order.
					int[] dCnt = getDriverStateCounts(newDriverId);
					if (dCnt != null && newState >= 0 && newState < dCnt.length) {
						dCnt[newState]++;
					}
				}
				break;
			// DELETE mirrors INSERT using oldState and oldDriverId; remove passes the order's
			// current values, so the counters that INSERT raised are lowered.
			case DELETE:
				// 전체 카운트
				allStateCounts[oldState]--;

				if (shop_id > 0) {
					ConcurrentHashMap<Long, ObjOrder> shopMap = getShopOrderMap(shop_id);
					if (shopMap != null && shopMap.containsKey(order_id)) {
						shopMap.remove(order_id);
					}
					// shop 상태 카운트
					if (shop_id > 0) {
						int[] sCnt = getShopStateCounts(shop_id);
						if (sCnt != null && oldState >= 0 && oldState < sCnt.length) {
							sCnt[oldState]--;
						}
					}
				}

				// 기사 인덱스
				if (oldDriverId > 0) {
					ConcurrentHashMap<Long, ObjOrder> driverMap = getDriverOrderMap(oldDriverId);
					if (driverMap != null && driverMap.containsKey(order_id)) {
						driverMap.remove(order_id);
					}
					int[] dCnt = getDriverStateCounts(oldDriverId);
					if (dCnt != null && oldState >= 0 && oldState < dCnt.length) {
						dCnt[oldState]--;
					}
				}
				break;
			case CHANGE:
				// The break here only leaves the switch, so the old_driver_id step after it still
				// runs.
				if (oldState == newState && oldDriverId == newDriverId) {
				    // 상태/기사 변화 없음
				    break;
				}
				// 1) 상태 카운트 갱신
				if (oldState != newState) {
					// 전체 카운트
					allStateCounts[oldState]--;
					allStateCounts[newState]++;

					// The shop keeps the order and only its counters move from oldState to
					// newState.
					if (shop_id > 0) {
						int[] sCnt = getShopStateCounts(shop_id);
						if (sCnt != null && oldState >= 0 && oldState < sCnt.length) {
							sCnt[oldState]--;
						}
						if (sCnt != null && newState >= 0 && newState < sCnt.length) {
							sCnt[newState]++;
						}
					}
				}
				// 2) 기사 인덱스 갱신 (기사 변경 포함)
				if (oldDriverId != newDriverId) {
					// 이전 기사 제거/카운트 감소
					if (oldDriverId > 0) {
						// A driver change moves the count across drivers and states at once. For
						// example, an order moving from driver 10 in state 3 to driver 20 in state
						// 4 lowers driver 10's slot 3 and raises driver 20's slot 4.
						ConcurrentHashMap<Long, ObjOrder> oldDriverMap = getDriverOrderMap(oldDriverId);
						if (oldDriverMap != null && oldDriverMap.containsKey(order_id)) {
							oldDriverMap.remove(order_id);
						}
						int[] oldDCnt = getDriverStateCounts(oldDriverId);
						if (oldDCnt != null && oldState >= 0 && oldState < oldDCnt.length) {
							oldDCnt[oldState]--;
						}
					}
					// 새 기사 추가/카운트 증가
					if (newDriverId > 0) {
						ConcurrentHashMap<Long, ObjOrder> newDriverMap = getDriverOrderMap(newDriverId);
						if (newDriverMap != null && !newDriverMap.containsKey(order_id)) {
							newDriverMap.put(order_id, order);
						}
						int[] newDCnt = getDriverStateCounts(newDriverId);
						if (newDCnt != null && newState >= 0 && newState < newDCnt.length) {
							newDCnt[newState]++;
						}
					}
				} else {
                    // 기사 변경 없음: 같은 기사 인덱스에서 상태만 이동
                    if (newDriverId > 0) {
                        // With the same driver, the order is re-added if it is missing from that
                        // driver's map, and its count moves from oldState to newState.
                        ConcurrentHashMap<Long, ObjOrder> driverMap = getDriverOrderMap(newDriverId);
                        if (driverMap != null && !driverMap.containsKey(order_id)) {
                            driverMap.put(order_id, order);
                        }
                        int[] dCnt = getDriverStateCounts(newDriverId);
                        if (dCnt != null && oldState >= 0 && oldState < dCnt.length) {
                            dCnt[oldState]--;
                        }
                        if (dCnt != null && newState >= 0 && newState < dCnt.length) {
                            dCnt[newState]++;
                        }
                    }
                }
				break;
		}

		// 이전 기사 보관
		if (oldState != newState || oldDriverId > 0) {
			// This runs for every kind. INSERT passes -1 as both old state and old driver, so a
			// new order with a nonnegative state gets old_driver_id -1. A CHANGE with equal states
			// and driver 0 leaves the field as it was.
			order.old_driver_id = oldDriverId;
		}
	}

	/**
	 * Ids of zero or less and ids already present are ignored, so nothing is overwritten.
	 * change_cnt adds the order to myStateCounts directly, without the isMyOrder test that
	 * changeState uses.
	 */
	public void add(ObjOrder order, boolean change_cnt) {
		long order_id = order.order_id;
		if (0 < order_id && !orders.containsKey(order_id)) {
			orders.put(order.order_id, order);
			if (change_cnt) {
				incrementStateCount(order.state_cd);
			}
			// -1 stands for no previous state and no previous driver.
			applyOrderChange(order, ChangeKind.INSERT, -1, order.state_cd, -1, order.driver_id);
		}
	}

	/**
	 * Existing orders are kept, because add skips ids it already holds. myStateCounts is skipped
	 * per order and rebuilt once by calculateCount at the end.
	 */
	public void addAll(ArrayList<ObjOrder> orders2, int company_id, ObjShareCompanyList list, boolean share_aacel_driver) {
		for (ObjOrder order : orders2)
		{
			if(order==null){
				continue;
			}
			add(order, false);
		}
		calculateCount(company_id, list, share_aacel_driver);
	}


	public void addAll(Queue<ProtocolOrderCompanyUserApp.PK_ORDER_ADD.orderItem> list, int company_id, ObjShareCompanyList list2, boolean share_aacel_driver) {
		// The caller's queue is drained and left empty. Each item becomes a fresh ObjOrder through
		// initData and then setData before insertion.
		while (list.peek() != null) {
			ProtocolOrderCompanyUserApp.PK_ORDER_ADD.orderItem p_order = list.poll();
			if (p_order != null) {
				ObjOrder _order = new ObjOrder();
				_order.initData();
				_order.setData(p_order);
				add(_order, false);
			}
		}
		calculateCount(company_id, list2, share_aacel_driver);
	}

	/**
	 * Only the two global arrays are rebuilt; the shop and driver counters are left as they are.
	 * company_id is passed to isMyOrder for both company arguments.
	 */
	public void calculateCount(int company_id, ObjShareCompanyList list, boolean share_aacel_driver) {
		// myStateCounts / allStateCounts 재계산
		for (int i = 0 ; i < myStateCounts.length ; i++) {
			myStateCounts[i] = 0;
		}
		for (int i = 0 ; i < allStateCounts.length ; i++) {
			allStateCounts[i] = 0;
		}
		Collection<ObjOrder> _list = orders.values();
		for (ObjOrder order : _list) {
			if (order == null) {
				continue;
			}
			// An order whose state_cd is past the array end is counted in neither array.
			if (order.state_cd < myStateCounts.length) {
				if(order.isMyOrder(company_id, company_id, list, share_aacel_driver)){
					myStateCounts[order.state_cd]++;
				}
				allStateCounts[order.state_cd]++;
			}
		}
	}

	// 기사 변경
	public void changeDriver(long order_id, int state_cd, int new_driver_id ) {
		// The given state_cd is passed as both old and new, so only the driver index moves. The
		// order's own state_cd is neither read nor changed, and myStateCounts is left alone.
		ObjOrder order = get(order_id);
		if( order != null )
		{
			int old_driver_id = order.driver_id;
			order.driver_id = new_driver_id;
			applyOrderChange( order, ChangeKind.CHANGE, state_cd, state_cd, old_driver_id, new_driver_id);
		}
	}

	// 주문 상태/기사 변경 (상태가 같으면 무시)
	// - old_calculate 인자로 이전 상태의 myStateCounts 차감 여부를 제어
	public void changeState(long order_id, int new_state_cd, int new_driver_id, boolean old_calculate, int company_id, ObjShareCompanyList list, boolean share_aacel_driver) {
		// This returns early when the state is unchanged, even if the driver differs. The old
		// state is subtracted before the order's fields are overwritten, and the new state is
		// added only if the updated order passes isMyOrder.
		ObjOrder order = get(order_id);
		if( order != null ){
			if (order.state_cd == new_state_cd) {
				return;
			}
			if(old_calculate){
				decrementStateCount(order.state_cd);
			}
			int old_driver_id = order.driver_id;
			int old_state_cd = order.state_cd;
			order.state_cd = new_state_cd;
			order.driver_id = new_driver_id;
			if (order.isMyOrder(company_id, company_id, list, share_aacel_driver)) {
				incrementStateCount(order.state_cd);
			}
			applyOrderChange(order, ChangeKind.CHANGE, old_state_cd, order.state_cd, old_driver_id, order.driver_id);
		}
	}

	// 카운트와 인덱스만 갱신 (주문 객체의 상태/기사 값은 바꾸지 않음)
	public void changeState(long order_id, int new_state_cd, int new_driver_id, boolean old_calculate, boolean calculate) {
		// Unlike the overload above, this one does not return early on an unchanged state. When
		// both state and driver are equal, applyOrderChange changes no index.
		ObjOrder order = get(order_id);
		if( order != null ){
			if(old_calculate){
				decrementStateCount(order.state_cd);
			}

			if(calculate){
				incrementStateCount(new_state_cd);
			}

			applyOrderChange(order, ChangeKind.CHANGE,
					order.state_cd, new_state_cd,
					order.driver_id, new_driver_id);

		}
	}

	// PK_ORDER_STATE_CHANGE 로 상태/기사/수주 업체 정보를 갱신한다.
	public void changeState(long order_id, ProtocolSyncCompanyUserApp.PK_ORDER_STATE_CHANGE p_order_state, boolean old_calculate, boolean calculate) {
		// The decrement must come before state_cd is overwritten so that it subtracts the old
		// state, and the old state and driver are captured before the packet's values are copied
		// in.
		ObjOrder order = get(order_id);
		if( order != null ){
			if(old_calculate){
				decrementStateCount(order.state_cd);
			}

			int old_state_cd = order.state_cd;
			int old_driver_id = order.driver_id;
			order.state_cd = p_order_state.m_new_state_cd;
			order.driver_id = p_order_state.m_new_driver_id;
			order.driver_name = p_order_state.m_new_driver_name;
			order.driver_company_level_1_id = p_order_state.m_driver_company_level_1_id;
			order.driver_company_level_2_id = p_order_state.m_driver_company_level_2_id;
			order.driver_company_level_3_id = p_order_state.m_driver_company_level_3_id;
			order.driver_company_level_4_id = p_order_state.m_driver_company_level_4_id;
			order.driver_company_parent_id = p_order_state.m_driver_company_parent_id;
			order.driver_company_id = p_order_state.m_driver_company_id;
			order.obtain_company_id = p_order_state.m_obtain_company_id;

			order.obtain_company_level_1_id = p_order_state.m_obtain_company_level_1_id;
			order.obtain_company_level_2_id = p_order_state.m_obtain_company_level_2_id;
			order.obtain_company_level_3_id = p_order_state.m_obtain_company_level_3_id;
			order.obtain_company_level_4_id = p_order_state.m_obtain_company_level_4_id;
			order.obtain_company_parent_id = p_order_state.m_obtain_company_parent_id;
			order.obtain_company_price = p_order_state.m_obtain_company_price;
			order.obtain_company_order_fee = p_order_state.m_obtain_company_order_fee;
			order.obtain_company_order_flag = p_order_state.m_obtain_company_order_flag;
			order.obtain_company_name = p_order_state.m_obtain_company_name;

			if(calculate){
				incrementStateCount(order.state_cd);
			}

			// The change time goes into the date slot matching the new state code. Slot 2 is
			// stamped only when coming from a lower state, so a move from 3 back to 2 keeps the
			// earlier date_2_ticks. Codes outside 1 to 7 stamp nothing.
			switch (p_order_state.m_new_state_cd)
			{
				case 1:
					order.date_1_ticks = (int) p_order_state.m_change_datetime_ticks;
					break;
				case 2:
					if (2 > old_state_cd) {
						order.date_2_ticks = (int) p_order_state.m_change_datetime_ticks;
					}
					break;
				case 3:
					order.date_3_ticks = (int) p_order_state.m_change_datetime_ticks;
					break;
				case 4:
					order.date_4_ticks = (int) p_order_state.m_change_datetime_ticks;
					break;
				case 5:
					order.date_5_ticks = (int) p_order_state.m_change_datetime_ticks;
					break;
				case 6:
					order.date_6_ticks = (int) p_order_state.m_change_datetime_ticks;
					break;
				case 7:
					order.date_7_ticks = (int) p_order_state.m_change_datetime_ticks;
					break;
				default:
					break;
			}

			applyOrderChange(order, ChangeKind.CHANGE, old_state_cd, order.state_cd, old_driver_id, order.driver_id);
		}
	}

	/**
	 * All five maps are emptied. The count arrays are reset only by calculateCount.
	 */
	public void clear(){
		orders.clear();
		shopOrders.clear();
		shopStateCounts.clear();
		driverOrders.clear();
		driverStateCounts.clear();
	}
	public boolean containsKey(long order_id){
		return orders.containsKey(order_id);
	}
	public ObjOrder get(long order_id){
		if(orders.containsKey(order_id)){
			return orders.get(order_id);
		}
		return null;
	}

	// 승인(수락) 카운트
	public int getAcceptCount() {
		// At least seven slots are required; with fewer, this and the other global getters return
		// 0.
		if (myStateCounts != null && 7 <= myStateCounts.length) {
			// 상태 1과 2를 승인 상태로 본다.
			return myStateCounts[1] + myStateCounts[2];
		}
		return 0;
	}
	// 배차 카운트
	public int getBaechaCount() {
		if (myStateCounts != null && 7 <= myStateCounts.length) {
			// States 3 and 4 are summed as the dispatched count.
			return myStateCounts[3] + myStateCounts[4];
		}
		return 0;
	}
	// 총 주문 개수
	public int getCount() {
		return orders.size();
	}
	// 지정된 상태값의 카운트(myStateCounts 기반)
	public int getCount(int state_cd) {
		if (myStateCounts != null && state_cd < myStateCounts.length) {
			return myStateCounts[state_cd];
		}
		return 0;
	}
	// 기사 완료 주문 카운트
	public int getDriverDoneOrderCount(int driver_id) {
		// An unknown driver_id gets an empty counter array created and stored by this query, so
		// reading adds a map entry.
		int[] counts = getDriverStateCounts(driver_id);
		if (counts != null && ObjOrder.ORDER_STATE.STATE_6.ordinal() < counts.length) {
			return counts[ObjOrder.ORDER_STATE.STATE_6.ordinal()];
		}
		return 0;
	}
	// 특정 기사 주문 카운트
	public int getDriverOrderCount(int driver_id, int state_cd) {
		int[] counts = getDriverStateCounts(driver_id);
		if (counts != null && state_cd >= 0 && state_cd < counts.length) {
			return counts[state_cd];
		}
		return 0;
	}
	// 특정 기사 주문 리스트
	public ArrayList<ObjOrder> getDriverOrderList(int driver_id) {
		if(driverOrders.containsKey(driver_id)){
			// This returns a snapshot copy of the values, or null for a driver with no map, unlike
			// getList.
			return new ArrayList<ObjOrder>(driverOrders.get(driver_id).values());
		}
		return null;
	}
	// 드라이버 수행중 오더
	public int getDriverRunningOrderCount(int driver_id) {
		int[] counts = getDriverStateCounts(driver_id);
		if (counts != null && ObjOrder.ORDER_STATE.STATE_5.ordinal() < counts.length) {
			// States 3, 4 and 5 are summed as running orders. The guard checks STATE_5 only, which
			// covers the lower ordinals.
			return counts[ObjOrder.ORDER_STATE.STATE_3.ordinal()] + counts[ObjOrder.ORDER_STATE.STATE_4.ordinal()]
					+ counts[ObjOrder.ORDER_STATE.STATE_5.ordinal()];
		}
		return 0;
	}
	// 전체 리스트
	public ArrayList<ObjOrder> getList(){
		if(orders.size() == 0){
			// An empty list is returned rather than null, unlike ContainerOrder.getList.
			return new ArrayList<>();
		}
		return new ArrayList<ObjOrder>(orders.values());
	}
	// 픽업 카운트
	public int getPickUpCount() {
		if (myStateCounts != null && 7 <= myStateCounts.length) {
			// Index 5 is read as the pick-up state.
			return myStateCounts[5];
		}
		return 0;
	}
	// 특정 매장 주문 카운트
	public int getShopOrderCount(int shop_id, int state_cd) {
		// Like the driver query, this creates and stores an empty counter array for an unseen
		// shop_id.
		int[] counts = getShopStateCounts(shop_id);
		if (counts != null && state_cd >= 0 && state_cd < counts.length) {
			return counts[state_cd];
		}
		return 0;
	}
	// 특정 매장 주문 리스트
	public ArrayList<ObjOrder> getShopOrderList(int shop_id) {
		if(shopOrders.containsKey(shop_id)){
			// The copy lets the caller iterate while the shop's map keeps changing.
			return new ArrayList<ObjOrder>(shopOrders.get(shop_id).values());
		}
		return null;
	}
	// 주문 삭제
	public void remove(long order_id){
        if(orders.containsKey(order_id)){
			ObjOrder order = orders.get(order_id);
			// myStateCounts is lowered for the order's state without an isMyOrder test.
			decrementStateCount(order.state_cd);
			applyOrderChange(order, ChangeKind.DELETE, order.state_cd, -1, order.driver_id, -1);
			// The order leaves the main map last, after applyOrderChange has read its current
			// shop, state and driver.
			orders.remove(order_id);
        }
	}

	// ---------------------------------------------------------------------------
	// 매장/기사 별 인덱스 접근 (없으면 새로 만들어 등록한다)
	// ---------------------------------------------------------------------------
	private int[] getShopStateCounts(int shop_id) {
		// An array is created zeroed, sized to ORDER_STATE and registered, so later callers share
		// the same array and increments made through it persist.
		if (shopStateCounts.containsKey(shop_id)) {
			return shopStateCounts.get(shop_id);
		}
		int[] created = new int[ObjOrder.ORDER_STATE.values().length];
		shopStateCounts.put(shop_id, created);
		return created;
	}

	private ConcurrentHashMap<Long, ObjOrder> getShopOrderMap(int shop_id) {
		if (shopOrders.containsKey(shop_id)) {
			return shopOrders.get(shop_id);
		}
		ConcurrentHashMap<Long, ObjOrder> created = new ConcurrentHashMap<>();
		shopOrders.put(shop_id, created);
		return created;
	}
	private int[] getDriverStateCounts(int driver_id) {
		if (driverStateCounts.containsKey(driver_id)) {
			return driverStateCounts.get(driver_id);
		}
		int[] created = new int[ObjOrder.ORDER_STATE.values().length];
		driverStateCounts.put(driver_id, created);
		return created;
	}

	private ConcurrentHashMap<Long, ObjOrder> getDriverOrderMap(int driver_id) {
		if (driverOrders.containsKey(driver_id)) {
			return driverOrders.get(driver_id);
		}
		ConcurrentHashMap<Long, ObjOrder> created = new ConcurrentHashMap<>();
		driverOrders.put(driver_id, created);
		return created;
	}
}
