package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * A company's operating state (CompanyOperatingState_ObjLoad): the notice shown to its shops and
 * the pickup delay announced with it.
 */
public class ObjCompanyOperatingState
{
    // 가맹점 공지 문구
    @SerializedName("shop_notify_text")
    public String shop_notify_text = "";

    // 픽업 지연시간 (AppDoc.mDlgSelListShopNoticePickUpTime 의 키)
    @SerializedName("work_delay_time")
    public int work_delay_time = 0;
}
