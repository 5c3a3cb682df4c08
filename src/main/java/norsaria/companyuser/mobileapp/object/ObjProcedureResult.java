/*
 * Carries a procedure's outcome as a code and a message, plus an optional numeric result and text
 * result that default to 0 and empty.
 */
package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * Gson answer of a stored procedure call. Callers treat a ret_cd above 0 as success and show
 * ret_msg either way.
 */
public class ObjProcedureResult
{
    /**
     * Defaults to 0, so a missing code counts as a failure.
     */
    @SerializedName("ret_cd")
    public int ret_cd = 0;

    @SerializedName("ret_msg")
    public String ret_msg = "";

    // 처리결과 값 (예: 새로 등록된 주문번호, 상점번호)
    @SerializedName("ret_val")
    public long ret_val = 0;

    // 처리결과 문자열 (예: 초기화된 비밀번호)
    @SerializedName("ret_answer")
    public String ret_answer = "";
}
