/*
 * Holds one order record as a flat set of public fields, plus helpers to label, colour and
 * classify it. Gson fills the fields from short JSON keys given by the SerializedName annotations.
 * The three setData overloads copy from another ObjOrder or from one of two protocol packet types,
 * and initData resets the fields. The numeric state_cd is turned into an ORDER_STATE by
 * fromOrdinal and drives the is*Order state predicates. The company id fields, together with an
 * optional ObjShareCompanyList, drive the ownership and edit checks at the end. The static helpers
 * need no instance and only map int codes to labels, resource ids or colours.
 */
package norsaria.companyuser.mobileapp.object;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.util.Iterator;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.protocol_order.ProtocolOrderCompanyUserApp;
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp;

public class ObjOrder
{
	/**
	 * Ten states whose ordinal equals the numeric state code held in state_cd. The predicates
	 * below group them: 0 hold, 1 and 2 waiting, 3 to 5 running, 6 done, 7 cancelled. STATE_8 and
	 * STATE_9 belong to none of those groups.
	 */
	public enum ORDER_STATE
	{
    	STATE_0,
    	STATE_1, 
    	STATE_2, 
    	STATE_3, 
    	STATE_4, 
    	STATE_5, 
    	STATE_6, 
    	STATE_7,
    	STATE_8,
    	STATE_9;
    	
    	/**
    	 * Cached once because Enum.values() returns a fresh array clone on every call; fromOrdinal
    	 * can then index it without allocating. The array is private and nothing here writes to
    	 * it, so its order stays the declaration order.
    	 */
    	private static ORDER_STATE[] g_all_values = ORDER_STATE.values();
    	
    	/**
    	 * Maps a numeric state code straight to the constant at that index: 3 gives STATE_3. The
    	 * code must be in 0..9, because a negative value or 10 and above throws
    	 * ArrayIndexOutOfBoundsException. Every state predicate in this class calls this with
    	 * state_cd, so an out-of-range state_cd makes those predicates throw rather than return
    	 * false.
    	 */
    	public static ORDER_STATE fromOrdinal(int nOrdinal)
    	{
    		return g_all_values[nOrdinal];
    	}
	}
	
    /**
     * Each constant carries an explicit integer code that differs from its ordinal after
     * DELIVERY_PAYMENT. For example, NAVER_PAY has ordinal 7 but getValue() 21, so ordinal() must
     * not be used as the code. The codes match the case labels of getCustPayTypeName(int) and
     * getCustPayTypeShortName. No reverse lookup exists here, so mapping a code back to a constant
     * means scanning values() and comparing getValue().
     */
    public enum CUSTOMER_PAY_TYPE
    {
    	CASH(0),
    	CARD(1),
    	PREPAYMENT(2),
    	DEFERRED_PAYMENT(3),
    	DELIVERY_PAYMENT(4),
    	
    	ACCOUNT_TRANS(11),
    	VACCOUNT(12),
    	NAVER_PAY(21),
    	CACAO_PAY(22),
    	BAOKIM_PAY(31);
    	
    	private int m_value;
    	CUSTOMER_PAY_TYPE(int nValue)
    	{
    		m_value = nValue;
    	}
    	
    	/**
    	 * Returns the numeric code given in the constant's declaration, e.g. 11 for ACCOUNT_TRANS
    	 * and 0 for CASH.
    	 */
    	public int getValue()
    	{
    		return m_value;
    	}
    }
    
    /**
     * Each constant is a distinct single bit (1, 2, 4, 8, 16), so several can be OR-ed into one
     * int and tested with a bitwise AND. For example, 0x01 | 0x04 gives 5, and 5 & 0x04 is
     * non-zero while 5 & 0x02 is zero.
     */
    public enum EXTRA_FLAG
    {
    	EXTRA_INFO_FLAG_DELIVERY_PACKEAGE_READY     (0x00000001),	
    	EXTRA_INFO_FLAG_FOOD_AFTER_BAECHA          	(0x00000002),	
    	EXTRA_INFO_FLAG_FAST_DELIVERY               (0x00000004),	  
    	EXTRA_INFO_FLAG_ONLY_JASA_DRIVER_USE       	(0x00000008),	  
    	EXTRA_INFO_FLAG_COMPANY_SUPPORT_AMOUNT_FIXED(0x00000010);
    	
    	private int m_value;
    	EXTRA_FLAG(int nValue)
    	{
    		m_value = nValue;
    	}
    	
    	public int getValue()
    	{
    		return m_value;
    	}
    }

    /**
     * Twenty plain int keys whose value equals their numeric suffix, 0 through 19.
     */
    public static final int KEY_ORDER_MENU_0 = 0;
    public static final int KEY_ORDER_MENU_1 = 1;
    public static final int KEY_ORDER_MENU_2 = 2;
    public static final int KEY_ORDER_MENU_3 = 3;
    public static final int KEY_ORDER_MENU_4 = 4;
    public static final int KEY_ORDER_MENU_5 = 5;
    public static final int KEY_ORDER_MENU_6 = 6;
    public static final int KEY_ORDER_MENU_7 = 7;
    public static final int KEY_ORDER_MENU_8 = 8;
    public static final int KEY_ORDER_MENU_9 = 9;
    public static final int KEY_ORDER_MENU_10 = 10;
	public static final int KEY_ORDER_MENU_11 = 11;
	public static final int KEY_ORDER_MENU_12 = 12;
	public static final int KEY_ORDER_MENU_13 = 13;
	public static final int KEY_ORDER_MENU_14 = 14;
	public static final int KEY_ORDER_MENU_15 = 15;
	public static final int KEY_ORDER_MENU_16 = 16;
	public static final int KEY_ORDER_MENU_17 = 17;
	public static final int KEY_ORDER_MENU_18 = 18;
	public static final int KEY_ORDER_MENU_19 = 19;

	/**
	 * Gson reads and writes each field under its SerializedName key, not its Java name. A field
	 * can therefore be renamed freely, but changing an annotation string changes the JSON key it
	 * binds to.
	 */
	@SerializedName("a0")
	public long			     order_id = 0;  						
	/**
	 * An int, unlike order_id above, which is a long; every setData overload copies it unchanged.
	 */
	@SerializedName("a1")	    
	public int				      order_biz_date = 0;  
	@SerializedName("a2")	    
	public String			     order_num = "";  					
	@SerializedName("a3")	    
	public int				      order_type_cd = 0;  				
	/**
	 * Serialized under its own name rather than a short code like its neighbours, so the JSON must
	 * use the full word here.
	 */
	@SerializedName("order_flag")
	public int				      order_flag = 0;  				
	@SerializedName("a4")
	public long				      original_order_id = 0;  			
	@SerializedName("a5")
	public long				      bind_order_id = 0;  				
	@SerializedName("a6")
	public int				      call_flag = 0;  					
	/**
	 * A long, like reg_datetime_ticks, whereas the date_N_ticks fields below are int.
	 */
	@SerializedName("a7")
	public long			     call_datetime_ticks = 0;  			
	@SerializedName("a8")
	public String			     caller_line = "";  				
	@SerializedName("a9")
	public String			     caller_id = "";  				

	@SerializedName("b0")
	public int				company_id = 0;  					
	@SerializedName("b1")
	public String			company_name = "";  					
	/**
	 * The company_company_* levels and parent id describe the owning company's hierarchy.
	 * isJasaOrder, isMyOrder, isUpdateUseOrder and isUpdateShareOrder each treat a match at any of
	 * these levels as a match on the order's company.
	 */
	@SerializedName("b2")
	public int				company_company_level_0_id = 0; 		
	@SerializedName("b3")
	public int				company_company_level_1_id = 0; 		
	@SerializedName("b4")
	public int				company_company_level_2_id = 0; 		
	@SerializedName("b5")
	public int				company_company_level_3_id = 0; 		
	@SerializedName("b6")
	public int				company_company_level_4_id = 0; 		
	@SerializedName("b7")
	public int				company_company_parent_id = 0;  		
	@SerializedName("b8")
	public int				reg_user_id = 0;  					
	@SerializedName("b9")
	public String			reg_user_login_id = "";  			

	/**
	 * The state code read by every is*Order predicate through ORDER_STATE.fromOrdinal, so it must
	 * stay within 0..9. The default 0 maps to STATE_0, which makes isHoldOrder true.
	 */
	@SerializedName("c0")
	public int				state_cd = 0;  						
	@SerializedName("c1")
	public int				state_flag = 0;  					
	/**
	 * Seven int tick fields. The two protocol setData overloads fill them through an explicit
	 * (int) cast of the packet values.
	 */
	@SerializedName("c2")
	public int				date_1_ticks = 0;  					
	@SerializedName("c3")
	public int				date_2_ticks = 0;  					
	@SerializedName("c4")
	public int				date_3_ticks = 0;  					
	@SerializedName("c5")
	public int				date_4_ticks = 0;  					
	@SerializedName("c6")
	public int				date_5_ticks = 0;  					
	@SerializedName("c7")
	public int				date_6_ticks = 0;  					
	@SerializedName("c8")
	public int				date_7_ticks = 0;  					

	@SerializedName("d0")
	public String			memo = "";  							
	@SerializedName("d1")
	public String			cancel_user_login_id = "";  			
	@SerializedName("d2")
	public int				cancel_type_code = 0;  				
	@SerializedName("d3")
	public String			cancel_reason = "";  					
	@SerializedName("d4")
	public int				extra_int_data = 0;  					
	@SerializedName("d5")
	public String			extra_var_data = "";  				
	/**
	 * An int bit field. EXTRA_FLAG supplies single-bit values whose getValue() can be tested
	 * against it with a bitwise AND.
	 */
	@SerializedName("d6")
	public int				extra_flag = 0;  					
	
	@SerializedName("e0")
	public int				req_locate_level_0_code = 0;  		
	@SerializedName("e1")
	public int				req_locate_level_1_code = 0;  		
	@SerializedName("e2")
	public int				req_locate_level_2_code = 0;  		
	@SerializedName("e3")
	public int				req_locate_level_3_code = 0;  		
	/**
	 * Coordinate pairs in this class are doubles defaulting to 0. Each pair is copied as two
	 * separate assignments in every setData.
	 */
	@SerializedName("e4")
	public double			req_locate_crypt_x = 0;  			
	@SerializedName("e5")
	public double			req_locate_crypt_y = 0;  			
	@SerializedName("e6")
	public String			req_locate_name = "";  			
	@SerializedName("e7")
	public String			req_locate_address = "";  			
	@SerializedName("e8")
	public String			req_locate_alternative_address = "";  
	/**
	 * initData and the ObjOrder copy assign this field, but neither protocol setData overload
	 * does. After a protocol copy it keeps whatever value it held before.
	 */
	@SerializedName("e9")
	public String			req_locate_memo = "";  				

	@SerializedName("f0")
	public String			req_person_name = "";  				
	@SerializedName("f1")
	public String			req_person_tel_num = "";  			
	/**
	 * Like req_locate_memo, neither protocol setData overload assigns this field, so it carries
	 * over from the previous contents of the object.
	 */
	@SerializedName("f2")
	public String			req_person_memo = "";  				

	/**
	 * Departure-side fields, prefixed dpt_, mirror the req_ location block and add pre and tail
	 * strings; every setData overload copies all of them.
	 */
	@SerializedName("f3")
	public int				dpt_locate_level_0_code = 0;  		
	@SerializedName("f4")
	public int				dpt_locate_level_1_code = 0;  		
	@SerializedName("f5")
	public int				dpt_locate_level_2_code = 0;  		
	@SerializedName("f6")
	public int				dpt_locate_level_3_code = 0;  		
	@SerializedName("f7")
	public double			dpt_locate_crypt_x = 0;  			
	@SerializedName("f8")
	public double			dpt_locate_crypt_y = 0;  			
	@SerializedName("f9")
	public String			dpt_locate_name = "";  				
	@SerializedName("g0")
	public String			dpt_locate_address = "";  			
	@SerializedName("g1")
	public String			dpt_locate_alternative_address = "";  
	@SerializedName("g2")
	public String			dpt_locate_pre = "";  				
	@SerializedName("g3")
	public String			dpt_locate_tail = "";  				
	@SerializedName("g4")
	public String			dpt_locate_memo = "";  				
	@SerializedName("g5")
	public String			dpt_person_name = "";  				
	@SerializedName("g6")
	public String			dpt_person_tel_num = "";  			
	@SerializedName("g7")
	public String			dpt_person_memo = "";  				

	/**
	 * Arrival-side fields, prefixed arv_, are filled by every setData overload, including their
	 * memo fields.
	 */
	@SerializedName("g8")
	public int				arv_locate_level_0_code = 0;  		
	@SerializedName("g9")
	public int				arv_locate_level_1_code = 0;  		
	@SerializedName("h0")
	public int				arv_locate_level_2_code = 0;  		
	@SerializedName("h1")
	public int				arv_locate_level_3_code = 0;  		
	@SerializedName("h2")
	public double			arv_locate_crypt_x = 0;  			
	@SerializedName("h3")
	public double			arv_locate_crypt_y = 0;  			
	@SerializedName("h4")
	public String			arv_locate_name = "";  				
	@SerializedName("h5")
	public String			arv_locate_address = "";  			
	@SerializedName("h6")
	public String			arv_locate_alternative_address = "";  
	@SerializedName("h7")
	public String			arv_locate_memo = "";  				
	@SerializedName("h8")
	public String			arv_person_name = "";  				
	@SerializedName("h9")
	public String			arv_person_tel_num = "";  			
	@SerializedName("i0")
	public String			arv_person_memo = "";  				
	
	/**
	 * Keyed "o4", outside the alphabetical run of its neighbours, so it sits between the arv block
	 * and locate_distance only in Java order.
	 */
	@SerializedName("o4")
	public int				locate_route_count = 0;					
	@SerializedName("i1")
	public int				locate_distance = 0;  				

	/**
	 * The report, registration-name and product fields use their Java names as JSON keys instead
	 * of short codes.
	 */
	@SerializedName("report_type_cd")
	public int				report_type_cd = 0;  					
	@SerializedName("report_flag")
	public int				report_flag = 0;  					
	@SerializedName("report_locate_crypt_x")
	public double			report_locate_crypt_x = 0;  			
	@SerializedName("report_locate_crypt_y")
	public double			report_locate_crypt_y = 0;  			
	@SerializedName("report_text")
	public String			report_text = "";  					

	@SerializedName("i2")
	public int				reg_company_id = 0;  					
	@SerializedName("i3")
	public int				reg_person_id = 0;  					
	@SerializedName("reg_person_name")
	public String			reg_person_name = "";  				
	@SerializedName("reg_datetime_ticks")
	public long				reg_datetime_ticks = 0;  			

	@SerializedName("company_product_group_code")
	public String			company_product_group_code = "";  		
	@SerializedName("company_product_group_name")
	public String			company_product_group_name = "";   	
	@SerializedName("company_product_code")
	public String			company_product_code = "";  			
	@SerializedName("company_product_name")
	public String			company_product_name = "";  			
	@SerializedName("company_product_memo")
	public String			company_product_memo = "";  			
	@SerializedName("company_product_price")
	public int				company_product_price = 0;  			
	@SerializedName("company_product_supply_price")
	public int				company_product_supply_price = 0;  	

	/**
	 * Shop cost and fee amounts are plain ints; nothing in this class adds or checks them against
	 * each other.
	 */
	@SerializedName("i4")
	public int				shop_id = 0;  						
	@SerializedName("i5")
	public String			shop_name = "";  						
	@SerializedName("i6")
	public int				shop_type_cd = 0;  					
	@SerializedName("i7")
	public int				shop_cost = 0;  						
	@SerializedName("i8")
	public int				shop_cost_tax_amount = 0;  			
	@SerializedName("i9")
	public int				shop_cost_pay_type_cd = 0;  			
	@SerializedName("j0")
	public int				shop_cost_pay_step = 0;  				
	@SerializedName("j1")
	public int				shop_use_point = 0;  					
	@SerializedName("j2")
	public int				shop_cost_company_support_amount = 0;  
	@SerializedName("j5")
	public int				shop_order_fee = 0;  					
	@SerializedName("j6")
	public int				shop_request_option = 0;  			
	@SerializedName("j7")
	public int				shop_request_time = 0;  				
	@SerializedName("j8")
	public String			shop_request_memo = "";  			

	@SerializedName("shop_product_group_code")
	public String			shop_product_group_code = "";  		
	@SerializedName("shop_product_group_name")
	public String			shop_product_group_name = "";  		
	@SerializedName("shop_product_code")
	public String			shop_product_code = "";  				
	@SerializedName("shop_product_name")
	public String			shop_product_name = "";  				
	@SerializedName("shop_product_memo")
	public String			shop_product_memo = "";  				
	@SerializedName("shop_product_price")
	public int				shop_product_price = 0;  				
	@SerializedName("shop_product_supply_price")
	public int				shop_product_supply_price = 0;  		

	@SerializedName("customer_id")
	public int				customer_id = 0;  					
	@SerializedName("customer_name")
	public String			customer_name = "";  					
	@SerializedName("customer_type_cd")
	public int				customer_type_cd = 0;  				
	@SerializedName("customer_tel_num")
	public String			customer_tel_num = "";  				
	@SerializedName("j9")
	public int				customer_cost = 0;  					
	@SerializedName("k0")
	public int				customer_additional_cost = 0;  		
	@SerializedName("k1")
	public int				customer_additional_cost_flag = 0;  	
	@SerializedName("k2")
	public String			customer_additional_cost_memo = "";  	
	@SerializedName("k3")
	public int				customer_cost_tax_amount = 0;  		
	@SerializedName("k4")
	public int				original_customer_pay_type_cd = 0;  	
	/**
	 * An int pay-type code. The static label helpers below accept codes of this form and return
	 * the default label for any code they do not list.
	 */
	@SerializedName("k5")
	public int				customer_pay_type_cd = 0;  			
	@SerializedName("customer_pay_type_memo")
	public String			customer_pay_type_memo = "";  			
	@SerializedName("k6")
	public int				customer_pay_step = 0;  				
	@SerializedName("k7")
	public String			customer_pay_step_memo = "";  			
	@SerializedName("k8")
	public int				customer_use_point = 0;  				
	@SerializedName("k9")
	public int				customer_request_option = 0;  			
	@SerializedName("m0")
	public int				customer_request_option_flag = 0;  	
	@SerializedName("m1")
	public int				customer_request_date = 0;  			
	@SerializedName("m2")
	public int				customer_request_time = 0;  			
	@SerializedName("m3")
	public String			customer_request_memo = "";  			
	
	/**
	 * The driver_company_* ids take part in isMyOrder, isOnlyMyOrder and isUpdateShareOrder. They
	 * do not take part in isUpdateUseOrder.
	 */
	@SerializedName("m4")
	public int				driver_id = 0;  						
	@SerializedName("m5")
	public String			driver_name = "";  					
	@SerializedName("m6")
	public String			driver_num = "";  						
	@SerializedName("m8")
	public int				driver_company_level_1_id = 0;  		
	@SerializedName("m9")
	public int				driver_company_level_2_id = 0;  		
	@SerializedName("n0")
	public int				driver_company_level_3_id = 0;  		
	@SerializedName("n1")
	public int				driver_company_level_4_id = 0;  		
	/**
	 * None of the ownership or edit checks in this class compares against this parent id.
	 */
	@SerializedName("driver_company_parent_id")
	public int				driver_company_parent_id = 0;  		
	/**
	 * Keyed "m7", although it is declared after the m8 to n1 levels.
	 */
	@SerializedName("m7")
	public int				driver_company_id = 0;  				
	@SerializedName("n2")
	public int				driver_order_fee = 0;  				
	@SerializedName("n3")
	public int				driver_shop_cost_discount_amount = 0;  
	@SerializedName("n4")
	public int				driver_order_flag = 0;  				
	@SerializedName("n5")
	public String			driver_memo = "";  					
	@SerializedName("n6")
	public String			driver_contact_num = "";  				
	@SerializedName("driver_device_num")
	public String			driver_device_num = "";  			
	
	/**
	 * The obtain_company_* id and levels 1 to 4 are matched by isObtainOrder, isMyOrder and
	 * isUpdateUseOrder, and obtain_company_id alone by isOnlyMyOrder. obtain_company_parent_id is
	 * not matched by any of them.
	 */
	@SerializedName("n8")
	public int				obtain_company_id = 0;  				
	@SerializedName("n9")
	public String			obtain_company_name = "";  			
	@SerializedName("o0")
	public int				obtain_company_level_1_id = 0;  		
	@SerializedName("o1")
	public int				obtain_company_level_2_id = 0;  		
	@SerializedName("o2")
	public int				obtain_company_level_3_id = 0;  		
	@SerializedName("o3")
	public int				obtain_company_level_4_id = 0;  		
	@SerializedName("obtain_company_parent_id")
	public int				obtain_company_parent_id = 0;  		
	@SerializedName("obtain_company_price")
	public int				obtain_company_price = 0;  			
	@SerializedName("obtain_company_order_fee")
	public int				obtain_company_order_fee = 0;  			
	@SerializedName("obtain_company_order_flag")
	public int				obtain_company_order_flag = 0;  		
	@SerializedName("message_type_cd")
	public int				message_type_cd = 0;  				
	@SerializedName("message_flag")
	public int				message_flag = 0;  					
	@SerializedName("message_0")
	public String			message_0 = "";  						
	@SerializedName("message_1")
	public String			message_1 = "";  						
	@SerializedName("message_memo")
	public String			message_memo = "";  					

	@SerializedName("picture_type_cd")
	public int				picture_type_cd = 0;  					
	@SerializedName("picture_flag")
	public int				picture_flag = 0;  					
	@SerializedName("picture_text")
	public String			picture_text = "";  					
	@SerializedName("picture_url")
	public String			picture_url = "";  					

	/**
	 * The protocol overloads fill this field from m_reserved_field_int_1 and shop_cost_fast_time
	 * from m_reserved_field_int_2, not from same-named packet fields.
	 */
	@SerializedName("o5")
	public int				shop_cost_fast_amount = 0;  			
	@SerializedName("o6")
	public int				shop_cost_fast_time = 0;    			

	/**
	 * Neither initData nor any setData overload touches this field; only Gson or a direct
	 * assignment sets it.
	 */
	@SerializedName("npn")
	public int				next_page = 0;			

	/**
	 * Like next_page, this is left alone by initData and every setData overload.
	 */
	@SerializedName("roi")
	public long				recv_order_id = 0;  					

	//직접대입 변수
	public int				old_driver_id = 0;  

	//직접대입 변수
	public double			driver_locate_crypt_x = 0;
	/**
	 * These three fields have no SerializedName, so Gson uses their Java names as keys. initData
	 * and setData leave all three alone, so a caller must assign and clear them directly.
	 */
	public double			driver_locate_crypt_y = 0;

	/**
	 * Only codes 1 to 4, 11, 12, 21, 22 and 31 have their own case. Every other int, including 0
	 * (CASH) and any unknown code such as 5, falls to the default label.
	 */
	public static String getCustPayTypeName(int payType)
    {
        switch(payType)
        {
			case 11:		//계좌이체
				return "계좌이체";
			case 12:		//가상계좌
				return "가상계좌";
			case 21:		//네이버페이
				return "네이버페이";
			case 22:		//카카오페이
				return "카카오페이";
			case 31:		//바오킴페이
				return "바오킴페이";

            case 1:
                return "카드";
            case 2:
                return "선불";
            case 3:
                return "후불";
			case 4:
				return "착불";
            default:
                return "현금";
        }
    }
    
    /**
     * Same mapping as the int overload, keyed by the enum constant. A null argument throws
     * NullPointerException from the switch. For ACCOUNT_TRANS this overload returns a different
     * label from the one the int overload returns for 11, so the two overloads are not
     * interchangeable for that type.
     */
    public static String getCustPayTypeName(CUSTOMER_PAY_TYPE eType)
    {
        switch(eType)
        {
			// This label differs from the one returned for code 11 by getCustPayTypeName(int).
			case ACCOUNT_TRANS:		//계좌이체
				return "이체";
			case VACCOUNT:			//가상계좌
				return "가상계좌";
			case NAVER_PAY:			//네이버페이
				return "네이버페이";
			case CACAO_PAY:			//카카오페이
				return "카카오페이";
			case BAOKIM_PAY:		//바오킴페이
				return "바오킴페이";

            case CARD:
                return "카드";
            case PREPAYMENT:
                return "선불";
            case DEFERRED_PAYMENT:
                return "후불";
			case DELIVERY_PAYMENT:
				return "착불";
            // Reached only by CASH, since every other constant has its own case.
            default:
                return "현금";
        }
    }


    /**
     * The same code set as getCustPayTypeName(int), returned as a short prefix ending in ")". Code
     * 0 and any unlisted code share the default prefix.
     */
    public static String getCustPayTypeShortName(int payType)
	{
		switch(payType)
		{
			case 11:		//계좌이체
				return "이)";
			case 12:		//가상계좌
				return "가)";
			case 21:		//네이버페이
				return "N)";
			case 22:		//카카오페이
				return "K)";
			case 31:		//바오킴페이
				return "B)";

			case 1:
				return "카)";
			case 2:
				return "선)";
			case 3:
				return "후)";
			case 4:
				return "착)";
			default:
				return "현)";
		}
	}

    /**
     * Returns an Android R.color resource id, not a colour value. A caller has to resolve it
     * through a Context or Resources. States 1 to 7 each get their own resource; 0, 8, 9 and
     * anything else get order_background_0.
     */
    public static int getStateBackgroundColor(int nState)
    {
		switch (nState)
		{
			case 1:		    return R.color.order_background_1;
			case 2:		    return R.color.order_background_2;
			case 3:		    return R.color.order_background_3;
			case 4:		    return R.color.order_background_4;
			case 5:		    return R.color.order_background_5;
			case 6:		    return R.color.order_background_6;
			case 7:		    return R.color.order_background_7;
			default:		return R.color.order_background_0;
		}
    }
    
    /**
     * Like getStateBackgroundColor, this returns a colour resource id. State 0 shares the default
     * resource with every code outside 1 to 7.
     */
    public static int getStateColor(int nState)
    {
    	switch (nState)
    	{
    		case 1:		    return R.color.order_1;
    		case 2:		    return R.color.order_2;
    		case 3:		    return R.color.order_3;
    		case 4:		    return R.color.order_4;
    		case 5:		    return R.color.order_5;
    		case 6:		    return R.color.order_6;
    		case 7:		    return R.color.order_7;
    		default:		return R.color.order_0;
    	}
    }

    /**
     * Returns a drawable resource id for the state shape. State 0 and every code outside 1 to 7
     * share shape_order_proc_state_0.
     */
    public static int getStateDrawableID(int nState)
    {
    	switch (nState)
    	{
    		case 1:		    return R.drawable.shape_order_proc_state_1;
    		case 2:		    return R.drawable.shape_order_proc_state_2;
    		case 3:		    return R.drawable.shape_order_proc_state_3;
    		case 4:		    return R.drawable.shape_order_proc_state_4;
    		case 5:		    return R.drawable.shape_order_proc_state_5;
    		case 6:		    return R.drawable.shape_order_proc_state_6;
			case 7:		    return R.drawable.shape_order_proc_state_7;
    		default:		return R.drawable.shape_order_proc_state_0;
    	}
    }

	/**
	 * Unlike the resource helpers, this returns a packed ARGB int that can be used directly as a
	 * colour. Every case uses alpha 195 of 255, about 76 percent opaque. For example, state 3
	 * gives argb(195, 245, 124, 0), while state 0 and any unknown state give the same (200, 74,
	 * 142) colour.
	 */
	public static int getStateRGBColor(int nState)
    {
    	switch (nState)
    	{
    		case 0:			return Color.argb(195, 200, 74, 142);
    		case 1:		    return Color.argb(195, 69, 94, 222);
    		case 2:		    return Color.argb(195, 79, 195, 247);
    		case 3:		    return Color.argb(195, 245, 124, 0);
    		case 4:		    return Color.argb(195, 37, 155, 36);
    		case 5:		    return Color.argb(195, 2, 136, 209);
    		case 6:		    return Color.argb(195, 251, 192, 45);
    		case 7:		    return Color.argb(195, 196, 20, 17);
    		default:		return Color.argb(195, 200, 74, 142);
    	}
    }
    
    /**
     * States 0 to 7 each map to their own string resource. 8 and 9 fall to state_error, as does
     * any other value, even though ORDER_STATE declares STATE_8 and STATE_9.
     */
    public static int getStateStringId(int nState)
    {
    	switch (nState)
    	{
    		case 0:		    return R.string.state_0;
    		case 1:		    return R.string.state_1;
    		case 2:		    return R.string.state_2;
    		case 3:		    return R.string.state_3;
    		case 4:		    return R.string.state_4;
    		case 5:		    return R.string.state_5;
    		case 6:		    return R.string.state_6;
    		case 7:		    return R.string.state_7;
    		default:		return R.string.state_error;
    	}
    }

    /**
     * Resets every field that the setData overloads assign, strings to "" and numbers to 0.
     * next_page, recv_order_id, old_driver_id and the two driver_locate_crypt fields are not
     * reset, so they survive a reset.
     */
    public void initData()
	{
		//서버에서 받은 값
		order_id = 0;  
		order_biz_date = 0;  
		order_num = "";  
		order_type_cd = 0;  
		order_flag = 0;  
		original_order_id = 0;	  
		bind_order_id = 0;  
		call_flag = 0;  
		call_datetime_ticks = 0;  
		caller_line = "";  
		caller_id = "";  

		company_id = 0;  
		company_name = "";  
		company_company_level_0_id = 0; 
		company_company_level_1_id = 0; 
		company_company_level_2_id = 0; 
		company_company_level_3_id = 0; 
		company_company_level_4_id = 0; 
		company_company_parent_id = 0; 

		reg_user_id = 0;  
		reg_user_login_id = "";  

		// Resetting the state to 0 leaves the object reading as a hold order: isHoldOrder becomes
		// true and every other state predicate false.
		state_cd = 0;  
		state_flag = 0;
		date_1_ticks = 0;  
		date_2_ticks = 0;  
		date_3_ticks = 0;  
		date_4_ticks = 0;  
		date_5_ticks = 0;  
		date_6_ticks = 0;  
		date_7_ticks = 0;

		memo = "";  
		cancel_user_login_id = "";  
		cancel_type_code = 0;  
		cancel_reason = "";  
		extra_int_data = 0;	  
		extra_var_data = "";  
		extra_flag = 0;  

		req_locate_level_0_code = 0;  
		req_locate_level_1_code = 0;  
		req_locate_level_2_code = 0;  
		req_locate_level_3_code = 0;  
		req_locate_crypt_x = 0;  
		req_locate_crypt_y = 0;  
		req_locate_name = "";  
		req_locate_address = "";  
		req_locate_alternative_address = "";  
		req_locate_memo = "";  

		req_person_name = "";  
		req_person_tel_num = "";  
		req_person_memo = "";  

		dpt_locate_level_0_code = 0;  
		dpt_locate_level_1_code = 0;  
		dpt_locate_level_2_code = 0;  
		dpt_locate_level_3_code = 0;  
		dpt_locate_crypt_x = 0;  
		dpt_locate_crypt_y = 0;  
		dpt_locate_name = "";  
		dpt_locate_address = "";  
		dpt_locate_alternative_address = "";  
		dpt_locate_pre = "";  
		dpt_locate_tail = "";  
		dpt_locate_memo = "";  
		dpt_person_name = "";  
		dpt_person_tel_num = "";  
		dpt_person_memo = "";  

		arv_locate_level_0_code = 0;  
		arv_locate_level_1_code = 0;  
		arv_locate_level_2_code = 0;  
		arv_locate_level_3_code = 0;  
		arv_locate_crypt_x = 0;  
		arv_locate_crypt_y = 0;  
		arv_locate_name = "";  
		arv_locate_address = "";  
		arv_locate_alternative_address = "";  
		arv_locate_memo = "";  
		arv_person_name = "";  
		arv_person_tel_num = "";  
		arv_person_memo = "";  

		locate_route_count = 0;
		locate_distance = 0;  

		report_type_cd = 0;  
		report_flag = 0;  
		report_locate_crypt_x = 0;  
		report_locate_crypt_y = 0;  
		report_text = "";  

		reg_company_id = 0;  
		reg_person_id = 0;  
		reg_person_name = "";  
		reg_datetime_ticks = 0;

		company_product_group_code = "";  
		company_product_group_name = "";   
		company_product_code = "";  
		company_product_name = "";  
		company_product_memo = "";  
		company_product_price = 0;  
		company_product_supply_price = 0;	

		shop_id = 0;  
		shop_name = "";    
		shop_type_cd = 0;  
		shop_cost = 0;  
		shop_cost_tax_amount = 0;	  
		shop_cost_pay_type_cd = 0;	  
		shop_cost_pay_step = 0;	  
		shop_use_point = 0;	  
		shop_cost_company_support_amount = 0;	
		shop_order_fee = 0;	  
		shop_request_option = 0;	  
		shop_request_time = 0;	  
		shop_request_memo = "";	  

		shop_product_group_code = "";  
		shop_product_group_name = "";  
		shop_product_code = "";  
		shop_product_name = "";  
		shop_product_memo = "";  
		shop_product_price = 0;  
		shop_product_supply_price = 0;	  

		customer_id = 0;  
		customer_name = "";   
		customer_type_cd = 0;  
		customer_tel_num = "";  
		customer_cost = 0;  
		customer_additional_cost = 0;	
		customer_additional_cost_flag = 0;	
		customer_additional_cost_memo = "";	
		customer_cost_tax_amount = 0;	
		original_customer_pay_type_cd = 0;	
		customer_pay_type_cd = 0;	
		customer_pay_type_memo = "";	
		customer_pay_step = 0;	
		customer_pay_step_memo = "";  
		customer_use_point = 0;	
		customer_request_option = 0;	
		customer_request_option_flag = 0;	
		customer_request_date = 0;	
		customer_request_time = 0;	
		customer_request_memo = "";	

		// With driver_id and the driver company ids at 0, an ownership check called with id 0
		// could match them. isUpdateUseOrder, isMyOrder and isOnlyMyOrder reject ids of 0 or below
		// first.
		driver_id = 0;	  
		driver_name = "";  
		driver_num = "";  
		driver_company_level_1_id = 0;  
		driver_company_level_2_id = 0;  
		driver_company_level_3_id = 0;  
		driver_company_level_4_id = 0;  
		driver_company_parent_id = 0;  
		driver_company_id = 0;  
		driver_order_fee = 0;  
		driver_shop_cost_discount_amount = 0;	
		driver_order_flag = 0;	
		driver_memo = "";	
		driver_contact_num = "";  
		driver_device_num = "";  

		obtain_company_id = 0;  
		obtain_company_name = "";  
		obtain_company_level_1_id = 0;  
		obtain_company_level_2_id = 0;  
		obtain_company_level_3_id = 0;  
		obtain_company_level_4_id = 0;  
		obtain_company_parent_id = 0;  
		obtain_company_price = 0;  
		obtain_company_order_fee = 0;  
		obtain_company_order_flag = 0;	  
		message_type_cd = 0;  
		message_flag = 0;  
		message_0 = "";  
		message_1 = "";  
		message_memo = "";  

		picture_type_cd = 0;  
		picture_flag = 0;  
		picture_text = "";  
		picture_url = "";  

		// These two are the last fields initData clears; the unannotated fields and the npn and
		// roi keys stay as they were.
		shop_cost_fast_amount = 0;
		shop_cost_fast_time = 0;
    }
    
    /**
     * Copies the same set of fields that initData resets from another ObjOrder. A null source
     * returns at once and leaves this object unchanged. next_page, recv_order_id, old_driver_id
     * and the driver_locate_crypt pair are not copied. The String fields end up referencing the
     * source's String objects. Because Java Strings are immutable, a later reassignment on either
     * object does not show up on the other.
     */
    public void setData(ObjOrder objSource)
    {
    	if (objSource == null)
    		return;
    	
		//서버에서 받은 값
    	order_id = objSource.order_id;  
    	order_biz_date = objSource.order_biz_date;  
		order_num = objSource.order_num;  
		order_type_cd = objSource.order_type_cd;  
		order_flag = objSource.order_flag;  
		original_order_id = objSource.original_order_id;	  
		bind_order_id = objSource.bind_order_id;  
		call_flag = objSource.call_flag;  
		call_datetime_ticks = objSource.call_datetime_ticks;  
		caller_line = objSource.caller_line;  
		caller_id = objSource.caller_id;  

		company_id = objSource.company_id;  
		company_name = objSource.company_name;  
		company_company_level_0_id = objSource.company_company_level_0_id; 
		company_company_level_1_id = objSource.company_company_level_1_id; 
		company_company_level_2_id = objSource.company_company_level_2_id; 
		company_company_level_3_id = objSource.company_company_level_3_id; 
		company_company_level_4_id = objSource.company_company_level_4_id; 
		company_company_parent_id = objSource.company_company_parent_id; 

		reg_user_id = objSource.reg_user_id;  
		reg_user_login_id = objSource.reg_user_login_id;  

		// The state is copied as-is with no range check. A source holding a state outside 0..9
		// passes it on, and the state predicates here would then throw.
		state_cd = objSource.state_cd;  
		state_flag = objSource.state_flag;
		date_1_ticks = objSource.date_1_ticks;  
		date_2_ticks = objSource.date_2_ticks;  
		date_3_ticks = objSource.date_3_ticks;  
		date_4_ticks = objSource.date_4_ticks;  
		date_5_ticks = objSource.date_5_ticks;  
		date_6_ticks = objSource.date_6_ticks;  
		date_7_ticks = objSource.date_7_ticks;  

		memo = objSource.memo;  
		cancel_user_login_id = objSource.cancel_user_login_id;  
		cancel_type_code = objSource.cancel_type_code;  
		cancel_reason = objSource.cancel_reason;  
		extra_int_data = objSource.extra_int_data;	  
		extra_var_data = objSource.extra_var_data;  
		extra_flag = objSource.extra_flag;  

		req_locate_level_0_code = objSource.req_locate_level_0_code;  
		req_locate_level_1_code = objSource.req_locate_level_1_code;  
		req_locate_level_2_code = objSource.req_locate_level_2_code;  
		req_locate_level_3_code = objSource.req_locate_level_3_code;  
		req_locate_crypt_x = objSource.req_locate_crypt_x;  
		req_locate_crypt_y = objSource.req_locate_crypt_y;  
		req_locate_name = objSource.req_locate_name;  
		req_locate_address = objSource.req_locate_address;  
		req_locate_alternative_address = objSource.req_locate_alternative_address;  
		req_locate_memo = objSource.req_locate_memo;  

		req_person_name = objSource.req_person_name;  
		req_person_tel_num = objSource.req_person_tel_num;  
		req_person_memo = objSource.req_person_memo;  

		dpt_locate_level_0_code = objSource.dpt_locate_level_0_code;  
		dpt_locate_level_1_code = objSource.dpt_locate_level_1_code;  
		dpt_locate_level_2_code = objSource.dpt_locate_level_2_code;  
		dpt_locate_level_3_code = objSource.dpt_locate_level_3_code;  
		dpt_locate_crypt_x = objSource.dpt_locate_crypt_x;  
		dpt_locate_crypt_y = objSource.dpt_locate_crypt_y;  
		dpt_locate_name = objSource.dpt_locate_name;  
		dpt_locate_address = objSource.dpt_locate_address;  
		dpt_locate_alternative_address = objSource.dpt_locate_alternative_address;  
		dpt_locate_pre = objSource.dpt_locate_pre;  
		dpt_locate_tail = objSource.dpt_locate_tail;  
		dpt_locate_memo = objSource.dpt_locate_memo;  
		dpt_person_name = objSource.dpt_person_name;  
		dpt_person_tel_num = objSource.dpt_person_tel_num;  
		dpt_person_memo = objSource.dpt_person_memo;  

		arv_locate_level_0_code = objSource.arv_locate_level_0_code;  
		arv_locate_level_1_code = objSource.arv_locate_level_1_code;  
		arv_locate_level_2_code = objSource.arv_locate_level_2_code;  
		arv_locate_level_3_code = objSource.arv_locate_level_3_code;  
		arv_locate_crypt_x = objSource.arv_locate_crypt_x;  
		arv_locate_crypt_y = objSource.arv_locate_crypt_y;  
		arv_locate_name = objSource.arv_locate_name;  
		arv_locate_address = objSource.arv_locate_address;  
		arv_locate_alternative_address = objSource.arv_locate_alternative_address;  
		arv_locate_memo = objSource.arv_locate_memo;  
		arv_person_name = objSource.arv_person_name;  
		arv_person_tel_num = objSource.arv_person_tel_num;  
		arv_person_memo = objSource.arv_person_memo;  

		locate_route_count = objSource.locate_route_count;
		locate_distance = objSource.locate_distance;  

		report_type_cd = objSource.report_type_cd;  
		report_flag = objSource.report_flag;  
		report_locate_crypt_x = objSource.report_locate_crypt_x;  
		report_locate_crypt_y = objSource.report_locate_crypt_y;  
		report_text = objSource.report_text;  

		reg_company_id = objSource.reg_company_id;  
		reg_person_id = objSource.reg_person_id;  
		reg_person_name = objSource.reg_person_name;  
		reg_datetime_ticks = objSource.reg_datetime_ticks;

		company_product_group_code = objSource.company_product_group_code;  
		company_product_group_name = objSource.company_product_group_name;   
		company_product_code = objSource.company_product_code;  
		company_product_name = objSource.company_product_name;  
		company_product_memo = objSource.company_product_memo;  
		company_product_price = objSource.company_product_price;  
		company_product_supply_price = objSource.company_product_supply_price;	

		shop_id = objSource.shop_id;  
		shop_name = objSource.shop_name;    
		shop_type_cd = objSource.shop_type_cd;  
		shop_cost = objSource.shop_cost;  
		shop_cost_tax_amount = objSource.shop_cost_tax_amount;	  
		shop_cost_pay_type_cd = objSource.shop_cost_pay_type_cd;	  
		shop_cost_pay_step = objSource.shop_cost_pay_step;	  
		shop_use_point = objSource.shop_use_point;	  
		shop_cost_company_support_amount = objSource.shop_cost_company_support_amount;	
		shop_order_fee = objSource.shop_order_fee;	  
		shop_request_option = objSource.shop_request_option;	  
		shop_request_time = objSource.shop_request_time;	  
		shop_request_memo = objSource.shop_request_memo;	  

		shop_product_group_code = objSource.shop_product_group_code;  
		shop_product_group_name = objSource.shop_product_group_name;  
		shop_product_code = objSource.shop_product_code;  
		shop_product_name = objSource.shop_product_name;  
		shop_product_memo = objSource.shop_product_memo;  
		shop_product_price = objSource.shop_product_price;  
		shop_product_supply_price = objSource.shop_product_supply_price;	  

		customer_id = objSource.customer_id;  
		customer_name = objSource.customer_name;   
		customer_type_cd = objSource.customer_type_cd;  
		customer_tel_num = objSource.customer_tel_num;  
		customer_cost = objSource.customer_cost;  
		customer_additional_cost = objSource.customer_additional_cost;	
		customer_additional_cost_flag = objSource.customer_additional_cost_flag;	
		customer_additional_cost_memo = objSource.customer_additional_cost_memo;	
		customer_cost_tax_amount = objSource.customer_cost_tax_amount;
		original_customer_pay_type_cd = objSource.original_customer_pay_type_cd;	
		customer_pay_type_cd = objSource.customer_pay_type_cd;	
		customer_pay_type_memo = objSource.customer_pay_type_memo;	
		customer_pay_step = objSource.customer_pay_step;	
		customer_pay_step_memo = objSource.customer_pay_step_memo;
		customer_use_point = objSource.customer_use_point;	
		customer_request_option = objSource.customer_request_option;	
		customer_request_option_flag = objSource.customer_request_option_flag;	
		customer_request_date = objSource.customer_request_date;	
		customer_request_time = objSource.customer_request_time;	
		customer_request_memo = objSource.customer_request_memo;	

		driver_id = objSource.driver_id;	  
		driver_name = objSource.driver_name;  
		driver_num = objSource.driver_num;  
		driver_company_level_1_id = objSource.driver_company_level_1_id;  
		driver_company_level_2_id = objSource.driver_company_level_2_id;  
		driver_company_level_3_id = objSource.driver_company_level_3_id;  
		driver_company_level_4_id = objSource.driver_company_level_4_id;  
		driver_company_parent_id = objSource.driver_company_parent_id;  
		driver_company_id = objSource.driver_company_id;  
		driver_order_fee = objSource.driver_order_fee;  
		driver_shop_cost_discount_amount = objSource.driver_shop_cost_discount_amount;	
		driver_order_flag = objSource.driver_order_flag;	
		driver_memo = objSource.driver_memo;	
		driver_contact_num = objSource.driver_contact_num;  
		driver_device_num = objSource.driver_device_num;  

		obtain_company_id = objSource.obtain_company_id;  
		obtain_company_name = objSource.obtain_company_name;  
		obtain_company_level_1_id = objSource.obtain_company_level_1_id;  
		obtain_company_level_2_id = objSource.obtain_company_level_2_id;  
		obtain_company_level_3_id = objSource.obtain_company_level_3_id;  
		obtain_company_level_4_id = objSource.obtain_company_level_4_id;  
		obtain_company_parent_id = objSource.obtain_company_parent_id;  
		obtain_company_price = objSource.obtain_company_price;  
		obtain_company_order_fee = objSource.obtain_company_order_fee;  
		obtain_company_order_flag = objSource.obtain_company_order_flag;	  
		message_type_cd = objSource.message_type_cd;  
		message_flag = objSource.message_flag;  
		message_0 = objSource.message_0;  
		message_1 = objSource.message_1;  
		message_memo = objSource.message_memo;  

		picture_type_cd = objSource.picture_type_cd;  
		picture_flag = objSource.picture_flag;  
		picture_text = objSource.picture_text;  
		picture_url = objSource.picture_url;  

		shop_cost_fast_amount = objSource.shop_cost_fast_amount;
		shop_cost_fast_time = objSource.shop_cost_fast_time;
    }
    
    /**
     * Fills this object from a protocol order packet by matching each field to its m_-prefixed
     * counterpart. A null packet returns without changes. req_locate_memo, req_person_memo,
     * next_page, recv_order_id and the unannotated fields are not assigned. To start from a clean
     * object, call initData first; otherwise those fields keep their earlier values.
     */
    public void setData(ProtocolOrderCompanyUserApp.PK_ORDER_ADD.orderItem objSource)
    {
    	if (objSource == null)
    		return;
    	
		//서버에서 받은 값
    	order_id = objSource.m_order_id;  						
    	order_biz_date = objSource.m_order_biz_date;  
		order_num = objSource.m_order_num;  					
		order_type_cd = objSource.m_order_type_cd;  				
		order_flag = objSource.m_order_flag;  				
		original_order_id = objSource.m_original_order_id;			  
		bind_order_id = objSource.m_bind_order_id;  				
		call_flag = objSource.m_call_flag;  					
		call_datetime_ticks = objSource.m_call_datetime_ticks;  			
		caller_line = objSource.m_caller_line;  				
		caller_id = objSource.m_caller_id;  				
		
		company_id = objSource.m_company_id;  					
		company_name = objSource.m_company_name;  				
		company_company_level_0_id = objSource.m_company_company_level_0_id; 
		company_company_level_1_id = objSource.m_company_company_level_1_id; 
		company_company_level_2_id = objSource.m_company_company_level_2_id; 
		company_company_level_3_id = objSource.m_company_company_level_3_id; 
		company_company_level_4_id = objSource.m_company_company_level_4_id; 
		company_company_parent_id = objSource.m_company_company_parent_id; 
		reg_user_id = objSource.m_reg_user_id;  				
		reg_user_login_id = objSource.m_reg_user_login_id;  			
		
		state_cd = objSource.m_state_cd;  					
		state_flag = objSource.m_state_flag;  				
		// The explicit (int) cast narrows each packet tick value to this class's int field, so a
		// packet value outside the int range would not survive intact.
		date_1_ticks = (int)objSource.m_date_1_ticks;  				
		date_2_ticks = (int)objSource.m_date_2_ticks;  				
		date_3_ticks = (int)objSource.m_date_3_ticks;  				
		date_4_ticks = (int)objSource.m_date_4_ticks;  				
		date_5_ticks = (int)objSource.m_date_5_ticks;  				
		date_6_ticks = (int)objSource.m_date_6_ticks;  				
		date_7_ticks = (int)objSource.m_date_7_ticks;  						
		
		memo = objSource.m_memo;  
		cancel_user_login_id = objSource.m_cancel_user_login_id;  	
		cancel_type_code = objSource.m_cancel_type_code;  			
		cancel_reason = objSource.m_cancel_reason;  				
		extra_int_data = objSource.m_extra_int_data;  				
		extra_var_data = objSource.m_extra_var_data;  			
		extra_flag = objSource.m_extra_flag;  				
		
		req_locate_level_0_code = objSource.m_req_locate_level_0_code;  	
		req_locate_level_1_code = objSource.m_req_locate_level_1_code;
		req_locate_level_2_code = objSource.m_req_locate_level_2_code; 
		req_locate_level_3_code = objSource.m_req_locate_level_3_code;  	
		req_locate_crypt_x = objSource.m_req_locate_crypt_x;   		
		req_locate_crypt_y = objSource.m_req_locate_crypt_y;   		
		req_locate_name = objSource.m_req_locate_name;   				
		req_locate_address = objSource.m_req_locate_address;   			
		req_locate_alternative_address = objSource.m_req_locate_alternative_address;
		// The request person's name and telephone follow straight after the request location. The
		// packet's request memo fields are not read here.
		req_person_name = objSource.m_req_person_name;   				
		req_person_tel_num = objSource.m_req_person_tel_num;   		
		
		dpt_locate_level_0_code = objSource.m_dpt_locate_level_0_code;  	
		dpt_locate_level_1_code = objSource.m_dpt_locate_level_1_code;
		dpt_locate_level_2_code = objSource.m_dpt_locate_level_2_code;  	
		dpt_locate_level_3_code = objSource.m_dpt_locate_level_3_code;  	
		dpt_locate_crypt_x = objSource.m_dpt_locate_crypt_x;   		
		dpt_locate_crypt_y = objSource.m_dpt_locate_crypt_y;   				
		dpt_locate_name = objSource.m_dpt_locate_name;   
		dpt_locate_address = objSource.m_dpt_locate_address;
		dpt_locate_alternative_address = objSource.m_dpt_locate_alternative_address;
		dpt_locate_pre = objSource.m_dpt_locate_pre;
		dpt_locate_tail = objSource.m_dpt_locate_tail;
		dpt_locate_memo = objSource.m_dpt_locate_memo;
		dpt_person_name = objSource.m_dpt_person_name;
		dpt_person_tel_num = objSource.m_dpt_person_tel_num;
		dpt_person_memo = objSource.m_dpt_person_memo;
		
		arv_locate_level_0_code = objSource.m_arv_locate_level_0_code;  	 
		arv_locate_level_1_code = objSource.m_arv_locate_level_1_code; 
		arv_locate_level_2_code = objSource.m_arv_locate_level_2_code;  	 
		arv_locate_level_3_code = objSource.m_arv_locate_level_3_code;  	 
		arv_locate_crypt_x = objSource.m_arv_locate_crypt_x;   		 
		arv_locate_crypt_y = objSource.m_arv_locate_crypt_y;   		 
		arv_locate_name = objSource.m_arv_locate_name;   				 
		arv_locate_address = objSource.m_arv_locate_address;   			 
		arv_locate_alternative_address = objSource.m_arv_locate_alternative_address;
		arv_locate_memo = objSource.m_arv_locate_memo;    				 
		arv_person_name = objSource.m_arv_person_name;   				 
		arv_person_tel_num = objSource.m_arv_person_tel_num;   		 
		arv_person_memo = objSource.m_arv_person_memo;
		
		locate_route_count = objSource.m_locate_route_count;
		locate_distance = objSource.m_locate_distance;  			 
		
		report_type_cd = objSource.m_report_type_cd;  			 
		report_flag = objSource.m_report_flag;  				 
		report_locate_crypt_x = objSource.m_report_locate_crypt_x;   		 
		report_locate_crypt_y = objSource.m_report_locate_crypt_y;   		 
		report_text = objSource.m_report_text;  				 
		
		reg_company_id = objSource.m_reg_company_id;  			 
		reg_person_id = objSource.m_reg_person_id;  				 
		reg_person_name = objSource.m_reg_person_name;  			 
		reg_datetime_ticks = objSource.m_reg_datetime_ticks;  			 
		
		company_product_group_code = objSource.m_company_product_group_code;
		company_product_group_name = objSource.m_company_product_group_name;   
		company_product_code = objSource.m_company_product_code;  		 
		company_product_name = objSource.m_company_product_name;  		 
		company_product_memo = objSource.m_company_product_memo;  		 
		company_product_price = objSource.m_company_product_price;  		 
		company_product_supply_price = objSource.m_company_product_supply_price;
		
		shop_id = objSource.m_shop_id;  					 
		shop_name = objSource.m_shop_name;    				 
		shop_type_cd = objSource.m_shop_type_cd;  				 
		shop_cost = objSource.m_shop_cost;  					 
		shop_cost_tax_amount = objSource.m_shop_cost_tax_amount;  		 		 				 
		shop_cost_pay_type_cd = objSource.m_shop_cost_pay_type_cd;  			 		 				 
		shop_cost_pay_step = objSource.m_shop_cost_pay_step;  		 		 				 
		shop_use_point = objSource.m_shop_use_point;  		 		 				 
		shop_cost_company_support_amount = objSource.m_shop_cost_company_support_amount;
		shop_order_fee = objSource.m_shop_order_fee;  			 		 				 
		shop_request_option = objSource.m_shop_request_option;  		 		 				 
		shop_request_time = objSource.m_shop_request_time;  			 		 				 
		shop_request_memo = objSource.m_shop_request_memo;  			 		 				 
		
		shop_product_group_code = objSource.m_shop_product_group_code;  	 		 				 
		shop_product_group_name = objSource.m_shop_product_group_name;  	 		 				 
		shop_product_code = objSource.m_shop_product_code;  			 		 				 
		shop_product_name = objSource.m_shop_product_name;  			 		 				 
		shop_product_memo = objSource.m_shop_product_memo;  			 		 				 
		shop_product_price = objSource.m_shop_product_price;  			 		 				 
		shop_product_supply_price = objSource.m_shop_product_supply_price;	 		 				 
		
		customer_id = objSource.m_customer_id;  					 
		customer_name = objSource.m_customer_name;   				 
		customer_type_cd = objSource.m_customer_type_cd;  			 
		customer_tel_num = objSource.m_customer_tel_num;  			 
		customer_cost = objSource.m_customer_cost;  			 
		customer_additional_cost = objSource.m_customer_additional_cost;		 		 				 
		customer_additional_cost_flag = objSource.m_customer_additional_cost_flag;	 		 				 
		customer_additional_cost_memo = objSource.m_customer_additional_cost_memo;	 		 				 
		customer_cost_tax_amount = objSource.m_customer_cost_tax_amount;		 		 				 
		original_customer_pay_type_cd = objSource.m_original_customer_pay_type_cd;		 		 				 
		customer_pay_type_cd = objSource.m_customer_pay_type_cd;		 		 				 
		customer_pay_type_memo = objSource.m_customer_pay_type_memo;		 		 				 
		customer_pay_step = objSource.m_customer_pay_step;		 		 				 
		customer_pay_step_memo = objSource.m_customer_pay_step_memo;		 		 				 
		customer_use_point = objSource.m_customer_use_point;		 		 				 
		customer_request_option = objSource.m_customer_request_option;		 		 				 
		customer_request_option_flag = objSource.m_customer_request_option_flag;		 		 				 
		customer_request_date = objSource.m_customer_request_date;		 		 				 
		customer_request_time = objSource.m_customer_request_time;		 		 				 
		customer_request_memo = objSource.m_customer_request_memo;		 		 				 
		
		driver_id = objSource.m_driver_id;		 		 				 
		driver_name = objSource.m_driver_name;  
		driver_num = objSource.m_driver_num;  
		driver_company_level_1_id = objSource.m_driver_company_level_1_id;	
		driver_company_level_2_id = objSource.m_driver_company_level_2_id;		 				 
		driver_company_level_3_id = objSource.m_driver_company_level_3_id;		 				 
		driver_company_level_4_id = objSource.m_driver_company_level_4_id;		 				 
		driver_company_parent_id = objSource.m_driver_company_parent_id;		 				 
		driver_company_id = objSource.m_driver_company_id;  					 
		driver_order_fee = objSource.m_driver_order_fee;  					 
		driver_shop_cost_discount_amount = objSource.m_driver_shop_cost_discount_amount;
		driver_order_flag = objSource.m_driver_order_flag;  					 
		driver_memo = objSource.m_driver_memo;
		driver_contact_num = objSource.m_driver_contact_num;		 				 
		driver_device_num = objSource.m_driver_device_num;			 				 
		
		obtain_company_id = objSource.m_obtain_company_id;					 
		obtain_company_name = objSource.m_obtain_company_name;   				 
		obtain_company_level_1_id = objSource.m_obtain_company_level_1_id;		  
		obtain_company_level_2_id = objSource.m_obtain_company_level_2_id;	 
		obtain_company_level_3_id = objSource.m_obtain_company_level_3_id;		 				 
		obtain_company_level_4_id = objSource.m_obtain_company_level_4_id;		 				 
		obtain_company_parent_id = objSource.m_obtain_company_parent_id;			 				 
		obtain_company_price = objSource.m_obtain_company_price;			 				 
		obtain_company_order_fee = objSource.m_obtain_company_order_fee;		 				 
		obtain_company_order_flag = objSource.m_obtain_company_order_flag;		 				 
		
		message_type_cd = objSource.m_message_type_cd;				 
		message_flag = objSource.m_message_flag;					 
		message_0 = objSource.m_message_0;   						 
		message_1 = objSource.m_message_1;   						 
		message_memo = objSource.m_message_memo;						 
		
		picture_type_cd = objSource.m_picture_type_cd;				 
		picture_flag = objSource.m_picture_flag;					 
		picture_text = objSource.m_picture_text;  					 
		picture_url = objSource.m_picture_url;					 
		
		//별도정보
		shop_cost_fast_amount = objSource.m_reserved_field_int_1;		 				 
		// The second reserved integer of the packet becomes shop_cost_fast_time. The first one
		// went to shop_cost_fast_amount in the previous assignment.
		shop_cost_fast_time = objSource.m_reserved_field_int_2;   
    }

	/**
	 * Same field-by-field mapping as the PK_ORDER_ADD.orderItem overload, but from the sync
	 * protocol's PK_ORDER_ADD packet. It returns early on null, casts the seven date ticks to int,
	 * and leaves req_locate_memo and req_person_memo untouched. It also maps the two reserved
	 * integers onto the fast-delivery amount and time.
	 */
	public void setData(ProtocolSyncCompanyUserApp.PK_ORDER_ADD objSource)
	{
		if (objSource == null)
			return;

		//서버에서 받은 값
		order_id = objSource.m_order_id;
		order_biz_date = objSource.m_order_biz_date;
		order_num = objSource.m_order_num;
		order_type_cd = objSource.m_order_type_cd;
		order_flag = objSource.m_order_flag;
		original_order_id = objSource.m_original_order_id;
		bind_order_id = objSource.m_bind_order_id;
		call_flag = objSource.m_call_flag;
		call_datetime_ticks = objSource.m_call_datetime_ticks;
		caller_line = objSource.m_caller_line;
		caller_id = objSource.m_caller_id;

		company_id = objSource.m_company_id;
		company_name = objSource.m_company_name;
		company_company_level_0_id = objSource.m_company_company_level_0_id;
		company_company_level_1_id = objSource.m_company_company_level_1_id;
		company_company_level_2_id = objSource.m_company_company_level_2_id;
		company_company_level_3_id = objSource.m_company_company_level_3_id;
		company_company_level_4_id = objSource.m_company_company_level_4_id;
		company_company_parent_id = objSource.m_company_company_parent_id;
		reg_user_id = objSource.m_reg_user_id;
		reg_user_login_id = objSource.m_reg_user_login_id;

		state_cd = objSource.m_state_cd;
		state_flag = objSource.m_state_flag;
		// Narrowed to int as in the other protocol overload; these are the only casts in this
		// method.
		date_1_ticks = (int)objSource.m_date_1_ticks;
		date_2_ticks = (int)objSource.m_date_2_ticks;
		date_3_ticks = (int)objSource.m_date_3_ticks;
		date_4_ticks = (int)objSource.m_date_4_ticks;
		date_5_ticks = (int)objSource.m_date_5_ticks;
		date_6_ticks = (int)objSource.m_date_6_ticks;
		date_7_ticks = (int)objSource.m_date_7_ticks;

		memo = objSource.m_memo;
		cancel_user_login_id = objSource.m_cancel_user_login_id;
		cancel_type_code = objSource.m_cancel_type_code;
		cancel_reason = objSource.m_cancel_reason;
		extra_int_data = objSource.m_extra_int_data;
		extra_var_data = objSource.m_extra_var_data;
		extra_flag = objSource.m_extra_flag;

		req_locate_level_0_code = objSource.m_req_locate_level_0_code;
		req_locate_level_1_code = objSource.m_req_locate_level_1_code;
		req_locate_level_2_code = objSource.m_req_locate_level_2_code;
		req_locate_level_3_code = objSource.m_req_locate_level_3_code;
		req_locate_crypt_x = objSource.m_req_locate_crypt_x;
		req_locate_crypt_y = objSource.m_req_locate_crypt_y;
		req_locate_name = objSource.m_req_locate_name;
		req_locate_address = objSource.m_req_locate_address;
		req_locate_alternative_address = objSource.m_req_locate_alternative_address;
		req_person_name = objSource.m_req_person_name;
		req_person_tel_num = objSource.m_req_person_tel_num;

		dpt_locate_level_0_code = objSource.m_dpt_locate_level_0_code;
		dpt_locate_level_1_code = objSource.m_dpt_locate_level_1_code;
		dpt_locate_level_2_code = objSource.m_dpt_locate_level_2_code;
		dpt_locate_level_3_code = objSource.m_dpt_locate_level_3_code;
		dpt_locate_crypt_x = objSource.m_dpt_locate_crypt_x;
		dpt_locate_crypt_y = objSource.m_dpt_locate_crypt_y;
		dpt_locate_name = objSource.m_dpt_locate_name;
		dpt_locate_address = objSource.m_dpt_locate_address;
		dpt_locate_alternative_address = objSource.m_dpt_locate_alternative_address;
		dpt_locate_pre = objSource.m_dpt_locate_pre;
		dpt_locate_tail = objSource.m_dpt_locate_tail;
		dpt_locate_memo = objSource.m_dpt_locate_memo;
		dpt_person_name = objSource.m_dpt_person_name;
		dpt_person_tel_num = objSource.m_dpt_person_tel_num;
		dpt_person_memo = objSource.m_dpt_person_memo;

		arv_locate_level_0_code = objSource.m_arv_locate_level_0_code;
		arv_locate_level_1_code = objSource.m_arv_locate_level_1_code;
		arv_locate_level_2_code = objSource.m_arv_locate_level_2_code;
		arv_locate_level_3_code = objSource.m_arv_locate_level_3_code;
		arv_locate_crypt_x = objSource.m_arv_locate_crypt_x;
		arv_locate_crypt_y = objSource.m_arv_locate_crypt_y;
		arv_locate_name = objSource.m_arv_locate_name;
		arv_locate_address = objSource.m_arv_locate_address;
		arv_locate_alternative_address = objSource.m_arv_locate_alternative_address;
		arv_locate_memo = objSource.m_arv_locate_memo;
		arv_person_name = objSource.m_arv_person_name;
		arv_person_tel_num = objSource.m_arv_person_tel_num;
		arv_person_memo = objSource.m_arv_person_memo;

		locate_route_count = objSource.m_locate_route_count;
		locate_distance = objSource.m_locate_distance;

		report_type_cd = objSource.m_report_type_cd;
		report_flag = objSource.m_report_flag;
		report_locate_crypt_x = objSource.m_report_locate_crypt_x;
		report_locate_crypt_y = objSource.m_report_locate_crypt_y;
		report_text = objSource.m_report_text;

		reg_company_id = objSource.m_reg_company_id;
		reg_person_id = objSource.m_reg_person_id;
		reg_person_name = objSource.m_reg_person_name;
		reg_datetime_ticks = objSource.m_reg_datetime_ticks;

		company_product_group_code = objSource.m_company_product_group_code;
		company_product_group_name = objSource.m_company_product_group_name;
		company_product_code = objSource.m_company_product_code;
		company_product_name = objSource.m_company_product_name;
		company_product_memo = objSource.m_company_product_memo;
		company_product_price = objSource.m_company_product_price;
		company_product_supply_price = objSource.m_company_product_supply_price;

		shop_id = objSource.m_shop_id;
		shop_name = objSource.m_shop_name;
		shop_type_cd = objSource.m_shop_type_cd;
		shop_cost = objSource.m_shop_cost;
		shop_cost_tax_amount = objSource.m_shop_cost_tax_amount;
		shop_cost_pay_type_cd = objSource.m_shop_cost_pay_type_cd;
		shop_cost_pay_step = objSource.m_shop_cost_pay_step;
		shop_use_point = objSource.m_shop_use_point;
		shop_cost_company_support_amount = objSource.m_shop_cost_company_support_amount;
		shop_order_fee = objSource.m_shop_order_fee;
		shop_request_option = objSource.m_shop_request_option;
		shop_request_time = objSource.m_shop_request_time;
		shop_request_memo = objSource.m_shop_request_memo;

		shop_product_group_code = objSource.m_shop_product_group_code;
		shop_product_group_name = objSource.m_shop_product_group_name;
		shop_product_code = objSource.m_shop_product_code;
		shop_product_name = objSource.m_shop_product_name;
		shop_product_memo = objSource.m_shop_product_memo;
		shop_product_price = objSource.m_shop_product_price;
		shop_product_supply_price = objSource.m_shop_product_supply_price;

		customer_id = objSource.m_customer_id;
		customer_name = objSource.m_customer_name;
		customer_type_cd = objSource.m_customer_type_cd;
		customer_tel_num = objSource.m_customer_tel_num;
		customer_cost = objSource.m_customer_cost;
		customer_additional_cost = objSource.m_customer_additional_cost;
		customer_additional_cost_flag = objSource.m_customer_additional_cost_flag;
		customer_additional_cost_memo = objSource.m_customer_additional_cost_memo;
		customer_cost_tax_amount = objSource.m_customer_cost_tax_amount;
		original_customer_pay_type_cd = objSource.m_original_customer_pay_type_cd;
		customer_pay_type_cd = objSource.m_customer_pay_type_cd;
		customer_pay_type_memo = objSource.m_customer_pay_type_memo;
		customer_pay_step = objSource.m_customer_pay_step;
		customer_pay_step_memo = objSource.m_customer_pay_step_memo;
		customer_use_point = objSource.m_customer_use_point;
		customer_request_option = objSource.m_customer_request_option;
		customer_request_option_flag = objSource.m_customer_request_option_flag;
		customer_request_date = objSource.m_customer_request_date;
		customer_request_time = objSource.m_customer_request_time;
		customer_request_memo = objSource.m_customer_request_memo;

		driver_id = objSource.m_driver_id;
		driver_name = objSource.m_driver_name;
		driver_num = objSource.m_driver_num;
		driver_company_level_1_id = objSource.m_driver_company_level_1_id;
		driver_company_level_2_id = objSource.m_driver_company_level_2_id;
		driver_company_level_3_id = objSource.m_driver_company_level_3_id;
		driver_company_level_4_id = objSource.m_driver_company_level_4_id;
		driver_company_parent_id = objSource.m_driver_company_parent_id;
		driver_company_id = objSource.m_driver_company_id;
		driver_order_fee = objSource.m_driver_order_fee;
		driver_shop_cost_discount_amount = objSource.m_driver_shop_cost_discount_amount;
		driver_order_flag = objSource.m_driver_order_flag;
		driver_memo = objSource.m_driver_memo;
		driver_contact_num = objSource.m_driver_contact_num;
		driver_device_num = objSource.m_driver_device_num;

		obtain_company_id = objSource.m_obtain_company_id;
		obtain_company_name = objSource.m_obtain_company_name;
		obtain_company_level_1_id = objSource.m_obtain_company_level_1_id;
		obtain_company_level_2_id = objSource.m_obtain_company_level_2_id;
		obtain_company_level_3_id = objSource.m_obtain_company_level_3_id;
		obtain_company_level_4_id = objSource.m_obtain_company_level_4_id;
		obtain_company_parent_id = objSource.m_obtain_company_parent_id;
		obtain_company_price = objSource.m_obtain_company_price;
		obtain_company_order_fee = objSource.m_obtain_company_order_fee;
		obtain_company_order_flag = objSource.m_obtain_company_order_flag;

		message_type_cd = objSource.m_message_type_cd;
		message_flag = objSource.m_message_flag;
		message_0 = objSource.m_message_0;
		message_1 = objSource.m_message_1;
		message_memo = objSource.m_message_memo;

		picture_type_cd = objSource.m_picture_type_cd;
		picture_flag = objSource.m_picture_flag;
		picture_text = objSource.m_picture_text;
		picture_url = objSource.m_picture_url;

		//별도정보
		shop_cost_fast_amount = objSource.m_reserved_field_int_1;
		shop_cost_fast_time = objSource.m_reserved_field_int_2;
	}

	
	/**
	 * True only for state code 0. Like every predicate below, it calls fromOrdinal, so a state_cd
	 * outside 0..9 throws instead of returning false.
	 */
	public boolean isHoldOrder()  //대기
	{
		ObjOrder.ORDER_STATE eOrderState = ObjOrder.ORDER_STATE.fromOrdinal(state_cd);
		if (ObjOrder.ORDER_STATE.STATE_0 == eOrderState)
			return true;
		
		return false;
	}
	
	/**
	 * True for state codes 1 and 2. isAcceptOrder is the narrower test that matches 2 alone.
	 */
	public boolean isWaitOrder()	//배차대기
	{
		ObjOrder.ORDER_STATE eOrderState = ObjOrder.ORDER_STATE.fromOrdinal(state_cd);
		switch (eOrderState)
		{
		case STATE_1:
		case STATE_2:
			return true;
			
		default:
			break;
		}
		
		return false;
	}
	
	/**
	 * True for state codes 3, 4 and 5. This range is the union of isBaechaOrder (3, 4) and
	 * isPickUpOrder (5), and isRunningConfimOrder covers its upper two codes.
	 */
	public boolean isRunningOrder()
	{
		ObjOrder.ORDER_STATE eOrderState = ObjOrder.ORDER_STATE.fromOrdinal(state_cd);
		switch (eOrderState)
		{
		case STATE_3:
		case STATE_4:
		case STATE_5:
			return true;
			
		default:
			break;
		}
		
		return false;
	}
	
	/**
	 * True for state codes 4 and 5 only, so a state-3 order counts as running here but not as
	 * confirmed.
	 */
	public boolean isRunningConfimOrder()
	{
		ObjOrder.ORDER_STATE eOrderState = ObjOrder.ORDER_STATE.fromOrdinal(state_cd);
		switch (eOrderState)
		{
		case STATE_4:
		case STATE_5:
			return true;
			
		default:
			break;
		}
		
		return false;
	}
	
	/**
	 * True only for state code 6. Codes 8 and 9 are neither done nor cancelled by these checks.
	 */
	public boolean isDoneOrder()
	{
		ObjOrder.ORDER_STATE eOrderState = ObjOrder.ORDER_STATE.fromOrdinal(state_cd);
		if (ObjOrder.ORDER_STATE.STATE_6 == eOrderState)
			return true;
		
		return false;
	}
	
	/**
	 * True only for state code 7, the last code that the colour and label helpers give its own
	 * case.
	 */
	public boolean isCancelOrder()
	{
		ObjOrder.ORDER_STATE eOrderState = ObjOrder.ORDER_STATE.fromOrdinal(state_cd);
		if (ObjOrder.ORDER_STATE.STATE_7 == eOrderState)
			return true;
		
		return false;
	}
	
	/**
	 * True only for state code 5, which is also the one running state that isBaechaOrder excludes.
	 */
	public boolean isPickUpOrder()  //배차후 도착하기전까지
	{
		ObjOrder.ORDER_STATE eOrderState = ObjOrder.ORDER_STATE.fromOrdinal(state_cd);
		switch (eOrderState)
		{
		case STATE_5:
			return true;
			
		default:
			break;
		}
		
		return false;
	}
	
	/**
	 * True for state codes 3 and 4. Together with isPickUpOrder it splits the running range 3 to 5
	 * without overlap.
	 */
	public boolean isBaechaOrder()  //배차후 출발하기전까지
	{
		ObjOrder.ORDER_STATE eOrderState = ObjOrder.ORDER_STATE.fromOrdinal(state_cd);
		switch (eOrderState)
		{
		case STATE_3:
		case STATE_4:
			return true;
			
		default:
			break;
		}
		
		return false;
	}
	
	/**
	 * True only for state code 2, one of the two codes isWaitOrder accepts.
	 */
	public boolean isAcceptOrder()	//접수상태의 오더
	{
		ObjOrder.ORDER_STATE eOrderState = ObjOrder.ORDER_STATE.fromOrdinal(state_cd);
		if (ObjOrder.ORDER_STATE.STATE_2 == eOrderState)
			return true;
		
		return false;
	}
	
	/**
	 * Grants editing when the given id equals one of the order's driver company ids, at the
	 * company or at levels 1 to 4, or one of its own company hierarchy ids. The obtain_company ids
	 * are not consulted here. Otherwise it looks for the first share entry whose share_company_id
	 * is the order's company_id, and that entry's isShareOrderEdit alone decides. For example, the
	 * first matching entry lacks edit rights, the loop breaks and false is returned even if a
	 * later entry would allow it.
	 */
	public boolean isUpdateShareOrder(int nCompanyUserID, ObjShareCompanyList objShareCompanyList)	//수정가능 여부(대행배차)
	{
		if (driver_company_id == nCompanyUserID ||
		    driver_company_level_1_id == nCompanyUserID ||
		    driver_company_level_2_id == nCompanyUserID ||
		    driver_company_level_3_id == nCompanyUserID ||
		    driver_company_level_4_id == nCompanyUserID ||
		    company_id == nCompanyUserID ||
			company_company_parent_id == nCompanyUserID ||
			company_company_level_0_id == nCompanyUserID ||
			company_company_level_1_id == nCompanyUserID ||
			company_company_level_2_id == nCompanyUserID ||
			company_company_level_3_id == nCompanyUserID ||
			company_company_level_4_id == nCompanyUserID)
			return true;
		
		// a matching share entry with edit permission allows the update
		if (objShareCompanyList != null)
		{
			for (ObjShareCompanyList.Item item : objShareCompanyList.getList())
			{
				if (item.share_company_id == company_id)
				{
					if (item.isShareOrderEdit())
						return true;
	
					break;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * The early return matters because the hierarchy fields default to 0: without it, an id of 0
	 * would match every order whose unused levels are still 0. The direct check covers the order's
	 * own company hierarchy, parent and level 0 included, and the obtain company with levels 1 to
	 * 4, but not the driver company. If none of these match, the first share entry for the order's
	 * company_id decides through isShareOrderEdit, and later entries are ignored.
	 */
	public boolean isUpdateUseOrder(int nCompanyUserID, ObjShareCompanyList objShareCompanyList)	//수정가능 여부(일반)
	{
		if (nCompanyUserID <= 0)
			return false;
		
		boolean isUpdate = false;
		
		if (company_id == nCompanyUserID ||
			company_company_parent_id == nCompanyUserID ||
			company_company_level_0_id == nCompanyUserID ||
			company_company_level_1_id == nCompanyUserID ||
			company_company_level_2_id == nCompanyUserID ||
			company_company_level_3_id == nCompanyUserID ||
			company_company_level_4_id == nCompanyUserID || 
			obtain_company_id == nCompanyUserID ||
		    obtain_company_level_1_id == nCompanyUserID ||
		    obtain_company_level_2_id == nCompanyUserID ||
		    obtain_company_level_3_id == nCompanyUserID ||
		    obtain_company_level_4_id == nCompanyUserID)
			isUpdate = true;
		
		// The share list is read only when no direct hierarchy match was found. A null list leaves
		// the result false.
		if (!isUpdate && objShareCompanyList != null)
		{
			for (ObjShareCompanyList.Item item : objShareCompanyList.getList())
			{
				if (item.share_company_id == company_id)
				{
					isUpdate = item.isShareOrderEdit();
					break;
				}
			}
		}
		
		return isUpdate;
	}
	
	/**
	 * Checks, in order, the order's company hierarchy, then the obtain company and its levels 1 to
	 * 4, then the driver company and its levels. A positive nCompanyID is required. bExcludeDriver
	 * skips the driver step and the share-list step together. The share list counts only when
	 * nCompanyID equals nBaseCompanyID, and an entry must allow viewing, belong to nCompanyID and
	 * share the order's company_id. For example, with id 5 and driver_company_level_2_id 5, the
	 * result is true, but false once bExcludeDriver is set.
	 */
	public boolean isMyOrder(int nCompanyID, int nBaseCompanyID, ObjShareCompanyList objShareCompanyList, boolean bExcludeDriver)
	{
		if (nCompanyID <= 0)
			return false;
		
		boolean isMine = false;
		if (company_id == nCompanyID ||
			company_company_parent_id == nCompanyID ||
			company_company_level_0_id == nCompanyID ||
		    company_company_level_1_id == nCompanyID ||
		    company_company_level_2_id == nCompanyID ||
			company_company_level_3_id == nCompanyID ||
			company_company_level_4_id == nCompanyID)
			isMine = true;
		// Each later test runs only while no earlier one has matched, so the first match settles
		// the result and the remaining comparisons and the share-list scan are skipped.
		if (!isMine)
		{
			if (obtain_company_id == nCompanyID ||
				obtain_company_level_1_id == nCompanyID ||
			    obtain_company_level_2_id == nCompanyID ||
			    obtain_company_level_3_id == nCompanyID ||
			    obtain_company_level_4_id == nCompanyID)
				isMine = true;
		}
		if (!isMine && !bExcludeDriver)
		{
			if (driver_company_id == nCompanyID ||
				driver_company_level_1_id == nCompanyID ||
			    driver_company_level_2_id == nCompanyID ||
			    driver_company_level_3_id == nCompanyID ||
			    driver_company_level_4_id == nCompanyID)
				isMine = true;
		}
		if (!isMine && !bExcludeDriver)
		{
			// The share list is consulted only when the id being tested is the base company
			// itself. A sub-company id equal to an entry's company_id still gets no match through
			// sharing.
			if (nCompanyID == nBaseCompanyID && objShareCompanyList != null)
			{
				for (ObjShareCompanyList.Item item : objShareCompanyList.getList())
				{
					if (item.isShareOrderView() && nCompanyID == item.company_id && item.share_company_id == company_id)
					{
						isMine = true;
						break;
					}
				}
			}
		}
		
		return isMine;
	}
	
	/**
	 * The stricter form of isMyOrder: only the exact company_id, obtain_company_id and
	 * driver_company_id are compared, with no parent or level fields. For example, an order whose
	 * company_company_parent_id is 5 but company_id is 9 satisfies isMyOrder(5, ...) and not this
	 * method. bExcludeDriver again skips both the driver comparison and the share-list scan.
	 */
	public boolean isOnlyMyOrder(int nCompanyID, int nBaseCompanyID, ObjShareCompanyList objShareCompanyList, boolean bExcludeDriver)
	{
		if (nCompanyID <= 0)
			return false;
		
		boolean isMine = false;
		if (company_id == nCompanyID)
			isMine = true;
		
		if (!isMine)
		{
			if (obtain_company_id == nCompanyID)
				isMine = true;
		}
		
		if (!isMine && !bExcludeDriver)
		{
			if (driver_company_id == nCompanyID)
				isMine = true;
		}
		
		if (!isMine && !bExcludeDriver)
		{
			// Here a viewing share entry for nCompanyID and the order's company_id matches without
			// the base-company condition that isMyOrder applies.
			if (objShareCompanyList != null)
			{
				for (ObjShareCompanyList.Item item : objShareCompanyList.getList())
				{
					if (item.isShareOrderView() && nCompanyID == item.company_id && item.share_company_id == company_id)
					{
						isMine = true;
						break;
					}
				}
			}
		}
		
		return isMine;
	}

	/**
	 * True when the given id equals the order's company_id, its parent id or any of its level 0 to
	 * 4 ids. This is the same set that opens isMyOrder, but without the check for ids of 0 or
	 * below.
	 */
	public boolean isJasaOrder(int nauUserCompanyID)
	{
		if (company_id == nauUserCompanyID || company_company_parent_id == nauUserCompanyID ||
			company_company_level_0_id == nauUserCompanyID ||
		    company_company_level_1_id == nauUserCompanyID ||
		    company_company_level_2_id == nauUserCompanyID ||
		    company_company_level_3_id == nauUserCompanyID ||
		    company_company_level_4_id == nauUserCompanyID)
			return true;
		
		return false;
	}
	
	/**
	 * True when the given id equals obtain_company_id or one of its levels 1 to 4. Unlike
	 * isJasaOrder, no parent or level 0 field is compared, because the obtain block has no level 0
	 * field and its parent id is not tested.
	 */
	public boolean isObtainOrder(int nauUserCompanyID)
	{
		if (obtain_company_id == nauUserCompanyID ||
			obtain_company_level_1_id == nauUserCompanyID ||
		    obtain_company_level_2_id == nauUserCompanyID ||
		    obtain_company_level_3_id == nauUserCompanyID ||
		    obtain_company_level_4_id == nauUserCompanyID)
			return true;
		
		return false;
	}

}
