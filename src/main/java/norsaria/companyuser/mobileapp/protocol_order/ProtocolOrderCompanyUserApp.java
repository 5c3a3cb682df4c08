/*
 * Declares the binary message types that a company-user app exchanges over the order protocol.
 * Each type is tied to a command number through setHeadCmd in its constructor. The login message
 * writes its key string into a caller-supplied buffer with writeBody and can read it back with
 * parsingNetBuffer. The order-add message only decodes: it reads a count and two paging values,
 * then that many fixed-layout order records, and hands each decoded record to a queue the caller
 * owns. Every read and write goes through TsUtil with a one-element int array as a shared cursor,
 * so fields must be read in exactly the order they were written.
 */
package norsaria.companyuser.mobileapp.protocol_order;

import java.util.Queue;

import norsaria.companyuser.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * Acts as a container only: its nested message classes and the command constants at the end are
 * static, so they are used without creating an instance of this outer class.
 */
public class ProtocolOrderCompanyUserApp {
    /**
     * Login request that carries a single string key. Being a static nested class, it reads
     * NET_LOGIN_TO_SERVER directly. setHeadCmd and the writeBody hook it overrides are inherited
     * from PK_BASE_ORDER.
     */
    public static class PK_LOGIN_TO_SERVER extends PK_BASE_ORDER {
        /**
         * The empty default is always overwritten by the constructor, so passing a null key stores
         * null here.
         */
        public String m_login_key = "";

        /**
         * Tags the message with NET_LOGIN_TO_SERVER (1101) and keeps the key as given, with no
         * trimming or length check.
         */
        public PK_LOGIN_TO_SERVER(String key) {
            setHeadCmd(NET_LOGIN_TO_SERVER);
            m_login_key = key;
        }

        /**
         * Override of the base class's body writer: it writes at buff_pos and reports how many
         * bytes it used, instead of returning the new position.
         */
        @Override
        protected int writeBody(byte[] buff, int buff_pos) {
            // A one-element array is used because Java passes an int by value; the TsUtil helper
            // can only move the caller's position through a shared array slot.
            int[] cur_pos = new int[]{buff_pos};
            // The return value on the next line relies on writeStringToBinary advancing cur_pos[0]
            // past the encoded string. The buffer must already be large enough, because a byte
            // array cannot grow.
            TsUtil.writeStringToBinary(buff, cur_pos, m_login_key);
            // Measures the body length as the distance the cursor moved. For example, starting at
            // buff_pos 8 with the cursor ending at 20 returns 12.
            return cur_pos[0] - buff_pos;
        }

        /**
         * Mirror of writeBody: reads one string starting at buff_pos and replaces m_login_key with
         * it. The final cursor position is discarded, so a caller cannot learn from here how many
         * bytes were consumed.
         */
        public void parsingNetBuffer(byte[] buff, int buff_pos) {
            int[] cur_pos = new int[]{buff_pos};
            m_login_key = TsUtil.readStringFromBinary(buff, cur_pos);
        }
    }

    /**
     * Decoder for an order-add message that carries a page of order records. It extends
     * PK_BASE_SYNC rather than PK_BASE_ORDER and defines no writeBody of its own.
     */
    public static class PK_ORDER_ADD extends PK_BASE_SYNC {
        /**
         * Number of records in the last parsed message; it drives the loop in parsingNetBuffer and
         * keeps its value until the next parse.
         */
        public int m_data_count = 0;
        /**
         * The two paging values are copied as received; this class neither compares m_cur_page
         * with m_max_page nor asks for further pages.
         */
        public int m_cur_page = 0;
        public int m_max_page = 0;

        /**
         * Only sets the command number (NET_CMD_ORDER_ADD, 1201); all data fields keep their zero
         * defaults until parsingNetBuffer runs.
         */
        public PK_ORDER_ADD() {
            setHeadCmd(NET_CMD_ORDER_ADD);
        }

        /**
         * Decodes one message body starting at buff_pos and appends each record to orderList. The
         * caller owns orderList and it is not cleared first, so records from several pages
         * accumulate in arrival order. orderList must be non-null whenever the count read is
         * positive. Calling this again on the same object overwrites the three header values but
         * leaves the earlier records queued.
         */
        public void parsingNetBuffer(byte[] buff, int buff_pos, Queue<orderItem> orderList) {
            // One shared cursor covers the whole body: each TsUtil call starts where the previous
            // one stopped. The header, record 1, record 2 and so on are therefore read back to
            // back, with no per-record length or separator.
            int[] cur_pos = new int[]{buff_pos};
            // The count comes first and is used as read. A zero or negative value skips the loop,
            // so the message yields no records, while the two paging fields are still updated.
            m_data_count = TsUtil.intFromByte(buff, cur_pos);
            m_cur_page = TsUtil.intFromByte(buff, cur_pos);
            m_max_page = TsUtil.intFromByte(buff, cur_pos);
            // Worked example: with m_data_count 3 the loop creates three orderItem objects. Record
            // 2 begins at the byte right after record 1's m_reserved_field_str_0, because the
            // cursor is never reset between records.
            for (int idx = 0; idx < m_data_count; idx++) {
                // A fresh object is created per record, so queued items never share state. new
                // orderItem() needs no outer-instance prefix here, because orderItem is an inner
                // class and this method runs on a PK_ORDER_ADD instance.
                orderItem order_item = new orderItem();
                // Identity block: ids are read as longs, and dates as ints or long tick values,
                // matching the field types in orderItem. Reading a long where the sender wrote an
                // int would misalign every later field.
                order_item.m_order_id = TsUtil.longFromByte(buff, cur_pos);
                order_item.m_order_biz_date = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_order_num = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_order_type_cd = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_order_flag = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_original_order_id = TsUtil.longFromByte(buff, cur_pos);
                order_item.m_bind_order_id = TsUtil.longFromByte(buff, cur_pos);
                order_item.m_call_flag = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_call_datetime_ticks = TsUtil.longFromByte(buff, cur_pos);
                order_item.m_caller_line = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_caller_id = TsUtil.readStringFromBinary(buff, cur_pos);
                // Owning company and its hierarchy. Levels 0 to 4 are read here, whereas the
                // driver and obtain-company blocks further down read only levels 1 to 4, so these
                // runs are not interchangeable.
                order_item.m_company_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_company_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_company_company_level_0_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_company_company_level_1_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_company_company_level_2_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_company_company_level_3_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_company_company_level_4_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_company_company_parent_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_reg_user_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_reg_user_login_id = TsUtil.readStringFromBinary(buff, cur_pos);

                // State block: seven timestamps are read one after another into m_date_1_ticks
                // through m_date_7_ticks. This code fixes only their positions, not their meaning.
                order_item.m_state_cd = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_state_flag = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_date_1_ticks = TsUtil.longFromByte(buff, cur_pos);
                order_item.m_date_2_ticks = TsUtil.longFromByte(buff, cur_pos);
                order_item.m_date_3_ticks = TsUtil.longFromByte(buff, cur_pos);
                order_item.m_date_4_ticks = TsUtil.longFromByte(buff, cur_pos);
                order_item.m_date_5_ticks = TsUtil.longFromByte(buff, cur_pos);
                order_item.m_date_6_ticks = TsUtil.longFromByte(buff, cur_pos);
                order_item.m_date_7_ticks = TsUtil.longFromByte(buff, cur_pos);
                order_item.m_memo = TsUtil.readStringFromBinary(buff, cur_pos);
                // Cancellation fields have fixed slots in every record; no flag makes them
                // optional, so they are always read.
                order_item.m_cancel_user_login_id = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_cancel_type_code = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_cancel_reason = TsUtil.readStringFromBinary(buff, cur_pos);

                // Three spare values (an int, a string and a flag) sit between the cancel fields
                // and the location blocks, and must be read even if unused.
                order_item.m_extra_int_data = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_extra_var_data = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_extra_flag = TsUtil.intFromByte(buff, cur_pos);

                // Request location: four int level codes, then an x and y pair read as doubles,
                // then five strings. The departure and arrival blocks below start the same way but
                // differ in their string tails.
                order_item.m_req_locate_level_0_code = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_req_locate_level_1_code = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_req_locate_level_2_code = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_req_locate_level_3_code = TsUtil.intFromByte(buff, cur_pos);

                order_item.m_req_locate_crypt_x = TsUtil.doubleFromByte(buff, cur_pos);
                order_item.m_req_locate_crypt_y = TsUtil.doubleFromByte(buff, cur_pos);

                order_item.m_req_locate_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_req_locate_address = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_req_locate_alternative_address = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_req_person_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_req_person_tel_num = TsUtil.readStringFromBinary(buff, cur_pos);

                // Departure location has nine strings after its coordinates, including
                // m_dpt_locate_pre and m_dpt_locate_tail, which the request and arrival blocks
                // lack. Copying one block's layout onto another would shift the cursor.
                order_item.m_dpt_locate_level_0_code = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_dpt_locate_level_1_code = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_dpt_locate_level_2_code = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_dpt_locate_level_3_code = TsUtil.intFromByte(buff, cur_pos);

                order_item.m_dpt_locate_crypt_x = TsUtil.doubleFromByte(buff, cur_pos);
                order_item.m_dpt_locate_crypt_y = TsUtil.doubleFromByte(buff, cur_pos);

                order_item.m_dpt_locate_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_dpt_locate_address = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_dpt_locate_alternative_address = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_dpt_locate_pre = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_dpt_locate_tail = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_dpt_locate_memo = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_dpt_person_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_dpt_person_tel_num = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_dpt_person_memo = TsUtil.readStringFromBinary(buff, cur_pos);

                // Arrival location: the same codes and coordinates as departure, then seven
                // strings with no pre or tail fields.
                order_item.m_arv_locate_level_0_code = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_arv_locate_level_1_code = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_arv_locate_level_2_code = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_arv_locate_level_3_code = TsUtil.intFromByte(buff, cur_pos);

                order_item.m_arv_locate_crypt_x = TsUtil.doubleFromByte(buff, cur_pos);
                order_item.m_arv_locate_crypt_y = TsUtil.doubleFromByte(buff, cur_pos);

                order_item.m_arv_locate_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_arv_locate_address = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_arv_locate_alternative_address = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_arv_locate_memo = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_arv_person_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_arv_person_tel_num = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_arv_person_memo = TsUtil.readStringFromBinary(buff, cur_pos);

                // Two route ints close the location section before the report block starts.
                order_item.m_locate_route_count = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_locate_distance = TsUtil.intFromByte(buff, cur_pos);

                // Report block: a type and a flag, an x and y pair as doubles, then free text.
                order_item.m_report_type_cd = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_report_flag = TsUtil.intFromByte(buff, cur_pos);

                order_item.m_report_locate_crypt_x = TsUtil.doubleFromByte(buff, cur_pos);
                order_item.m_report_locate_crypt_y = TsUtil.doubleFromByte(buff, cur_pos);
                order_item.m_report_text = TsUtil.readStringFromBinary(buff, cur_pos);

                // Registration block: two int ids, a name string, then a long tick value.
                order_item.m_reg_company_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_reg_person_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_reg_person_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_reg_datetime_ticks = TsUtil.longFromByte(buff, cur_pos);

                // Company product: five strings followed by two int prices, with the sale price
                // read before the supply price.
                order_item.m_company_product_group_code = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_company_product_group_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_company_product_code = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_company_product_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_company_product_memo = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_company_product_price = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_company_product_supply_price = TsUtil.intFromByte(buff, cur_pos);

                // Receiving shop: a fixed run of ints and strings, followed by its own product
                // block, which has the same five-strings-then-two-ints shape as the company
                // product.
                order_item.m_shop_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_shop_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_shop_type_cd = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_shop_cost = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_shop_cost_tax_amount = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_shop_cost_pay_type_cd = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_shop_cost_pay_step = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_shop_use_point = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_shop_cost_company_support_amount = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_shop_order_fee = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_shop_request_option = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_shop_request_time = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_shop_request_memo = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_shop_product_group_code = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_shop_product_group_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_shop_product_code = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_shop_product_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_shop_product_memo = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_shop_product_price = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_shop_product_supply_price = TsUtil.intFromByte(buff, cur_pos);

                // Customer block of 20 fields. m_original_customer_pay_type_cd is read before
                // m_customer_pay_type_cd; swapping these two adjacent ints would not shift the
                // cursor, but it would silently swap their values.
                order_item.m_customer_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_customer_type_cd = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_tel_num = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_customer_cost = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_additional_cost = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_additional_cost_flag = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_additional_cost_memo = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_customer_cost_tax_amount = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_original_customer_pay_type_cd = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_pay_type_cd = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_pay_type_memo = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_customer_pay_step = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_pay_step_memo = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_customer_use_point = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_request_option = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_request_option_flag = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_request_date = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_request_time = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_customer_request_memo = TsUtil.readStringFromBinary(buff, cur_pos);

                // Driver block: after the id come two strings, then level ids 1 to 4, the parent
                // id and finally the driver's own company id, in that order. Fee, discount and
                // flag ints follow, and three strings close the block.
                order_item.m_driver_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_driver_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_driver_num = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_driver_company_level_1_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_driver_company_level_2_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_driver_company_level_3_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_driver_company_level_4_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_driver_company_parent_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_driver_company_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_driver_order_fee = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_driver_shop_cost_discount_amount = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_driver_order_flag = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_driver_memo = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_driver_contact_num = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_driver_device_num = TsUtil.readStringFromBinary(buff, cur_pos);

                // Obtaining company: the name string follows the id, then level ids 1 to 4 and the
                // parent id, then price, fee and flag as ints.
                order_item.m_obtain_company_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_obtain_company_name = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_obtain_company_level_1_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_obtain_company_level_2_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_obtain_company_level_3_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_obtain_company_level_4_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_obtain_company_parent_id = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_obtain_company_price = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_obtain_company_order_fee = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_obtain_company_order_flag = TsUtil.intFromByte(buff, cur_pos);

                // The message and picture blocks each lead with a type code and a flag before
                // their strings.
                order_item.m_message_type_cd = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_message_flag = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_message_0 = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_message_1 = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_message_memo = TsUtil.readStringFromBinary(buff, cur_pos);

                order_item.m_picture_type_cd = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_picture_flag = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_picture_text = TsUtil.readStringFromBinary(buff, cur_pos);
                order_item.m_picture_url = TsUtil.readStringFromBinary(buff, cur_pos);

                // Reserved fields end every record: three ints and one string. They must still be
                // consumed so that the next record starts at the right byte.
                order_item.m_reserved_field_int_0 = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_reserved_field_int_1 = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_reserved_field_int_2 = TsUtil.intFromByte(buff, cur_pos);
                order_item.m_reserved_field_str_0 = TsUtil.readStringFromBinary(buff, cur_pos);

                // The record is queued only after all its fields are read, so a failure partway
                // through a record leaves no half-filled item in orderList. The boolean result of
                // offer is not checked.
                orderList.offer(order_item);
            }
        }

        /**
         * Plain holder for one decoded order record, with public mutable fields. It is an inner,
         * non-static class, so each instance keeps a reference to the PK_ORDER_ADD that created
         * it, and code outside that class must create one as packet.new orderItem(). Its fields
         * are declared in the same order in which parsingNetBuffer reads them.
         */
        public class orderItem {
            /**
             * Every field starts as 0, 0L, 0.0 or an empty string rather than null, so an item
             * that was never parsed can be read without null checks on its strings.
             */
            public long m_order_id = 0L;                                        //order 아이디
            public int m_order_biz_date = 0;                                    //order 기준일
            public String m_order_num = "";                                     //order 일련번호
            public int m_order_type_cd = 0;                                     //order 접수 구분 코드
            public int m_order_flag = 0;                                        //order 플래그
            public long m_original_order_id = 0L;                               //원 order 아이디
            public long m_bind_order_id = 0L;                                   //연결 order 아이디
            public int m_call_flag = 0;                                         //콜 플래그
            public long m_call_datetime_ticks = 0L;                             //콜 발생일시
            public String m_caller_line = "";                                   //전화 수신 회선번호
            public String m_caller_id = "";                                     //콜 ID
            //company
            public int m_company_id = 0;                                        //업체 아이디
            public String m_company_name = "";                                  //업체명
            public int m_company_company_level_0_id = 0;                        //업체 레벨 0 아이디
            public int m_company_company_level_1_id = 0;                        //업체 레벨 1 아이디
            public int m_company_company_level_2_id = 0;                        //업체 레벨 2 아이디
            public int m_company_company_level_3_id = 0;                        //업체 레벨 3 아이디
            public int m_company_company_level_4_id = 0;                        //업체 레벨 4 아이디
            public int m_company_company_parent_id = 0;                         //업체 소속 아이디
            //등록자
            public int m_reg_user_id = 0;                                       //등록 아이디
            public String m_reg_user_login_id = "";                             //등록 유저 로그인 아이디
            //상태
            public int m_state_cd = 0;                                          //상태 코드
            public int m_state_flag = 0;                                        //상태 플래그
            //상태 시간값들
            public long m_date_1_ticks = 0L;                                    //일시 1
            public long m_date_2_ticks = 0L;                                    //일시 2
            public long m_date_3_ticks = 0L;                                    //일시 3
            public long m_date_4_ticks = 0L;                                    //일시 4
            public long m_date_5_ticks = 0L;                                    //일시 5
            public long m_date_6_ticks = 0L;                                    //일시 6
            public long m_date_7_ticks = 0L;                                    //일시 7
            public String m_memo = "";                                          //메모
            public String m_cancel_user_login_id = "";                          //취소 유저 로그인 아이디
            public int m_cancel_type_code = 0;                                  //취소 타입 코드
            public String m_cancel_reason = "";                                 //취소 사유
            //추가정보
            public int m_extra_int_data = 0;                                    //여분 int
            public String m_extra_var_data = "";                                //여분 var
            public int m_extra_flag = 0;                                        //여분 flag
            //요청지
            public int m_req_locate_level_0_code = 0;                           //요청 위치 레벨 0 코드
            public int m_req_locate_level_1_code = 0;                           //요청 위치 레벨 1 코드
            public int m_req_locate_level_2_code = 0;                           //요청 위치 레벨 2 코드
            public int m_req_locate_level_3_code = 0;                           //요청 위치 레벨 3 코드
            /**
             * Each location group stores its x and y as doubles read with doubleFromByte, while
             * its level codes are ints.
             */
            public double m_req_locate_crypt_x = 0.0;                           //요청 위치 xcrypt
            public double m_req_locate_crypt_y = 0.0;                           //요청 위치 ycrypt
            public String m_req_locate_name = "";                               //요청 위치 명칭
            public String m_req_locate_address = "";                            //요청 위치 주소
            public String m_req_locate_alternative_address = "";                //요청 위치 대체 주소
            public String m_req_person_name = "";                               //요청 위치 담당자 명
            public String m_req_person_tel_num = "";                            //요청 위치 담당자 연락처
            //출발지
            public int m_dpt_locate_level_0_code = 0;                           //출발 위치 레벨 0 코드
            public int m_dpt_locate_level_1_code = 0;                           //출발 위치 레벨 1 코드
            public int m_dpt_locate_level_2_code = 0;                           //출발 위치 레벨 2 코드
            public int m_dpt_locate_level_3_code = 0;                           //출발 위치 레벨 3 코드
            public double m_dpt_locate_crypt_x = 0.0;                           //출발 위치 xcrypt
            public double m_dpt_locate_crypt_y = 0.0;                           //출발 위치 ycrypt
            public String m_dpt_locate_name = "";                               //출발 위치 명칭
            public String m_dpt_locate_address = "";                            //출발 위치 주소
            public String m_dpt_locate_alternative_address = "";                //출발 위치 대체 주소
            /**
             * Only the departure group has these pre and tail strings.
             */
            public String m_dpt_locate_pre = "";                                //출발 위치 앞
            public String m_dpt_locate_tail = "";                               //출발 위치 뒤
            public String m_dpt_locate_memo = "";                               //출발 위치 메모
            public String m_dpt_person_name = "";                               //출발 담당자 명
            public String m_dpt_person_tel_num = "";                            //출발 담당자 연락처
            public String m_dpt_person_memo = "";                               //출발 담당자 메모
            //도착지
            public int m_arv_locate_level_0_code = 0;                           //도착 위치 레벨 0 코드
            public int m_arv_locate_level_1_code = 0;                           //도착 위치 레벨 1 코드
            public int m_arv_locate_level_2_code = 0;                           //도착 위치 레벨 2 코드
            public int m_arv_locate_level_3_code = 0;                           //도착 위치 레벨 3 코드
            public double m_arv_locate_crypt_x = 0.0;                           //도착 위치 xcrypt
            public double m_arv_locate_crypt_y = 0.0;                           //도착 위치 ycrypt
            public String m_arv_locate_name = "";                               //도착 위치 명칭
            public String m_arv_locate_address = "";                            //도착 위치 주소
            public String m_arv_locate_alternative_address = "";                //도착 위치 대체 주소
            public String m_arv_locate_memo = "";                               //도착 위치 메모
            public String m_arv_person_name = "";                               //도착 담당자 명
            public String m_arv_person_tel_num = "";                            //도착 담당자 연락처
            public String m_arv_person_memo = "";                               //도착 담당자 메모
            public int m_locate_route_count = 0;                                //경로 위치 개수
            public int m_locate_distance = 0;                                   //경로 거리
            //보고
            public int m_report_type_cd = 0;                                    //보고 구분 코드
            public int m_report_flag = 0;                                       //보고 플래그
            public double m_report_locate_crypt_x = 0.0;                        //보고 위치 xcrypt
            public double m_report_locate_crypt_y = 0.0;                        //보고 위치 ycrypt
            public String m_report_text = "";                                   //보고 내용
            //등록
            public int m_reg_company_id = 0;                                    //등록 업체 아이디
            public int m_reg_person_id = 0;                                     //등록 요원 아이디
            public String m_reg_person_name = "";                               //등록 요원 명칭
            public long m_reg_datetime_ticks = 0L;                              //등록 일시
            //상품
            public String m_company_product_group_code = "";                    //업체 상품 그룹 코드
            public String m_company_product_group_name = "";                    //업체 상품 그룹 명칭
            public String m_company_product_code = "";                          //업체 상품 코드
            public String m_company_product_name = "";                          //업체 상품 명칭
            public String m_company_product_memo = "";                          //업체 상품 메모
            /**
             * Prices, costs, fees and points in this item are all int, so every amount must fit in
             * a Java int, at most 2147483647.
             */
            public int m_company_product_price = 0;                             //업체 상품 판매 금액
            public int m_company_product_supply_price = 0;                      //업체 상품 공급 금액
            //접수 가맹점
            public int m_shop_id = 0;                                           //접수 가맹점 아이디
            public String m_shop_name = "";                                     //접수 가맹점 명칭
            public int m_shop_type_cd = 0;                                      //접수 가맹점 타입 코드
            public int m_shop_cost = 0;                                         //접수 가맹점 부과 금액
            public int m_shop_cost_tax_amount = 0;                              //접수 가맹점 부과 세액
            public int m_shop_cost_pay_type_cd = 0;                             //접수 가맹점 부과 결제 타입 코드
            public int m_shop_cost_pay_step = 0;                                //접수 가맹점 부과 결제 단계 코드
            public int m_shop_use_point = 0;                                    //접수 가맹점 사용 포인트
            public int m_shop_cost_company_support_amount = 0;                  //접수 가맹점 부과 업체 지원금
            public int m_shop_order_fee = 0;                                    //접수 가맹점 오더 수수료
            public int m_shop_request_option = 0;                               //접수 가맹점 요청 옵션
            public int m_shop_request_time = 0;                                 //접수 가맹점 요청 시간
            public String m_shop_request_memo = "";                             //접수 가맹점 요청 사항
            //접수 가맹점 상품
            public String m_shop_product_group_code = "";                       //접수 가맹점 상품 그룹 코드
            public String m_shop_product_group_name = "";                       //접수 가맹점 상품 그룹 명칭
            public String m_shop_product_code = "";                             //접수 가맹점 상품 코드
            public String m_shop_product_name = "";                             //접수 가맹점 상품 명칭
            public String m_shop_product_memo = "";                             //접수 가맹점 상품 메모
            public int m_shop_product_price = 0;                                //접수 가맹점 상품 판매 금액
            public int m_shop_product_supply_price = 0;                         //접수 가맹점 상품 공급 금액
            //고객
            public int m_customer_id = 0;                                       //고객 아이디
            public String m_customer_name = "";                                 //고객 명칭
            public int m_customer_type_cd = 0;                                  //고객 타입 코드
            public String m_customer_tel_num = "";                              //고객 연락처
            public int m_customer_cost = 0;                                     //고객 부과 금액
            public int m_customer_additional_cost = 0;                          //고객 부과 추가 금액
            public int m_customer_additional_cost_flag = 0;                     //고객 부과 추가 금액 플래그
            public String m_customer_additional_cost_memo = "";                 //고객 부과 추가 금액 메모
            public int m_customer_cost_tax_amount = 0;                          //고객 부과 세액
            public int m_original_customer_pay_type_cd = 0;                     //원래 고객 결제 타입 코드
            public int m_customer_pay_type_cd = 0;                              //고객 결제 타입 코드
            public String m_customer_pay_type_memo = "";                        //고객 결제 타입 메모
            public int m_customer_pay_step = 0;                                 //고객 결제 단계 코드
            public String m_customer_pay_step_memo = "";                        //고객 결제 단계 타입 메모
            public int m_customer_use_point = 0;                                //고객 사용 포인트
            public int m_customer_request_option = 0;                           //고객 요청 옵션
            public int m_customer_request_option_flag = 0;                      //고객 요청 옵션 플래그
            public int m_customer_request_date = 0;                             //고객 요청 일자
            public int m_customer_request_time = 0;                             //고객 요청 시각
            public String m_customer_request_memo = "";                         //고객 요청 사항
            //기사
            public int m_driver_id = 0;                                         //기사 아이디
            public String m_driver_name = "";                                   //기사 명칭
            public String m_driver_num = "";                                    //기사 번호
            public int m_driver_company_level_1_id = 0;                         //기사 소속 레벨 1 아이디
            public int m_driver_company_level_2_id = 0;                         //기사 소속 레벨 2 아이디
            public int m_driver_company_level_3_id = 0;                         //기사 소속 레벨 3 아이디
            public int m_driver_company_level_4_id = 0;                         //기사 소속 레벨 4 아이디
            public int m_driver_company_parent_id = 0;                          //기사 소속 아이디
            public int m_driver_company_id = 0;                                 //기사 업체 아이디
            public int m_driver_order_fee = 0;                                  //기사 오더 수수료
            public int m_driver_shop_cost_discount_amount = 0;                  //기사 가맹점 부과 할인 금액
            public int m_driver_order_flag = 0;                                 //기사 오더 플래그
            public String m_driver_memo = "";                                   //기사 메모
            public String m_driver_contact_num = "";                            //기사 연락처
            public String m_driver_device_num = "";                             //기사 단말기 번호
            //획득 업체
            public int m_obtain_company_id = 0;                                 //획득 업체 아이디
            public String m_obtain_company_name = "";                           //획득 업체 명칭
            public int m_obtain_company_level_1_id = 0;                         //획득 업체 레벨 1 아이디
            public int m_obtain_company_level_2_id = 0;                         //획득 업체 레벨 2 아이디
            public int m_obtain_company_level_3_id = 0;                         //획득 업체 레벨 3 아이디
            public int m_obtain_company_level_4_id = 0;                         //획득 업체 레벨 4 아이디
            public int m_obtain_company_parent_id = 0;                          //획득 업체 소속 아이디
            public int m_obtain_company_price = 0;                              //획득 업체 가격
            public int m_obtain_company_order_fee = 0;                          //획득 업체 오더 수수료
            public int m_obtain_company_order_flag = 0;                         //획득 업체 오더 플래그
            //각종메시지정보
            public int m_message_type_cd = 0;                                   //메시지 종류 코드
            public int m_message_flag = 0;                                      //메시지 플래그
            public String m_message_0 = "";                                     //메시지 0
            public String m_message_1 = "";                                     //메시지 1
            public String m_message_memo = "";                                  //메시지 메모
            //특정그림정보
            public int m_picture_type_cd = 0;                                   //그림 타입 코드
            public int m_picture_flag = 0;                                      //그림 플래그
            public String m_picture_text = "";                                  //그림 메모
            public String m_picture_url = "";                                   //그림 URL
            //예비정보
            public int m_reserved_field_int_0 = 0;                              //예약 필드 int 0
            public int m_reserved_field_int_1 = 0;                              //예약 필드 int 1
            public int m_reserved_field_int_2 = 0;                              //예약 필드 int 2
            public String m_reserved_field_str_0 = "";                          //예약 필드 str 0
        }
    }

    //접속
    public static final short NET_LOGIN_TO_SERVER = 1101;   //서버 접속 key

    /**
     * Command numbers passed to setHeadCmd by the constructors above: 1101 for login and 1201 for
     * order add. Changing one changes the tag on every new message of that type.
     */
    public static final short NET_CMD_ORDER_ADD = 1201;     //오더 추가
}
