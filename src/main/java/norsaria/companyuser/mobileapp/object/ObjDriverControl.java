/*
 * Holds one driver's state on the client: identity, login flag, last location, order counts and
 * the chain of company ids the driver belongs to. The setData, setLocatePacketData,
 * setLoginPacketData and setLogoutPacketData overloads merge data from another ObjDriverControl, a
 * driver list item, an order or a real-time packet into the same object, and each copies its own
 * subset of fields. Wherever coordinates are copied, they change only when both incoming x and y
 * are greater than zero, so a source without a fix keeps the last known position. isMyDriver tests
 * one company id against the driver's own, parent and level 0–4 ids. No method here sets
 * is_selected, shop_names or driver_name_prefix; they are left to client code.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealCompanyUserApp;

public class ObjDriverControl {

    // 회사고유번호
    @SerializedName("company_id")
    public int company_id = 0;

    // 라이더고유번호
    @SerializedName("driver_id")
    public int driver_id = 0;

    // 라이더이름
    @SerializedName("driver_name")
    public String driver_name = "";

    // 라이더아이디
    @SerializedName("driver_num")
    public String driver_num = "";

    // 라이더 연락처
    @SerializedName("driver_contact_num")
    public String driver_contact_num = "";

    // 라이더 단말기 번호
    @SerializedName("driver_device_num")
    public String driver_device_num = "";

    // 라이더 접속 상태 : 1 이면 접속중, 0 이면 접속 안함
    @SerializedName("is_login")
    public int is_login = 0;

    // 라이더 현재위치
    @SerializedName("locate_crypt_x")
    public double locate_crypt_x = 0d;

    // 라이더 현재위치
    @SerializedName("locate_crypt_y")
    public double locate_crypt_y = 0d;

    // 라이더 위치명칭
    @SerializedName("locate_name")
    public String locate_name = "";

    // 라이더 위치 주소
    @SerializedName("locate_address")
    public String locate_address = "";

    // 라이더 진행중인 오더수
    public int running_count = 0;

    // 라이더 완료 오더수
    public int done_count = 0;

    // GPS 업데이트 시간
    @SerializedName("gps_time")
    public long gps_time = 0;

    // 라이더 위치보고 상태값
    @SerializedName("locate_flag")
    public int locate_flag = 0;

    // 회사레벨0 조인사 ID
    @SerializedName("company_level_0_id")
    public int company_level_0_id = 0;

    // 회사레벨1조인사 ID
    @SerializedName("company_level_1_id")
    public int company_level_1_id = 0;

    // 회사레벨2조인사 ID
    @SerializedName("company_level_2_id")
    public int company_level_2_id = 0;

    // 회사레벨3조인사 ID
    @SerializedName("company_level_3_id")
    public int company_level_3_id = 0;

    // 회사레벨4조인사 ID
    @SerializedName("company_level_4_id")
    public int company_level_4_id = 0;

    // 회사상위회사 ID
    @SerializedName("company_parent_id")
    public int company_parent_id = 0;

    // 클라이언트에서만 삭제 유무 확인용
    public boolean is_delete = false;
    // 클라이언트에서만 선택된 항목 유무 확인용
    public boolean is_selected = false;

    // 클라이언트에서만 사용되는 변수
    public ArrayList<String> shop_names = null;

    // 클라이언트에서만 사용되는 항목 라이더 이름 전치어
    public String driver_name_prefix = "";

    /**
     * Resets every server-derived field and is_delete to its declared default. is_selected,
     * shop_names and driver_name_prefix keep whatever they held, so a reused object carries them
     * over.
     */
    public void initData() {
        company_id = 0;
        driver_id = 0;
        driver_name = "";
        driver_num = "";
        driver_contact_num = "";
        driver_device_num = "";
        is_login = 0;
        locate_crypt_x = 0d;
        locate_crypt_y = 0d;
        locate_name = "";
        locate_address = "";
        running_count = 0;
        done_count = 0;
        gps_time = 0;
        locate_flag = 0;
        company_level_0_id = 0;
        company_level_1_id = 0;
        company_level_2_id = 0;
        company_level_3_id = 0;
        company_level_4_id = 0;
        company_parent_id = 0;
        is_delete = false;
    }

    /**
     * 지정된 회사 아이디가 내 소속회사인지 반환한다
     */
    public boolean isMyDriver(int findCompanyID) {
        // One match among seven ids is enough. Ids that were never filled stay 0, so passing 0
        // matches any driver with an unset level. Example: company_id 12, parent 5, all levels 0
        // gives true for 5 and for 0, and false for 7.
        if (findCompanyID == company_id ||
                findCompanyID == company_parent_id ||
                findCompanyID == company_level_0_id ||
                findCompanyID == company_level_1_id ||
                findCompanyID == company_level_2_id ||
                findCompanyID == company_level_3_id ||
                findCompanyID == company_level_4_id) {
            return true;
        }
        return false;
    }

    /**
     * 객체내의 데이터를 입력된 객체값의 데이터로 바꿔준다.
     */
    public void setData(ObjDriverControl srcDcObj) {
        // Full merge from another driver object. Strings are assigned by reference and is_delete
        // is left alone, along with the other client-only fields.
        company_id = srcDcObj.company_id;
        driver_id = srcDcObj.driver_id;
        driver_name = srcDcObj.driver_name;
        driver_num = srcDcObj.driver_num;
        driver_contact_num = srcDcObj.driver_contact_num;
        driver_device_num = srcDcObj.driver_device_num;
        is_login = srcDcObj.is_login;

        // 0 보다 큰 위치값만 반영한다
        if (0d < srcDcObj.locate_crypt_x && 0d < srcDcObj.locate_crypt_y) {
            // Name, address and gps_time move together with the coordinates so that the place text
            // and timestamp always describe the stored position. Example: incoming x=0, y=37.5
            // keeps the old coordinates, name, address and time.
            locate_crypt_x = srcDcObj.locate_crypt_x;
            locate_crypt_y = srcDcObj.locate_crypt_y;
            locate_name = srcDcObj.locate_name;
            locate_address = srcDcObj.locate_address;
            gps_time = srcDcObj.gps_time;
        }

        // locate_flag and both order counts are copied even when the location above was rejected.
        locate_flag = srcDcObj.locate_flag;
        running_count = srcDcObj.running_count;
        done_count = srcDcObj.done_count;

        company_level_0_id = srcDcObj.company_level_0_id;
        company_level_1_id = srcDcObj.company_level_1_id;
        company_level_2_id = srcDcObj.company_level_2_id;
        company_level_3_id = srcDcObj.company_level_3_id;
        company_level_4_id = srcDcObj.company_level_4_id;
        company_parent_id = srcDcObj.company_parent_id;
    }

    /**
     * Merge from a list row. The row has no separate device number, so driver_tel fills both the
     * contact and the device fields. locate_name, locate_address, gps_time and locate_flag are not
     * touched, and row-only fields such as state_cd are dropped.
     */
    public void setData(ObjDriverList.Item list_item) {
        company_id = list_item.company_id;
        driver_id = list_item.driver_id;
        driver_name = list_item.driver_name;
        driver_num = list_item.driver_num;
        driver_contact_num = list_item.driver_tel;
        driver_device_num = list_item.driver_tel;
        is_login = list_item.driver_online;
        // 0 보다 큰 값만 반영한다
        if (0d < list_item.locate_x && 0d < list_item.locate_y) {
            // Only the coordinates are taken here; the row's locate_address is not copied, so the
            // stored address can belong to an older position.
            locate_crypt_x = list_item.locate_x;
            locate_crypt_y = list_item.locate_y;
        }

        running_count = list_item.running_count;
        done_count = list_item.done_count;
        company_level_0_id = list_item.company_level_0_id;
        company_level_1_id = list_item.company_level_1_id;
        company_level_2_id = list_item.company_level_2_id;
        company_level_3_id = list_item.company_level_3_id;
        company_level_4_id = list_item.company_level_4_id;
        company_parent_id = list_item.company_parent_id;
    }

    // 오더 객체에서 라이더 정보만 업데이트용
    public void setData(ObjOrder order_obj) {
        // Reads the order's driver-side fields. is_login, the order counts, locate_flag and
        // company_level_0_id are not assigned, so they keep their previous values.
        company_id = order_obj.company_id;
        driver_id = order_obj.driver_id;
        driver_name = order_obj.driver_name;
        driver_num = order_obj.driver_num;
        driver_contact_num = order_obj.driver_contact_num;
        driver_device_num = order_obj.driver_device_num;
        // 0 보다 큰 값만 반영한다
        if (0d < order_obj.driver_locate_crypt_x && 0d < order_obj.driver_locate_crypt_y) {
            locate_crypt_x = order_obj.driver_locate_crypt_x;
            locate_crypt_y = order_obj.driver_locate_crypt_y;
        }

        company_level_1_id = order_obj.driver_company_level_1_id;
        company_level_2_id = order_obj.driver_company_level_2_id;
        company_level_3_id = order_obj.driver_company_level_3_id;
        company_level_4_id = order_obj.driver_company_level_4_id;
        company_parent_id = order_obj.driver_company_parent_id;
    }

    /**
     * DriverExtend 모드에서 사용하는 라이더 기본 정보만 복사한다
     */
    public void setDataDriverExtend(ObjDriverControl dcObj) {
        // Copies identity, login state and the company chain only. Location, gps_time, locate_flag
        // and the counts stay as they were, which keeps live location data from being overwritten
        // by a stale copy.
        company_id = dcObj.company_id;
        driver_id = dcObj.driver_id;
        driver_name = dcObj.driver_name;
        driver_num = dcObj.driver_num;
        driver_contact_num = dcObj.driver_contact_num;
        driver_device_num = dcObj.driver_device_num;
        is_login = dcObj.is_login;
        company_level_0_id = dcObj.company_level_0_id;
        company_level_1_id = dcObj.company_level_1_id;
        company_level_2_id = dcObj.company_level_2_id;
        company_level_3_id = dcObj.company_level_3_id;
        company_level_4_id = dcObj.company_level_4_id;
        company_parent_id = dcObj.company_parent_id;
    }

    /**
     * Fullest packet form: besides location and the company chain it also refreshes the driver's
     * name, number and contact. driver_device_num and locate_address are untouched.
     */
    public void setLocatePacketData(ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem dataItem) {
        driver_id = dataItem.m_driver_id;
        company_id = dataItem.m_company_id;
        is_login = dataItem.m_is_login;
        // 0 보다 큰 값만 반영한다
        if (0d < dataItem.m_locate_x && 0d < dataItem.m_locate_y) {
            locate_crypt_x = dataItem.m_locate_x;
            locate_crypt_y = dataItem.m_locate_y;
        }
        // locate_name, gps_time and locate_flag are assigned unconditionally, so after a packet
        // with a zero coordinate the name and time can be newer than the kept coordinates.
        locate_name = dataItem.m_locate_name;
        gps_time = dataItem.m_gps_time;
        locate_flag = dataItem.m_locate_flag;
        company_level_0_id = dataItem.m_company_level_0_id;
        company_level_1_id = dataItem.m_company_level_1_id;
        company_level_2_id = dataItem.m_company_level_2_id;
        company_level_3_id = dataItem.m_company_level_3_id;
        company_level_4_id = dataItem.m_company_level_4_id;
        company_parent_id = dataItem.m_company_parent_id;
        driver_name = dataItem.m_driver_name;
        driver_num = dataItem.m_driver_num;
        driver_contact_num = dataItem.m_driver_contact_num;
    }

    /**
     * Same merge as the list-packet variant except that name, number and contact are not in this
     * item, so they keep their earlier values.
     */
    public void setLocatePacketData(ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem dataItem) {
        driver_id = dataItem.m_driver_id;
        company_id = dataItem.m_company_id;
        is_login = dataItem.m_is_login;
        // 0 보다 큰 값만 반영한다
        if (0d < dataItem.m_locate_x && 0d < dataItem.m_locate_y) {
            locate_crypt_x = dataItem.m_locate_x;
            locate_crypt_y = dataItem.m_locate_y;
        }
        locate_name = dataItem.m_locate_name;
        gps_time = dataItem.m_gps_time;
        locate_flag = dataItem.m_locate_flag;
        company_level_0_id = dataItem.m_company_level_0_id;
        company_level_1_id = dataItem.m_company_level_1_id;
        company_level_2_id = dataItem.m_company_level_2_id;
        company_level_3_id = dataItem.m_company_level_3_id;
        company_level_4_id = dataItem.m_company_level_4_id;
        company_parent_id = dataItem.m_company_parent_id;
    }

    /**
     * 간략 위치 패킷에서 라이더 아이디와 위치정보만 반영한다
     */
    public void setLocatePacketData(ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem dataItem) {
        // Only driver_id and the coordinates change. A packet with a non-positive coordinate
        // therefore updates nothing but driver_id.
        driver_id = dataItem.m_driver_id;
        // 0 보다 큰 값만 반영한다
        if (0d < dataItem.m_locate_x && 0d < dataItem.m_locate_y) {
            locate_crypt_x = dataItem.m_locate_x;
            locate_crypt_y = dataItem.m_locate_y;
        }
    }

    /**
     * Login sets is_login to 1 rather than reading it from the packet. Location and company levels
     * are not touched.
     */
    public void setLoginPacketData(ProtocolRealCompanyUserApp.PK_DRIVER_LOGIN_TO_CLIENT packetData) {
        company_id = packetData.m_company_id;
        driver_id = packetData.m_driver_id;
        driver_name = packetData.m_driver_name;
        driver_num = packetData.m_driver_num;
        driver_contact_num = packetData.m_driver_contact_num;
        driver_device_num = packetData.m_driver_device_num;
        is_login = 1;
    }

    /**
     * Logout changes only the ids and is_login, so the last known position and counts remain on
     * the object.
     */
    public void setLogoutPacketData(ProtocolRealCompanyUserApp.PK_DRIVER_LOGOUT_TO_CLIENT packetData) {
        driver_id = packetData.m_driver_id;
        company_id = packetData.m_company_id;
        is_login = 0;
    }
}
