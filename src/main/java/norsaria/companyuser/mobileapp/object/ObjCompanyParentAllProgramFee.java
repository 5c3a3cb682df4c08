package norsaria.companyuser.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * The program fee settings of a company's parents (Company_GetCompanyParentAllProgramFee).
 */
public class ObjCompanyParentAllProgramFee
{
    // 1 이면 레벨1 조직이 프로그램 사용료에 세무관리를 사용
    @SerializedName("level_1_is_use_tax_management_to_prog_fee")
    public int level_1_is_use_tax_management_to_prog_fee = 0;
}
