/*
 * Carries only the enum that maps the registering user kind to the reg_user_type number sent with
 * the request; COMPANY sends 3.
 */
package norsaria.companyuser.mobileapp.object;

/**
 * A cash point withdrawal request (CashPointRequest_ObjSave). The request screen sends its fields
 * as parameters; this class holds the code of who registers it.
 */
public class ObjCashPointRequest
{
    /**
     * reg_user_type of the request. The company code is that of AppDefine.TARGET_TYPE.COMPANY.
     */
    public enum REG_USER_TYPE
    {
        COMPANY(3);

        /**
         * The 0 initializer runs first and the constructor then overwrites it, so COMPANY always
         * holds 3.
         */
        private int m_value = 0;

        REG_USER_TYPE(int value)
        {
            m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }
}
