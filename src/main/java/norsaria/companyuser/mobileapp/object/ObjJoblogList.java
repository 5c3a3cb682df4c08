/*
 * Buffers incoming job logs in FIFO order and accepts only those whose job_id exceeds the highest
 * id accepted so far, so repeated or older ids are dropped. Both pushObj overloads share
 * max_job_id. Consumers check isHaveObj and then popObj.
 */
package norsaria.companyuser.mobileapp.object;

import java.util.LinkedList;
import java.util.Queue;

import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp;

/**
 * 로그 수신 대기열
 * 부여된 잡로그 번호가 저장된 최신 잡로그 번호보다 클 때만 저장한다
 */
public class ObjJoblogList {

    /**
     * getQueue exposes this live queue, so anything added through it skips the max_job_id check.
     */
    protected Queue<ObjJoblog> list = new LinkedList<>();
    // 저장된 최신 로그 번호
    long max_job_id = 0;

    public boolean isHaveObj() {
        // 대기줄에 있는지 여부 반환
        return 0 < list.size();
    }

    /**
     * The value never goes down when entries are popped, so a popped id still blocks later entries
     * with the same or a lower id.
     */
    public long getMaxJoblogId() {
        return max_job_id;
    }

    public Queue<ObjJoblog> getQueue() {
        return list;
    }

    /**
     * poll returns null when the queue is empty.
     */
    public ObjJoblog popObj() {
        return list.poll();
    }

    public void pushObj(ObjJoblog objJoblog) {
        // Strictly greater only. Example: with max 100, ids 100 and 99 are dropped, and 101 is
        // queued and raises max to 101. Because max starts at 0, an id of 0 or below is never
        // queued.
        if (max_job_id < objJoblog.job_id) {
            max_job_id = objJoblog.job_id;
            list.add(objJoblog);
        }
    }

    /**
     * 패킷을 잡로그로 변경함
     *
     * @param packet 패킷
     */
    public void pushObj(ProtocolSyncCompanyUserApp.PK_JOBLOG packet) {
        // Same threshold as the object overload. The new log's data array is not filled from the
        // packet and stays all zeros.
        if (max_job_id < packet.job_id) {
            max_job_id = packet.job_id;
            ObjJoblog objJoblog = new ObjJoblog();
            objJoblog.job_id = packet.job_id;
            objJoblog.job_target = packet.job_target;
            objJoblog.job_type = packet.job_type;

            objJoblog.company_level_0_id = packet.company_level_0_id;
            objJoblog.company_level_1_id = packet.company_level_1_id;
            objJoblog.company_level_2_id = packet.company_level_2_id;
            objJoblog.company_level_3_id = packet.company_level_3_id;
            objJoblog.company_level_4_id = packet.company_level_4_id;
            objJoblog.company_parent_id = packet.company_parent_id;
            objJoblog.company_id = packet.company_id;
            objJoblog.shop_id = packet.shop_id;
            objJoblog.data_key = packet.data_key;
            list.add(objJoblog);
        }
    }
}
