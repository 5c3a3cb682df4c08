package norsaria.companyuser.mobileapp.appmain;

import norsaria.companyuser.mobileapp.object.ObjAppWebAddress;
import norsaria.companyuser.mobileapp.object.ObjBrandInfo;
import norsaria.companyuser.mobileapp.object.ObjLoginInfoHttp;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjProgramInfo;
import norsaria.companyuser.mobileapp.object.ObjShareCompanyList;

/**
 * The app's document: the answers of the REST requests, each in the field that the screens read
 * after its constant, and the login's state.
 */
public class AppDoc {
    public ObjBrandInfo mBrandInfo = null;
    public ObjAppWebAddress mAppWebAddress = null;
    public ObjProgramInfo mProgramInfo = null;
    public ObjLoginInfoHttp mLoginInfoHttp = null;
    public ObjShareCompanyList mOrderCompanyList = null;
    public ObjShareCompanyList mShareCompanyList = null;
    public ObjProcedureResult mProcedureResult = null;

    /**
     * The setup screen's option bits (0x08 speech, 0x10 speech of the order text).
     */
    public int mOption = 0;

    private String loginKey = "";

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }
}
