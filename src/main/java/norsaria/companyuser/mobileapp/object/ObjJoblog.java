package norsaria.companyuser.mobileapp.object;

import java.util.Arrays;

public class ObjJoblog {
    // 잡로그 작업번호 정의

    // 오더 등록
    public static final int ORDER_INSERT = 101;

    // 오더 변경
    public static final int ORDER_UPDATE = 102;

    // 공지 등록
    public static final int BOARD_NOTICE_INSERT = 211;

    // 공지 변경
    public static final int BOARD_NOTICE_UPDATE = 212;

    // 객체 변경
    public static final int OBJECT_CHANGE = 201;

    // 회사에서 라이더에게 메시지 전송
    public static final int SEND_MSG_COMPANY_TO_DRIVER = 302;

    // 라이더에서 회사로 메시지 전송
    public static final int SEND_MSG_DRIVER_TO_COMPANY = 301;

    // 라이더 또는 회사에서 매장으로 메시지 전송
    public static final int SEND_MSG_DRIVER_TO_SHOP = 303;
    public static final int SEND_MSG_COMPANY_TO_SHOP = 305;

    // 매장에서 회사로 메시지 전송
    public static final int SEND_MSG_SHOP_TO_COMPANY = 306;

    // 매장에서 라이더에게 메시지 전송
    public static final int SEND_MSG_SHOP_TO_DRIVER = 304;
    // 시스템 메시지 전달
    public static final int SYSTEM_MSG_TO_CLIENT = 801;
    // 클라이언트 종료 지시
    public static final int SHUTDOWN_CLIENT = 901;
    // 일일 업무 종료
    public static final int DAILY_FINISH = 991;

    public long job_id = 0;
    public int job_target = 0; // 작업 타겟
    public int job_type = 0; // 작업 타입
    public long data_key = 0;
    /**
     * Fixed at 10 entries. copyObj and initObj work on this array in place.
     */
    public int[] data = new int[10];

    public int company_level_0_id = 0;
    public int company_level_1_id = 0;
    public int company_level_2_id = 0;
    public int company_level_3_id = 0;
    public int company_level_4_id = 0;
    public int company_parent_id = 0;
    public int company_id = 0;
    public int shop_id = 0;

    /**
     * Copies only the job fields and data, so the company ids and shop_id keep their own values.
     * It copies data.length entries, so a shorter srcObj.data throws IndexOutOfBoundsException.
     */
    public void copyObj(ObjJoblog srcObj) {
        job_id = srcObj.job_id;
        job_target = srcObj.job_target;
        job_type = srcObj.job_type;
        data_key = srcObj.data_key;
        System.arraycopy(srcObj.data, 0, data, 0, data.length);
    }

    /**
     * Resets every field. The data array is zeroed in place rather than replaced.
     */
    public void initObj() {
        job_id = 0;
        job_target = 0; // 작업 타겟
        job_type = 0; // 작업 타입

        company_level_0_id = 0;
        company_level_1_id = 0;
        company_level_2_id = 0;
        company_level_3_id = 0;
        company_level_4_id = 0;
        company_parent_id = 0;

        company_id = 0;
        shop_id = 0;
        data_key = 0;
        Arrays.fill(data, 0);
    }
}
