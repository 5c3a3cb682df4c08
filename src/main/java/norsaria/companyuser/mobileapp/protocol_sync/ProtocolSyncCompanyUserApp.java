/*
 * Declares the packet classes and command codes for a sync protocol between the company-user
 * mobile app and a server. Each nested packet extends PK_BASE_SYNC and sets its command code in
 * its constructor. Packets the app sends fill a buffer through writeNetBuffer, which returns the
 * number of bytes written. Packets it receives are filled by parsingNetBuffer, which reads fields
 * in one fixed order, so both ends must keep that order. The two order packets also answer whether
 * an order belongs to a company, using the company id hierarchy they carry and an optional share
 * list.
 */
package norsaria.companyuser.mobileapp.protocol_sync;

import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjShareCompanyList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * Groups the command-code constants with one packet class per code, all as static nested classes,
 * so callers reach them as ProtocolSyncCompanyUserApp.PK_xxx without an outer instance.
 */
public class ProtocolSyncCompanyUserApp {
    //user cmd
    public static final short NET_CMD_LOGIN_REQ                    	= 1001;
    /**
     * Reply code paired with NET_CMD_LOGIN_REQ. It is one higher than the request code, as the
     * request/response pair is numbered.
     */
    public static final short NET_CMD_LOGIN_RES                   	= 1002;

    //order cmd
    public static final short NET_CMD_ORDER_ADD                    	= 1201;
    public static final short NET_CMD_ORDER_DEL                      = 1202;
    public static final short NET_CMD_ORDER_STATE_CHANGE           	= 1203;

    //job log cmd
    public static final short NET_CMD_JOBLOG                      	= 1101;

    //system cmd
    public static final short NET_CMD_SHUTDOWN					   	= 9001;

    //system cmd
    public static final short NET_CMD_ALIVE				            = 7001;


    /**
     * Received-only job record: its write side produces no payload, and its parser fills a fixed
     * block of longs and ints in declaration order.
     */
    public static class PK_JOBLOG extends PK_BASE_SYNC {
        /**
         * First field on the wire, read as a long; the parser starts at the given offset with this
         * value.
         */
        public long job_id = 0L;
        public int job_target = 0;
        public int job_type = 0;

        /**
         * The five company level ids, the parent id and the company id are read back to back in
         * this order. Their declaration order matches the read order.
         */
        public int company_level_0_id;
        public int company_level_1_id;
        public int company_level_2_id;
        public int company_level_3_id;
        public int company_level_4_id;
        public int company_parent_id;
        public int company_id;
        public int shop_id;
        /**
         * Second long on the wire, read after shop_id and before the ten-int data block.
         */
        public long data_key = 0L;

        /**
         * The length of this array, 10, fixes how many trailing ints the parser reads. Resizing it
         * changes the expected wire layout.
         */
        public int[] data = new int[10];

        /**
         * Only constructor; the job log command code is set as the packet is created.
         */
        public PK_JOBLOG() { setHeadCmd(NET_CMD_JOBLOG); }

        /**
         * Returns offset minus offset, which is always zero. Writing this packet therefore adds no
         * payload bytes and reports a length of 0.
         */
        @Override
        protected int writeNetBuffer(byte[] buffer, int offset) {
            return offset - offset;
        }

        /**
         * Reads, in order, one long, eleven ints, one long, then this.data.length ints. Example:
         * with 8-byte longs and 4-byte ints, the block is 8 + 44 + 8 + 40 = 100 bytes from the
         * starting offset.
         */
        public void parsingNetBuffer(byte[] data, int offset) {
            // Single-element array used as a mutable cursor. Each TsUtil read is handed the same
            // array, so consecutive calls continue where the previous one stopped.
            int[] intRef = new int[1];
            intRef[0] = offset;

            // This read order is the wire layout. Swapping two lines silently assigns values to
            // the wrong fields, because nothing in the buffer identifies a field.
            job_id = TsUtil.longFromByte(data, intRef);
            job_target = TsUtil.intFromByte(data, intRef);
            job_type = TsUtil.intFromByte(data, intRef);
            company_level_0_id = TsUtil.intFromByte(data, intRef);
            company_level_1_id = TsUtil.intFromByte(data, intRef);
            company_level_2_id = TsUtil.intFromByte(data, intRef);
            company_level_3_id = TsUtil.intFromByte(data, intRef);
            company_level_4_id = TsUtil.intFromByte(data, intRef);
            company_parent_id = TsUtil.intFromByte(data, intRef);
            company_id = TsUtil.intFromByte(data, intRef);
            shop_id = TsUtil.intFromByte(data, intRef);
            data_key = TsUtil.longFromByte(data, intRef);

            // The parameter named data shadows the field, so the loop bound and the target use
            // this.data while the source bytes come from the parameter.
            for(int i=0; i<this.data.length; i++)
                this.data[i] = TsUtil.intFromByte(data, intRef);
        }
    }

    /**
     * Login request: a single encrypted string that the app writes into a send buffer and can also
     * parse back.
     */
    public static class PK_LOGIN_REQ extends PK_BASE_SYNC {
        /**
         * Starts as an empty string and is replaced by the constructor argument. A null argument
         * is stored as given and then handed to the string writer.
         */
        public String m_login_key = "";

        /**
         * Setting the command code and the key together leaves the packet ready for
         * writeNetBuffer.
         */
        public PK_LOGIN_REQ(String login_key) {
            setHeadCmd(NET_CMD_LOGIN_REQ);
            m_login_key = login_key;
        }

        /**
         * Writes the key at offset and returns the bytes consumed. Example: starting at offset 12,
         * if the string write moves the cursor to 42, the method returns 30.
         */
        @Override
        protected int writeNetBuffer(byte[] buffer, int offset) {
            // readOffset keeps the start position, and writeOffset is advanced by TsUtil. Their
            // difference is the payload length the base class receives.
            int[] readOffset = new int[1];
            int[] writeOffset = new int[1];
            int totalDataLen = 0;

            readOffset[0] = offset;
            writeOffset[0] = offset;

            // The key goes out through TsUtil's encrypted string form. parsingNetBuffer must use
            // the matching readStringFromEncryptBinary to get it back.
            TsUtil.writeStringToEncryptBinary(buffer, writeOffset, m_login_key);

            // Length is measured, not computed from the string, so it stays right whatever
            // encoding TsUtil applies.
            totalDataLen = writeOffset[0] - readOffset[0];
            return totalDataLen;
        }

        /**
         * Mirror of writeNetBuffer: reads one encrypted string starting at offset.
         */
        public void parsingNetBuffer(byte[] data, int offset) {
            int[] offsetRef = new int[1];
            offsetRef[0] = offset;

            m_login_key = TsUtil.readStringFromEncryptBinary(data, offsetRef);
        }
    }

    /**
     * Login reply carrying a result value and a head/body message pair. It has both a writer and a
     * parser with the same field order.
     */
    public static class PK_LOGIN_RES extends PK_BASE_SYNC {
        /**
         * Defaults to 0 until parsed or assigned. What each value means is decided by code outside
         * this class.
         */
        public int m_result_value = 0;
        public String m_msg_head = "";
        public String m_msg_body = "";

        /**
         * No-argument constructor; fields are filled by parsingNetBuffer or by direct assignment.
         */
        public PK_LOGIN_RES() { setHeadCmd(NET_CMD_LOGIN_RES); }


        /**
         * Writes an int followed by two encrypted strings and returns the bytes written, measured
         * as the cursor's end minus its start.
         */
        @Override
        protected int writeNetBuffer(byte[] buffer, int offset) {
            int[] readOffset = new int[1];
            int[] writeOffset = new int[1];
            int totalDataLen = 0;

            readOffset[0] = offset;
            writeOffset[0] = offset;

            // Order is int, then head, then body. parsingNetBuffer reads in exactly this order,
            // and any reordering must change both methods together.
            TsUtil.setByteWithInt(buffer, writeOffset, m_result_value);
            TsUtil.writeStringToEncryptBinary(buffer, writeOffset, m_msg_head);
            TsUtil.writeStringToEncryptBinary(buffer, writeOffset, m_msg_body);

            totalDataLen = writeOffset[0] - readOffset[0];
            return totalDataLen;
        }

        /**
         * Reads the int first, because the string reads depend on the cursor having moved past it.
         */
        public void parsingNetBuffer(byte[] data, int offset) {
            int[] offsetRef = new int[1];
            offsetRef[0] = offset;

            m_result_value = TsUtil.intFromByte(data, offsetRef);
            m_msg_head = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_msg_body = TsUtil.readStringFromEncryptBinary(data, offsetRef);
        }
    }


    /**
     * Full order record received from the server. It has one field per order attribute, state
     * helpers that map m_state_cd to ObjOrder.ORDER_STATE, and two ownership checks against the
     * current company.
     */
    public static class PK_ORDER_ADD extends PK_BASE_SYNC {
        /**
         * First value in the parsed layout, read as a long. The field declarations follow the
         * parse order.
         */
        public long		m_order_id                     			= 0L;
        public int		m_order_biz_date               			= 0;

        public String	m_order_num                    			= "";
        public int		m_order_type_cd                			= 0;
        public int		m_order_flag                   			= 0;

        public long		m_original_order_id            			= 0L;
        public long		m_bind_order_id                			= 0L;

        public int		m_call_flag                    			= 0;
        public long		m_call_datetime_ticks          			= 0L;

        public String	m_caller_line                  			= "";
        public String	m_caller_id                    			= "";

        public int		m_company_id							= 0;
        public String	m_company_name							= "";
        /**
         * Hierarchy of the registering company. isMyOrder compares the current company against
         * levels 0 through 4 and against the parent id.
         */
        public int		m_company_company_level_0_id			= 0;
        public int		m_company_company_level_1_id			= 0;
        public int		m_company_company_level_2_id			= 0;
        public int		m_company_company_level_3_id			= 0;
        public int		m_company_company_level_4_id			= 0;
        public int		m_company_company_parent_id				= 0;

        public int		m_reg_user_id                  			= 0;
        public String	m_reg_user_login_id            			= "";

        /**
         * Numeric state code. Every is…Order helper converts it with
         * ObjOrder.ORDER_STATE.fromOrdinal before comparing, so it is treated as an ordinal of
         * that enum.
         */
        public int		m_state_cd                     			= 0;
        public int		m_state_flag                   			= 0;

        public long		m_date_1_ticks                 			= 0L;
        public long		m_date_2_ticks                 			= 0L;
        public long		m_date_3_ticks                 			= 0L;
        public long		m_date_4_ticks                 			= 0L;
        public long		m_date_5_ticks                 			= 0L;
        public long		m_date_6_ticks                 			= 0L;
        public long		m_date_7_ticks                 			= 0L;

        public String	m_memo                         			= "";

        public String	m_cancel_user_login_id         			= "";
        public int		m_cancel_type_code             			= 0;
        public String	m_cancel_reason                			= "";

        public int		m_extra_int_data               			= 0;
        public String	m_extra_var_data               			= "";
        public int		m_extra_flag                   			= 0;

        public int		m_req_locate_level_0_code      			= 0;
        public int		m_req_locate_level_1_code      			= 0;
        public int		m_req_locate_level_2_code      			= 0;
        public int		m_req_locate_level_3_code      			= 0;

        /**
         * Coordinates are read with doubleFromByte. The 0.0f initialisers are float literals
         * widened to double.
         */
        public double	m_req_locate_crypt_x           			= 0.0f;
        public double	m_req_locate_crypt_y           			= 0.0f;

        public String	m_req_locate_name              			= "";
        public String	m_req_locate_address           			= "";
        public String	m_req_locate_alternative_address		= "";

        public String	m_req_person_name              			= "";
        public String	m_req_person_tel_num           			= "";

        public int		m_dpt_locate_level_0_code      			= 0;
        public int		m_dpt_locate_level_1_code      			= 0;
        public int		m_dpt_locate_level_2_code      			= 0;
        public int		m_dpt_locate_level_3_code      			= 0;

        public double	m_dpt_locate_crypt_x           			= 0.0f;
        public double	m_dpt_locate_crypt_y           			= 0.0f;
        public String	m_dpt_locate_name              			= "";
        public String	m_dpt_locate_address           			= "";
        public String	m_dpt_locate_alternative_address		= "";
        public String	m_dpt_locate_pre               			= "";
        public String	m_dpt_locate_tail              			= "";
        public String	m_dpt_locate_memo              			= "";
        public String	m_dpt_person_name              			= "";
        public String	m_dpt_person_tel_num           			= "";
        public String	m_dpt_person_memo              			= "";

        public int		m_arv_locate_level_0_code     			= 0;
        public int		m_arv_locate_level_1_code      			= 0;
        public int		m_arv_locate_level_2_code      			= 0;
        public int		m_arv_locate_level_3_code      			= 0;

        public double	m_arv_locate_crypt_x           			= 0.0f;
        public double	m_arv_locate_crypt_y           			= 0.0f;
        public String	m_arv_locate_name              			= "";
        public String	m_arv_locate_address           			= "";
        public String	m_arv_locate_alternative_address		= "";
        public String	m_arv_locate_memo              			= "";
        public String	m_arv_person_name              			= "";
        public String	m_arv_person_tel_num           			= "";
        public String	m_arv_person_memo              			= "";

        /**
         * Two plain ints read right after the arrival person memo and before the report block.
         */
        public int		m_locate_route_count           			= 0;
        public int		m_locate_distance              			= 0;

        public int		m_report_type_cd               			= 0;
        public int		m_report_flag                  			= 0;
        public double	m_report_locate_crypt_x        			= 0.0f;
        public double	m_report_locate_crypt_y        			= 0.0f;
        public String	m_report_text                  			= "";

        public int		m_reg_company_id               			= 0;
        public int		m_reg_person_id                			= 0;
        public String	m_reg_person_name              			= "";
        public long		m_reg_datetime_ticks           			= 0L;

        public String	m_company_product_group_code   			= "";
        public String	m_company_product_group_name   			= "";
        public String	m_company_product_code         			= "";
        public String	m_company_product_name         			= "";
        public String	m_company_product_memo         			= "";
        public int		m_company_product_price        			= 0;
        public int		m_company_product_supply_price			= 0;

        public int		m_shop_id                      			= 0;
        public String	m_shop_name                    			= "";
        public int		m_shop_type_cd                 			= 0;
        public int		m_shop_cost                    			= 0;
        public int		m_shop_cost_tax_amount         			= 0;
        public int		m_shop_cost_pay_type_cd        			= 0;
        public int		m_shop_cost_pay_step           			= 0;
        public int		m_shop_use_point               			= 0;
        public int		m_shop_cost_company_support_amount   	= 0;
        public int		m_shop_order_fee               			= 0;
        public int		m_shop_request_option          			= 0;
        public int		m_shop_request_time            			= 0;
        public String	m_shop_request_memo            			= "";

        public String	m_shop_product_group_code      			= "";
        public String	m_shop_product_group_name      			= "";
        public String	m_shop_product_code            			= "";
        public String	m_shop_product_name            			= "";
        public String	m_shop_product_memo            			= "";
        public int		m_shop_product_price           			= 0;
        public int		m_shop_product_supply_price    			= 0;

        public int		m_customer_id                  			= 0;
        public String	m_customer_name                			= "";
        public int		m_customer_type_cd             			= 0;
        public String	m_customer_tel_num             			= "";

        public int		m_customer_cost                			= 0;
        public int		m_customer_additional_cost     			= 0;
        public int		m_customer_additional_cost_flag			= 0;
        public String	m_customer_additional_cost_memo			= "";
        public int		m_customer_cost_tax_amount     			= 0;
        public int		m_original_customer_pay_type_cd			= 0;
        public int		m_customer_pay_type_cd         			= 0;
        public String	m_customer_pay_type_memo       			= "";
        public int		m_customer_pay_step            			= 0;
        public String	m_customer_pay_step_memo       			= "";
        public int		m_customer_use_point           			= 0;

        public int		m_customer_request_option      			= 0;
        public int		m_customer_request_option_flag 			= 0;
        public int		m_customer_request_date        			= 0;
        public int		m_customer_request_time        			= 0;
        public String	m_customer_request_memo        			= "";

        /**
         * Driver-side company ids. isMyOrder checks the company id and levels 1 to 4, and only
         * when the caller is not logged in as a customer.
         */
        public int		m_driver_id                    			= 0;
        public String	m_driver_name                  			= "";
        public String	m_driver_num                   			= "";
        public int		m_driver_company_level_1_id    			= 0;
        public int		m_driver_company_level_2_id    			= 0;
        public int		m_driver_company_level_3_id    			= 0;
        public int		m_driver_company_level_4_id    			= 0;
        public int		m_driver_company_parent_id     			= 0;
        public int		m_driver_company_id            			= 0;
        public int		m_driver_order_fee             			= 0;
        public int		m_driver_shop_cost_discount_amount		= 0;
        public int		m_driver_order_flag            			= 0;
        public String	m_driver_memo                  			= "";
        public String	m_driver_contact_num           			= "";
        public String	m_driver_device_num            			= "";

        /**
         * Obtaining company id and levels 1 to 4 are checked by isMyOrder for every caller,
         * including customers.
         */
        public int		m_obtain_company_id            			= 0;
        public String	m_obtain_company_name          			= "";
        public int		m_obtain_company_level_1_id    			= 0;
        public int		m_obtain_company_level_2_id    			= 0;
        public int		m_obtain_company_level_3_id    			= 0;
        public int		m_obtain_company_level_4_id    			= 0;
        public int		m_obtain_company_parent_id     			= 0;
        public int		m_obtain_company_price         			= 0;
        public int		m_obtain_company_order_fee     			= 0;
        public int		m_obtain_company_order_flag    			= 0;

        public int		m_message_type_cd              			= 0;
        public int		m_message_flag                 			= 0;
        public String	m_message_0                    			= "";
        public String	m_message_1                    			= "";
        public String	m_message_memo                 			= "";

        public int		m_picture_type_cd              			= 0;
        public int		m_picture_flag                 			= 0;
        public String	m_picture_text                 			= "";
        public String	m_picture_url                  			= "";

        /**
         * Reserved ints and string sit at the end of the layout and are read last.
         */
        public int		m_reserved_field_int_0         			= 0;
        public int		m_reserved_field_int_1         			= 0;
        public int		m_reserved_field_int_2         			= 0;
        public String	m_reserved_field_str_0         			= "";

        /**
         * Only constructor; the remaining fields keep their defaults until parsingNetBuffer runs.
         */
        public PK_ORDER_ADD() {
            setHeadCmd(NET_CMD_ORDER_ADD);
        }

        /**
         * True only when the state maps to STATE_2. Each call converts m_state_cd afresh, so a
         * later parse is reflected right away.
         */
        public boolean isAcceptOrder() {
            // fromOrdinal turns the stored int into the enum, so these helpers follow the enum's
            // ordinal order and not any separate code table.
            ObjOrder.ORDER_STATE state = ObjOrder.ORDER_STATE.fromOrdinal(m_state_cd);
            return ObjOrder.ORDER_STATE.STATE_2 == state;

        }

        /**
         * True only for STATE_7, which none of the grouped helpers below include.
         */
        public boolean isCancelOrder() {
            ObjOrder.ORDER_STATE state = ObjOrder.ORDER_STATE.fromOrdinal(m_state_cd);
            return ObjOrder.ORDER_STATE.STATE_7 == state;
        }

        /**
         * True for STATE_2 through STATE_6. The range overlaps the others: STATE_2 also counts as
         * waiting, STATE_3 to STATE_5 also as running, and STATE_6 also as done.
         */
        public boolean isCountingOrder() {
            ObjOrder.ORDER_STATE state = ObjOrder.ORDER_STATE.fromOrdinal(m_state_cd);
            // Listed cases fall through to a shared return true, and every other state breaks out
            // to return false.
            switch(state) {
                case STATE_2:
                case STATE_3:
                case STATE_4:
                case STATE_5:
                case STATE_6:
                    return true;
                default : break;
            }
            return false;
        }

        /**
         * True only for STATE_6, which isCountingOrder also counts but isRunningOrder does not.
         */
        public boolean isDoneOrder() {
            ObjOrder.ORDER_STATE state = ObjOrder.ORDER_STATE.fromOrdinal(m_state_cd);
            return ObjOrder.ORDER_STATE.STATE_6 == state;
        }

        /**
         * True for STATE_3, STATE_4 and STATE_5, so a state is either running or waiting but not
         * both. STATE_2 is waiting and STATE_6 is neither.
         */
        public boolean isRunningOrder() {
            ObjOrder.ORDER_STATE state = ObjOrder.ORDER_STATE.fromOrdinal(m_state_cd);
            switch(state) {
                case STATE_3:
                case STATE_4:
                case STATE_5:
                    return true;
                default : break;
            }
            return false;
        }

        /**
         * True for STATE_0, STATE_1 and STATE_2. STATE_2 is the one state that is both waiting and
         * accepted.
         */
        public boolean isWaitOrder() {
            ObjOrder.ORDER_STATE state = ObjOrder.ORDER_STATE.fromOrdinal(m_state_cd);
            switch(state) {
                case STATE_0:
                case STATE_1:
                case STATE_2:
                    return true;
                default : break;
            }
            return false;
        }

        /**
         * Checks several relationships in turn and stops at the first match: registering company
         * or its parent, the five registering levels, the obtaining company chain, the driver
         * company chain, then the share list. Driver and share checks are skipped for customer
         * logins.
         */
        public boolean isMyOrder(int iCurCompanyId, int iLoginUserCompanyId, ObjShareCompanyList shareCompanyList, boolean bLoginAsCustomer) {
            // Unset id fields default to 0. Rejecting non-positive ids keeps an id of 0 from
            // matching every empty field.
            if(iCurCompanyId <= 0) return false;

            // 등록회사, 상위회사 case
            boolean result = false;
            // Direct match on the registering company or its recorded parent.
            if(m_company_id == iCurCompanyId || m_company_company_parent_id == iCurCompanyId) {
                result = true;
            }
            // 5단계회사 case
            if(!result) {
                // Any of the five hierarchy levels matching makes the order visible. Example:
                // iCurCompanyId 40 with m_company_company_level_2_id 40 returns true even when
                // m_company_id is 77.
                if(m_company_company_level_0_id == iCurCompanyId || m_company_company_level_1_id == iCurCompanyId || m_company_company_level_2_id == iCurCompanyId ||
                    m_company_company_level_3_id == iCurCompanyId || m_company_company_level_4_id == iCurCompanyId) {
                    result = true;
                }
            }
            // 배차회사 case
            if(!result) {
                // Obtaining company id plus levels 1 to 4. This check runs even for customer
                // logins.
                if(m_obtain_company_id == iCurCompanyId || m_obtain_company_level_1_id == iCurCompanyId || m_obtain_company_level_2_id == iCurCompanyId ||
                m_obtain_company_level_3_id == iCurCompanyId || m_obtain_company_level_4_id == iCurCompanyId) {
                    result = true;
                }
            }
            // 배당회사 case
            if(!result && !bLoginAsCustomer) {
                // Driver company id plus levels 1 to 4, evaluated only for non-customer logins.
                if(m_driver_company_id == iCurCompanyId || m_driver_company_level_1_id == iCurCompanyId || m_driver_company_level_2_id == iCurCompanyId ||
                m_driver_company_level_3_id == iCurCompanyId || m_driver_company_level_4_id == iCurCompanyId) {
                    result = true;
                }
            }

            // 공유회사 처리
            if(!result && !bLoginAsCustomer) {
                // 공유회사고, 오더뷰 모드 권한이면은 상대방 오더 처리
                if(iCurCompanyId == iLoginUserCompanyId && shareCompanyList != null) {
                    // The share list is walked only when the current company is the login user's
                    // own company and a list was given. A null list skips this step and leaves the
                    // result false.
                    for (ObjShareCompanyList.Item item : shareCompanyList.getList()) {
                        // Entries without order-view sharing are ignored, even when their ids
                        // would match.
                        if (item.isShareOrderView() == false) {
                            continue;
                        }

                        // Match when this entry belongs to the current company and names this
                        // order's registering company as the shared partner. Example: current 10,
                        // entry company_id 10 and share_company_id 25, order m_company_id 25,
                        // gives true.
                        if (iCurCompanyId == item.company_id && item.share_company_id == m_company_id) {
                            result = true;
                            break;
                        }
                    }
                }
            }

            // False when no step matched, including a non-positive company id or an empty share
            // list.
            return result;
        }

        /**
         * Stricter ownership test. It compares only the direct company ids (registering,
         * obtaining, driver) with the login user's company and ignores the level and parent ids.
         * The share list check applies without the current-company equality condition used in
         * isMyOrder.
         */
        public boolean isOnlyMyOrder(int iLoginUserCompanyId, int iLoginCompanyId, ObjShareCompanyList shareCompanyList, boolean bLoginAsCustomer) {
            // Same zero guard as isMyOrder, for the same reason: default-0 fields must not match.
            if(iLoginUserCompanyId <= 0) return false;

            // 등록회사
            boolean result = false;
            // Only the registering company itself counts here; an order registered by a child
            // company does not.
            if(m_company_id == iLoginUserCompanyId) {
                result = true;
            }
            // 배차회사
            if(!result) {
                // Obtaining company by direct id only.
                if(m_obtain_company_id == iLoginUserCompanyId) {
                    result = true;
                }
            }
            // 배당회사
            if(!result && !bLoginAsCustomer) {
                // Driver company by direct id, skipped for customer logins.
                if(m_driver_company_id == iLoginUserCompanyId) {
                    result = true;
                }
            }

            // 공유회사 처리
            if(!result && !bLoginAsCustomer) {
                // 공유회사고, 오더뷰 모드 권한이면은 상대방 오더 처리
                if(shareCompanyList != null) {
                    // Unlike isMyOrder, the list is used whenever it is non-null, with no check
                    // that the current company equals the login company.
                    for (ObjShareCompanyList.Item item : shareCompanyList.getList()) {
                        // Same filter as isMyOrder: only entries granting order view take part.
                        if (item.isShareOrderView() == false) {
                            continue;
                        }

                        // Match when the entry is the login user's company and its shared partner
                        // registered this order.
                        if (iLoginUserCompanyId == item.company_id && item.share_company_id == m_company_id) {
                            result = true;
                            break;
                        }
                    }
                }
            }

            // True only when one of the direct id checks or the share list matched.
            return result;
        }

        /**
         * Reads about 170 fields in a fixed sequence through one shared cursor. The order here is
         * the contract with the sender: adding, removing or moving one read shifts every value
         * after it.
         */
        public void parsingNetBuffer(byte[] data, int offset) {
            // One-element cursor moved forward by every TsUtil read, so the next field always
            // starts where the previous one ended.
            int[] offsetRef = new int[1];
            offsetRef[0] = offset;

            // Order identity comes first, then order number and flags, then call details.
            m_order_id = TsUtil.longFromByte(data, offsetRef);
            m_order_biz_date = TsUtil.intFromByte(data, offsetRef);
            m_order_num = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_order_type_cd = TsUtil.intFromByte(data, offsetRef);
            m_order_flag = TsUtil.intFromByte(data, offsetRef);
            m_original_order_id = TsUtil.longFromByte(data, offsetRef);
            m_bind_order_id = TsUtil.longFromByte(data, offsetRef);
            m_call_flag = TsUtil.intFromByte(data, offsetRef);
            m_call_datetime_ticks = TsUtil.longFromByte(data, offsetRef);
            m_caller_line = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_caller_id = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            // Company id and name come before the hierarchy levels; the wire order differs from
            // the declaration order, which lists the name first.
            m_company_id = TsUtil.intFromByte(data, offsetRef);
            m_company_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_company_company_level_0_id = TsUtil.intFromByte(data, offsetRef);
            m_company_company_level_1_id = TsUtil.intFromByte(data, offsetRef);
            m_company_company_level_2_id = TsUtil.intFromByte(data, offsetRef);
            m_company_company_level_3_id = TsUtil.intFromByte(data, offsetRef);
            m_company_company_level_4_id = TsUtil.intFromByte(data, offsetRef);
            m_company_company_parent_id = TsUtil.intFromByte(data, offsetRef);
            m_reg_user_id = TsUtil.intFromByte(data, offsetRef);
            m_reg_user_login_id = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            // State code and flag are read here. The state helpers use m_state_cd, so it must be
            // parsed before they are meaningful.
            m_state_cd = TsUtil.intFromByte(data, offsetRef);
            m_state_flag = TsUtil.intFromByte(data, offsetRef);
            // Seven date longs read consecutively, from m_date_1_ticks to m_date_7_ticks.
            m_date_1_ticks = TsUtil.longFromByte(data, offsetRef);
            m_date_2_ticks = TsUtil.longFromByte(data, offsetRef);
            m_date_3_ticks = TsUtil.longFromByte(data, offsetRef);
            m_date_4_ticks = TsUtil.longFromByte(data, offsetRef);
            m_date_5_ticks = TsUtil.longFromByte(data, offsetRef);
            m_date_6_ticks = TsUtil.longFromByte(data, offsetRef);
            m_date_7_ticks = TsUtil.longFromByte(data, offsetRef);
            m_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_cancel_user_login_id = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_cancel_type_code = TsUtil.intFromByte(data, offsetRef);
            m_cancel_reason = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_extra_int_data = TsUtil.intFromByte(data, offsetRef);
            m_extra_var_data = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_extra_flag = TsUtil.intFromByte(data, offsetRef);
            // Request location block: four level codes, two doubles, then address and person
            // strings.
            m_req_locate_level_0_code = TsUtil.intFromByte(data, offsetRef);
            m_req_locate_level_1_code = TsUtil.intFromByte(data, offsetRef);
            m_req_locate_level_2_code = TsUtil.intFromByte(data, offsetRef);
            m_req_locate_level_3_code = TsUtil.intFromByte(data, offsetRef);
            m_req_locate_crypt_x = TsUtil.doubleFromByte(data, offsetRef);
            m_req_locate_crypt_y = TsUtil.doubleFromByte(data, offsetRef);
            m_req_locate_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_req_locate_address = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_req_locate_alternative_address = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_req_person_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_req_person_tel_num = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            // Departure location block. It has more strings than the request block (pre, tail and
            // memo entries), so the two cannot share a reader.
            m_dpt_locate_level_0_code = TsUtil.intFromByte(data, offsetRef);
            m_dpt_locate_level_1_code = TsUtil.intFromByte(data, offsetRef);
            m_dpt_locate_level_2_code = TsUtil.intFromByte(data, offsetRef);
            m_dpt_locate_level_3_code = TsUtil.intFromByte(data, offsetRef);
            m_dpt_locate_crypt_x = TsUtil.doubleFromByte(data, offsetRef);
            m_dpt_locate_crypt_y = TsUtil.doubleFromByte(data, offsetRef);
            m_dpt_locate_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_dpt_locate_address = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_dpt_locate_alternative_address = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_dpt_locate_pre = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_dpt_locate_tail = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_dpt_locate_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_dpt_person_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_dpt_person_tel_num = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_dpt_person_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            // Arrival block: same numeric prefix as departure but without pre and tail strings.
            m_arv_locate_level_0_code = TsUtil.intFromByte(data, offsetRef);
            m_arv_locate_level_1_code = TsUtil.intFromByte(data, offsetRef);
            m_arv_locate_level_2_code = TsUtil.intFromByte(data, offsetRef);
            m_arv_locate_level_3_code = TsUtil.intFromByte(data, offsetRef);
            m_arv_locate_crypt_x = TsUtil.doubleFromByte(data, offsetRef);
            m_arv_locate_crypt_y = TsUtil.doubleFromByte(data, offsetRef);
            m_arv_locate_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_arv_locate_address = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_arv_locate_alternative_address = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_arv_locate_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_arv_person_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_arv_person_tel_num = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_arv_person_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_locate_route_count = TsUtil.intFromByte(data, offsetRef);
            m_locate_distance = TsUtil.intFromByte(data, offsetRef);
            // Report block: two ints, two doubles, then text.
            m_report_type_cd = TsUtil.intFromByte(data, offsetRef);
            m_report_flag = TsUtil.intFromByte(data, offsetRef);
            m_report_locate_crypt_x = TsUtil.doubleFromByte(data, offsetRef);
            m_report_locate_crypt_y = TsUtil.doubleFromByte(data, offsetRef);
            m_report_text = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_reg_company_id = TsUtil.intFromByte(data, offsetRef);
            m_reg_person_id = TsUtil.intFromByte(data, offsetRef);
            m_reg_person_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_reg_datetime_ticks = TsUtil.longFromByte(data, offsetRef);
            m_company_product_group_code = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_company_product_group_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_company_product_code = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_company_product_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_company_product_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_company_product_price = TsUtil.intFromByte(data, offsetRef);
            m_company_product_supply_price = TsUtil.intFromByte(data, offsetRef);
            // Shop block: id, name, then eleven ints and a memo string before the shop product
            // fields.
            m_shop_id = TsUtil.intFromByte(data, offsetRef);
            m_shop_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_shop_type_cd = TsUtil.intFromByte(data, offsetRef);
            m_shop_cost = TsUtil.intFromByte(data, offsetRef);
            m_shop_cost_tax_amount = TsUtil.intFromByte(data, offsetRef);
            m_shop_cost_pay_type_cd = TsUtil.intFromByte(data, offsetRef);
            m_shop_cost_pay_step = TsUtil.intFromByte(data, offsetRef);
            m_shop_use_point = TsUtil.intFromByte(data, offsetRef);
            m_shop_cost_company_support_amount = TsUtil.intFromByte(data, offsetRef);
            m_shop_order_fee = TsUtil.intFromByte(data, offsetRef);
            m_shop_request_option = TsUtil.intFromByte(data, offsetRef);
            m_shop_request_time = TsUtil.intFromByte(data, offsetRef);
            m_shop_request_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_shop_product_group_code = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_shop_product_group_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_shop_product_code = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_shop_product_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_shop_product_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_shop_product_price = TsUtil.intFromByte(data, offsetRef);
            m_shop_product_supply_price = TsUtil.intFromByte(data, offsetRef);
            // Customer block, including cost, payment and request fields up to the request memo.
            m_customer_id = TsUtil.intFromByte(data, offsetRef);
            m_customer_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_customer_type_cd = TsUtil.intFromByte(data, offsetRef);
            m_customer_tel_num = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_customer_cost = TsUtil.intFromByte(data, offsetRef);
            m_customer_additional_cost = TsUtil.intFromByte(data, offsetRef);
            m_customer_additional_cost_flag = TsUtil.intFromByte(data, offsetRef);
            m_customer_additional_cost_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_customer_cost_tax_amount = TsUtil.intFromByte(data, offsetRef);
            m_original_customer_pay_type_cd = TsUtil.intFromByte(data, offsetRef);
            m_customer_pay_type_cd = TsUtil.intFromByte(data, offsetRef);
            m_customer_pay_type_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_customer_pay_step = TsUtil.intFromByte(data, offsetRef);
            m_customer_pay_step_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_customer_use_point = TsUtil.intFromByte(data, offsetRef);
            m_customer_request_option = TsUtil.intFromByte(data, offsetRef);
            m_customer_request_option_flag = TsUtil.intFromByte(data, offsetRef);
            m_customer_request_date = TsUtil.intFromByte(data, offsetRef);
            m_customer_request_time = TsUtil.intFromByte(data, offsetRef);
            m_customer_request_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            // Driver block. Its hierarchy is read as levels 1 to 4, then parent, then company id,
            // which differs from the registering block where the id precedes the levels.
            m_driver_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_driver_num = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_driver_company_level_1_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_company_level_2_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_company_level_3_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_company_level_4_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_company_parent_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_company_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_order_fee = TsUtil.intFromByte(data, offsetRef);
            m_driver_shop_cost_discount_amount = TsUtil.intFromByte(data, offsetRef);
            m_driver_order_flag = TsUtil.intFromByte(data, offsetRef);
            m_driver_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_driver_contact_num = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_driver_device_num = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            // Obtaining company: id and name first, then levels, parent, price, fee and flag.
            m_obtain_company_id = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_obtain_company_level_1_id = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_level_2_id = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_level_3_id = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_level_4_id = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_parent_id = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_price = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_order_fee = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_order_flag = TsUtil.intFromByte(data, offsetRef);
            m_message_type_cd = TsUtil.intFromByte(data, offsetRef);
            m_message_flag = TsUtil.intFromByte(data, offsetRef);
            m_message_0 = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_message_1 = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_message_memo = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_picture_type_cd = TsUtil.intFromByte(data, offsetRef);
            m_picture_flag = TsUtil.intFromByte(data, offsetRef);
            m_picture_text = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_picture_url = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            // Reserved fields are the last values read; anything appended by the sender after them
            // is not consumed.
            m_reserved_field_int_0 = TsUtil.intFromByte(data, offsetRef);
            m_reserved_field_int_1 = TsUtil.intFromByte(data, offsetRef);
            m_reserved_field_int_2 = TsUtil.intFromByte(data, offsetRef);
            m_reserved_field_str_0 = TsUtil.readStringFromEncryptBinary(data, offsetRef);

        }

    }

    // 핵심 데이터만 업데이트
    public static class PK_ORDER_STATE_CHANGE extends PK_BASE_SYNC {
        /**
         * Smaller update packet: order id, the registering company chain, old and new state and
         * driver values, obtaining-company data and change metadata. Its ownership check mirrors
         * PK_ORDER_ADD.isMyOrder.
         */
        public long		m_order_id                     			= 0L;

        /**
         * Registering company hierarchy, named without the company_ prefix used in PK_ORDER_ADD.
         * isMyOrder below checks the same relationships through these names.
         */
        public int		m_company_level_0_id					= 0;
        public int		m_company_level_1_id					= 0;
        public int		m_company_level_2_id					= 0;
        public int		m_company_level_3_id					= 0;
        public int		m_company_level_4_id					= 0;
        public int		m_company_parent_id						= 0;
        public int		m_company_id							= 0;
        public int		m_shop_id								= 0;

        /**
         * Both the previous and the new state code and flag travel in the packet. Code outside
         * this class decides which to use.
         */
        public int		m_old_state_cd                     		= 0;
        public int		m_new_state_cd                     		= 0;
        public int		m_old_state_flag                   		= 0;
        public int		m_new_state_flag                   		= 0;

        /**
         * Old and new driver ids, plus the new driver's name.
         */
        public int		m_old_driver_id                    		= 0;
        public int		m_new_driver_id                    		= 0;
        public String	m_new_driver_name                    	= "";
        public int		m_driver_company_level_1_id    			= 0;
        public int		m_driver_company_level_2_id    			= 0;
        public int		m_driver_company_level_3_id    			= 0;
        public int		m_driver_company_level_4_id    			= 0;
        public int		m_driver_company_parent_id     			= 0;
        public int		m_driver_company_id            			= 0;

        public int		m_obtain_company_id            			= 0;
        public String	m_obtain_company_name            		= "";
        public int		m_obtain_company_level_1_id    			= 0;
        public int		m_obtain_company_level_2_id    			= 0;
        public int		m_obtain_company_level_3_id    			= 0;
        public int		m_obtain_company_level_4_id    			= 0;
        public int		m_obtain_company_parent_id     			= 0;
        public int		m_obtain_company_price         			= 0;
        public int		m_obtain_company_order_fee     			= 0;
        public int		m_obtain_company_order_flag    			= 0;

        /**
         * Change metadata read last: a ticks long, an int, then two strings.
         */
        public long		m_change_datetime_ticks					= 0L;
        public int		m_change_extra_int_data					= 0;
        public String	m_change_extra_var_data					= "";
        public String	m_change_user_login_id					= "";

        /**
         * Only constructor; sets the state-change command code.
         */
        public PK_ORDER_STATE_CHANGE() {
            setHeadCmd(NET_CMD_ORDER_STATE_CHANGE);
        }

        /**
         * Same decision chain as PK_ORDER_ADD.isMyOrder over this packet's field names: the
         * registering company or its parent, five levels, the obtaining chain, then for
         * non-customers the driver chain and the share list.
         */
        public boolean isMyOrder(int iCurCompanyId, int iLoginUserCompanyId, ObjShareCompanyList shareCompanyList, boolean bLoginAsCustomer) {
            // Non-positive ids are rejected so that default-0 fields cannot match.
            if(iCurCompanyId <= 0) return false;

            // 등록회사, 상위회사 case
            boolean result = false;
            // Direct match on the registering company or its parent.
            if(m_company_id == iCurCompanyId || m_company_parent_id == iCurCompanyId) {
                result = true;
            }
            // 5단계회사 case
            if(!result) {
                // Any of the five registering hierarchy levels.
                if(m_company_level_0_id == iCurCompanyId || m_company_level_1_id == iCurCompanyId || m_company_level_2_id == iCurCompanyId ||
                    m_company_level_3_id == iCurCompanyId || m_company_level_4_id == iCurCompanyId) {
                    result = true;
                }
            }
            // 배차회사 case
            if(!result) {
                // Obtaining company id and levels 1 to 4, checked for customers as well.
                if(m_obtain_company_id == iCurCompanyId || m_obtain_company_level_1_id == iCurCompanyId || m_obtain_company_level_2_id == iCurCompanyId ||
                    m_obtain_company_level_3_id == iCurCompanyId || m_obtain_company_level_4_id == iCurCompanyId) {
                    result = true;
                }
            }
            // 배당회사 case
            if(!result && !bLoginAsCustomer) {
                // Driver company chain, skipped for customer logins.
                if(m_driver_company_id == iCurCompanyId || m_driver_company_level_1_id == iCurCompanyId || m_driver_company_level_2_id == iCurCompanyId ||
                    m_driver_company_level_3_id == iCurCompanyId || m_driver_company_level_4_id == iCurCompanyId) {
                    result = true;
                }
            }

            // 공유회사 처리
            if(!result && !bLoginAsCustomer) {
                // 공유회사고, 오더뷰 모드 권한이면은 상대방 오더 처리
                if(iCurCompanyId == iLoginUserCompanyId && shareCompanyList != null) {
                    // Runs only when the current company equals the login user's company and the
                    // list is non-null.
                    for (ObjShareCompanyList.Item item : shareCompanyList.getList()) {
                        // Entries without order-view sharing are skipped.
                        if (item.isShareOrderView() == false) {
                            continue;
                        }

                        // The entry must belong to the current company and name the order's
                        // registering company as partner.
                        if (iCurCompanyId == item.company_id && item.share_company_id == m_company_id) {
                            result = true;
                            break;
                        }
                    }
                }
            }

            // False unless one of the checks above matched.
            return result;
        }

        /**
         * Reads the fields in the same order they are declared. Any layout change must follow the
         * sender's order exactly.
         */
        public void parsingNetBuffer(byte[] data, int offset) {
            int[] offsetRef = new int[1];
            offsetRef[0] = offset;

            // Order id is the first and only long before the int blocks.
            m_order_id = TsUtil.longFromByte(data, offsetRef);

            m_company_level_0_id = TsUtil.intFromByte(data, offsetRef);
            m_company_level_1_id = TsUtil.intFromByte(data, offsetRef);
            m_company_level_2_id = TsUtil.intFromByte(data, offsetRef);
            m_company_level_3_id = TsUtil.intFromByte(data, offsetRef);
            m_company_level_4_id = TsUtil.intFromByte(data, offsetRef);
            m_company_parent_id = TsUtil.intFromByte(data, offsetRef);
            m_company_id = TsUtil.intFromByte(data, offsetRef);

            // Shop id sits between the company chain and the state block.
            m_shop_id = TsUtil.intFromByte(data, offsetRef);

            // Read order is old code, new code, old flag, new flag, which is not paired by field.
            m_old_state_cd = TsUtil.intFromByte(data, offsetRef);
            m_new_state_cd = TsUtil.intFromByte(data, offsetRef);
            m_old_state_flag = TsUtil.intFromByte(data, offsetRef);
            m_new_state_flag = TsUtil.intFromByte(data, offsetRef);

            m_old_driver_id = TsUtil.intFromByte(data, offsetRef);
            m_new_driver_id = TsUtil.intFromByte(data, offsetRef);
            // Driver name follows the two driver ids and precedes the driver company chain.
            m_new_driver_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);

            m_driver_company_level_1_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_company_level_2_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_company_level_3_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_company_level_4_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_company_parent_id = TsUtil.intFromByte(data, offsetRef);
            m_driver_company_id = TsUtil.intFromByte(data, offsetRef);

            // Obtaining company id, then name, then levels, parent and money fields.
            m_obtain_company_id = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_name = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_obtain_company_level_1_id = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_level_2_id = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_level_3_id = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_level_4_id = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_parent_id = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_price = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_order_fee = TsUtil.intFromByte(data, offsetRef);
            m_obtain_company_order_flag = TsUtil.intFromByte(data, offsetRef);

            // Change metadata closes the packet.
            m_change_datetime_ticks = TsUtil.longFromByte(data, offsetRef);
            m_change_extra_int_data = TsUtil.intFromByte(data, offsetRef);
            m_change_extra_var_data = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_change_user_login_id = TsUtil.readStringFromEncryptBinary(data, offsetRef);
        }

    }

    /**
     * Shutdown notice with a login key and a head/body message, written and parsed with the same
     * three-string layout.
     */
    public static class PK_SHUTDOWN extends PK_BASE_SYNC {
        public String m_login_key = "";
        public String m_msg_head = "";
        public String m_msg_body = "";

        /**
         * No-argument form for parsing; strings stay empty until parsingNetBuffer fills them.
         */
        public PK_SHUTDOWN() {
            setHeadCmd(NET_CMD_SHUTDOWN);
        }

        /**
         * Full form for sending; the three strings are stored as given.
         */
        public PK_SHUTDOWN(String login_key, String msg_head, String msg_body) {
            setHeadCmd(NET_CMD_SHUTDOWN);
            m_login_key = login_key;
            m_msg_head = msg_head;
            m_msg_body = msg_body;
        }

        /**
         * Writes login key, head and body as encrypted strings and returns the bytes written,
         * measured from the cursor.
         */
        @Override
        protected int writeNetBuffer(byte[] buffer, int offset) {
            int[] readOffset = new int[1];
            int[] writeOffset = new int[1];
            int totalDataLen = 0;

            readOffset[0] = offset;
            writeOffset[0] = offset;

            // Write order is key, head, body; parsingNetBuffer reads in the same order.
            TsUtil.writeStringToEncryptBinary(buffer, writeOffset, m_login_key);
            TsUtil.writeStringToEncryptBinary(buffer, writeOffset, m_msg_head);
            TsUtil.writeStringToEncryptBinary(buffer, writeOffset, m_msg_body);

            totalDataLen = writeOffset[0] - readOffset[0];
            return totalDataLen;
        }

        /**
         * Reads the three strings back with a shared cursor in write order.
         */
        public void parsingNetBuffer(byte[] data, int offset) {
            int[] offsetRef = new int[1];
            offsetRef[0] = offset;

            m_login_key = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_msg_head = TsUtil.readStringFromEncryptBinary(data, offsetRef);
            m_msg_body = TsUtil.readStringFromEncryptBinary(data, offsetRef);
        }
    }

    /**
     * Keep-alive packet carrying two ints. Its parser uses fixed offsets instead of a moving
     * cursor.
     */
    public static class PK_ALIVE extends PK_BASE_SYNC {
        public int m_data_0 = 0;
        public int m_data_1 = 0;

        /**
         * Parsing form; both values start at 0.
         */
        public PK_ALIVE() {
            setHeadCmd(NET_CMD_ALIVE);
        }

        /**
         * Sending form that stores the two values to echo or report.
         */
        public PK_ALIVE(int data_0, int data_1) {
            setHeadCmd(NET_CMD_ALIVE);
            m_data_0 = data_0;
            m_data_1 = data_1;
        }

        /**
         * Writes two ints in sequence and returns the cursor delta.
         */
        @Override
        protected int writeNetBuffer(byte[] buffer, int offset) {
            int[] readOffset = new int[1];
            int[] writeOffset = new int[1];
            int totalDataLen = 0;

            readOffset[0] = offset;
            writeOffset[0] = offset;

            // m_data_0 is written first, matching the +0 offset the parser reads from.
            TsUtil.setByteWithInt(buffer, writeOffset, m_data_0);
            TsUtil.setByteWithInt(buffer, writeOffset, m_data_1);

            // Delta of the cursor after two int writes. With 4-byte ints this is 8, the span the
            // parser assumes.
            totalDataLen = writeOffset[0] - readOffset[0];
            return totalDataLen;
        }

        /**
         * Reads through an overload that takes a plain offset. Fixed positions +0 and +4 assume
         * each int occupies four bytes, matching a Java int.
         */
        public void parsingNetBuffer(byte[] data, int offset) {

            m_data_0 = TsUtil.intFromByte(data, offset + 0);
            // Second value starts four bytes after the first. Changing the first field's type or
            // size requires changing this offset too.
            m_data_1 = TsUtil.intFromByte(data, offset + 4);
        }
    }
}
