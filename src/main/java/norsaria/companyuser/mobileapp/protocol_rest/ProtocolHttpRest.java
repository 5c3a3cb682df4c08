/*
 * Maps each HTTP request constant to the server page and procedure name that identify that
 * request, and holds one pending request's constant and body text. The static getHttpProtocol
 * switch is the only place the enum is turned into strings: it fills a fresh HttpProtocolData with
 * page_name and proc_name (and, for three groups, dev_proc_name) and returns it. An instance of
 * the outer class carries no strings of its own; it keeps only the chosen constant and a body
 * message, so the constant must later be passed through getHttpProtocol to obtain the page and
 * procedure.
 */
package norsaria.companyuser.mobileapp.protocol_rest;

/**
 * Combines a stateless lookup (the static enum and switch) with per-instance state (procName and
 * bodyMsg). Static members need no instance, while the two private fields belong to each object
 * separately and are not shared between requests.
 */
public class ProtocolHttpRest
{
    /**
     * Result record of getHttpProtocol. Its three fields are public and mutable, and each call
     * builds a new instance, so a caller that edits one result does not change what a later lookup
     * returns.
     */
    public static class HttpProtocolData
    {
        /**
         * Name of the page that handles the request. It starts as an empty string, so a constant
         * with no case in the switch comes back with an empty page rather than null.
         */
        public String page_name = "";
        /**
         * Usually a procedure name paired with page_name. For BRAND_INFO_GET, WEB_ADDRESS_GET and
         * PICTURE_SAVE it is left empty. For the three virtual-account groups and IS_REAL_NAME it
         * holds a full address string, and for MAP_SEARCH_API it repeats the page name.
         */
        public String proc_name = "";
        /**
         * Assigned only in the three ..._VACCOUNT_ASSIGN / ..._VACCOUNT_DELETE groups. Every other
         * constant leaves it at its initial value.
         */
        public String dev_proc_name = "";
    }

    /**
     * One constant per request the client can make. A constant has no behaviour or strings of its
     * own. Its page and procedure come only from the matching case in getHttpProtocol, so a new
     * constant needs a new case there, or it resolves to three empty fields.
     */
    public enum HTTP
    {
        /**
         * BRAND_INFO_GET and WEB_ADDRESS_GET are the only two constants whose page is a bare word
         * with no file extension, and both leave proc_name empty.
         */
        BRAND_INFO_GET                                  ,
        WEB_ADDRESS_GET                                 ,
        APPLICATION_INFO_GET                            ,
        COMPANY_LIST                                    ,
        COMPANY_USER_LIST       ,
        COMPANY_USER_OBJ_SAVE   ,
        COMPANY_USER_AUTH_LEVEL_LIST,
        COMPANY_USER_LOGIN      ,
        ORDER_LIST              ,
        ORDER_OBJ_LOAD          ,
        ORDER_STATE_CHANGE      ,
        DRIVER_LIST             ,
        DRIVER_FIND_LIST        ,
        SHOP_LIST               ,
        SHOP_OBJ_SAVE           ,
        SHOP_OBJ_LOAD           ,
        SHOP_OBJ_DETAIL         ,
        SHOP_MANAGEMENT_GROUP_LIST          ,
        REG_COMPANY_LIST        ,
        BRAND_COMPANY_LIST      ,
        SHOP_SEARCH_LIST        ,
        /**
         * The cost lookups come in GET / GET_CONFIRM pairs that share one procedure name.
         * getHttpProtocol returns identical data for both constants of a pair, so only the
         * constant itself tells a caller which of the two was requested.
         */
        ORDER_DELIVERY_COST_GET         ,
        ONECLICK_ORDER_DELIVERY_COST_GET         ,
        ORDER_DELIVERY_COST_GET_CONFIRM      ,
        SHOP_FAST_COST_GET              ,
        SHOP_FAST_COST_GET_CONFIRM      ,
        ONECLICK_ORDER_DELIVERY_COST_GET_CONFIRM         ,
        ONECLICK_LOCATE_LIST             ,
        ORDER_OBJ_SAVE          ,
        ORDER_OBJ_COPY          ,
        ORDER_OBJ_DETAIL        ,
        SHOP_PAYMENT_VAN_COMPANY_LIST       ,
        SHOP_PAYMENT_VAN_SETTING_OBJ_LOAD   ,
        SHOP_PAYMENT_VAN_SETTING_OBJ_SAVE   ,
        COMPANY_OPERATING_CALL_STATE_OBJ_LOAD,
        COMPANY_OPERATING_CALL_STATE_OBJ_SAVE,
        COMPANY_OPERATING_STATE_OBJ_LOAD,
        COMPANY_OPERATING_STATE_OBJ_SAVE,
        SEND_MSG_TO_DRIVER                  ,
        SEND_MSG_TO_SHOP                    ,
        RECV_FROM_DRIVER_MSG_GET            ,
        RECV_FROM_SHOP_MSG_GET              ,
        SYSTEM_MESSAGE_TO_CLIENT_OBJ_LOAD   ,
        RECVMESSAGE_LIST                    ,
        DRIVER_OBJ_LOAD                     ,
        DRIVER_OBJ_SAVE                     ,
        DRIVER_ORDER_FEE_GROUP_LIST         ,
        DRIVER_ORDER_DEDUCT_GROUP_LIST         ,
        /**
         * TCM_AUTHORITY_NUMBER_REQUEST and TCM_AUTHORITY_NUMBER_CONFIRM map to two different
         * procedures, unlike the cost GET / CONFIRM pairs, which share one.
         */
        TCM_AUTHORITY_NUMBER_REQUEST        ,
        TCM_AUTHORITY_NUMBER_CONFIRM        ,
        DRIVER_CASH_POINT_CHARGE            ,
        SHOP_CASH_POINT_CHARGE              ,
        DRIVER_CASH_POINT_MOVE              ,
        COMPANY_CASH_POINT_MOVE             ,
        COMPANY_CASH_AMOUNT_GET             ,
        COMPANY_SHOP_ORDER_REQ_TIME_GET     ,
        COMPANY_SHOP_ORDER_REQ_TIME_SET     ,
        SHOP_ORDER_REQ_TIME_GET             ,
        SHOP_ORDER_REQ_TIME_SET             ,
        DRIVER_CASH_POINT_LIST              ,
        SHOP_CASH_POINT_LIST                ,
        COMPANY_CASH_POINT_LIST             ,
        DRIVER_CONTROL_LIST                 ,
        NOTICEBOARD_LIST                    ,
        NOTICEBOARD_READ_LIST               ,
        NOTICEBOARD_OBJ_LOAD                ,
        NOTICEBOARD_OBJ_SAVE                ,
        NOTICEBOARD_OBJ_READ                ,
        NOTICEBOARD_OBJ_SKIP                ,
        SHOP_PAYMENT_VAN_REQUEST_OBJ_LOAD   ,
        SHOP_PAYMENT_VAN_REQUEST_OBJ_SAVE   ,
        ORDER_SHARE_LIST                    ,
        COMPANY_ORDER_SHARE_RECV_LIST       ,
        COMPANY_ORDER_SHARE_LIST            ,
        COMPANY_ORDER_SHARE_LOAD            ,
        COMPANY_ORDER_SHARE_DEL             ,
        COMPANY_ORDER_SHARE_SAVE            ,
        COMPANY_ORDER_SHARE_STATE_SET       ,
        COMPANY_ORDER_OBTAIN_SHOP_LIST      ,
        CASH_MISU_LIST                      ,
        CASH_MISU_DEPOSIT_LIST              ,
        COMPANY_OBJ_SAVE                    ,
        COMPANY_OBJ_LOAD                    ,
        COMPANY_SHOP_ORDER_SETUP_OBJ_LOAD   ,
        COMPANY_SHOP_ORDER_SETUP_OBJ_SAVE   ,
        ORDER_OBJ_GET                       ,
        ORDER_DETAIL_GET                    ,
        ORDER_DUPLICATE                     ,
        SEND_CASH_TO_SHOP                   ,
        SEND_MILEAGE_TO_SHOP                ,
        SEND_CASH_TO_DRIVER                 ,
        SEND_MILEAGE_TO_DRIVER              ,
        DRIVER_AROUND_LOCATE_LIST           ,
        PAST_ORDER_LIST                     ,
        DRIVER_PENALTY_LIST                 ,
        ORDER_LOG_LIST                      ,
        ORDER_LOG_DETAIL                    ,
        DRIVER_LOCATE_GET                   ,
        SHOP_DENY_DRIVER_LIST               ,
        SHOP_DENY_DRIVER_OBJ_SAVE           ,
        SHOP_DENY_SEARCH_LIST               ,
        SHOP_DENY_DRIVER_OBJ_DEL            ,
        SHOP_ORDER_REGISTRATION_SETTING_OBJ_LOAD,
        SHOP_ORDER_REGISTRATION_SETTING_CALL_SETUP_OBJ_SAVE,
        SHOP_ORDER_REGISTRATION_SETTING_RUNNING_OPTION_OBJ_LOAD,
        SHOP_ORDER_REGISTRATION_SETTING_RUNNING_OPTION_OBJ_SAVE,
        SHOP_MANAGEMENT_FEE_SETTING_OBJ_LOAD,
        SHOP_MANAGEMENT_FEE_SETTING_OBJ_SAVE,
        SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_LOAD,
        SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_SAVE,
        SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_DEL,
        SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_LIST,
        ORDER_CUSTOMER_LIST                 ,
        SHOP_TEL_LIST                       ,
        SHOP_TEL_OBJ_SAVE                   ,
        DRIVER_CHANGE_COMPANY               ,
        SHOP_CHANGE_COMPANY                 ,
        COMPANY_STANDARDTEXT_LIST           ,
        COMPANY_STANDARDTEXT_OBJ_SAVE       ,
        COMPANY_STANDARDTEXT_DELETE         ,
        COMPANY_STANDARDTEXT_COPY           ,
        DRIVER_ORDER_SETUP_OBJ_SAVE         ,
        COMPANY_GETCOMPANY_PARENT_ALL_PROGRAM_FEE,
        TCM_AUTHORITY_TARGET_REQUEST        ,
        SHARE_COMPANY_LIST                  ,
        ORDER_COMPANY_LIST                  ,
        APP_ERROR_LOG                       ,
        DRIVER_SHUTDOWN                     ,
        DRIVER_SHUTDOWN_ALL_SUB             ,
        COMPANY_USER_PW_RESET               ,
        SHOP_USER_PW_RESET                  ,
        COMPANY_USER_PW_SET                 ,
        CASHPOINTREQUEST_OBJ_SAVE           ,
        COMPANY_DRIVER_BOHUM_TYPE_LIST      ,
        COMPANY_DELIVERY_LOCATE_LIST        ,
        COMPANY_DELIVERY_LOCATE_FLAG_SET    ,
        COMPANY_DELIVERY_LOCATE_FLAG_CLEAR    ,
        COMPANY_DELIVERY_LOCATE_EXCEPT_OBJ_SAVE   ,
        COMPANY_DELIVERY_LOCATE_EXCEPT_OBJ_LOAD,
        PICTURE_SAVE                        ,
        MAP_SEARCH_API                      ,
        /**
         * Each provider appears as an ASSIGN / DELETE pair. Both constants of a pair fall through
         * to the same case, so getHttpProtocol cannot tell an assign from a delete.
         */
        KICC_VACCOUNT_ASSIGN                ,
        KICC_VACCOUNT_DELETE                ,
        WELCOME_VACCOUNT_ASSIGN             ,
        WELCOME_VACCOUNT_DELETE             ,
        KSNET_VACCOUNT_ASSIGN               ,
        KSNET_VACCOUNT_DELETE               ,
        VACCOUNT_NEW_ASSIGN_INFO            ,
        VACCOUNT_OBJ_LOAD                   ,
        VACCOUNT_OBJ_DEL                    ,
        /**
         * The comma after the last constant is legal Java and needs no semicolon, because the enum
         * declares no fields or methods.
         */
        IS_REAL_NAME                        ,
    }

    /**
     * Builds the page and procedure for one request constant. It creates a new HttpProtocolData,
     * lets exactly one case overwrite its fields, then returns it. A null argument throws
     * NullPointerException at the switch, because Java switches on an enum by calling ordinal().
     * There is no default branch, so a constant without a case returns with every field at its
     * initial empty value.
     */
    public static HttpProtocolData getHttpProtocol(HTTP http)
    {
        // A fresh object per call means results can be held or changed by callers without
        // interfering with one another.
        HttpProtocolData protocol = new HttpProtocolData();
        // The page is fixed per constant and does not follow the _LOAD or _SAVE suffix. For
        // example, NOTICEBOARD_OBJ_LOAD goes to postObject.aspx, while SHOP_TEL_OBJ_SAVE and
        // COMPANY_ORDER_SHARE_SAVE go to getObject.aspx. Look up the case rather than inferring a
        // page from the name.
        switch(http)
        {
            // Both fields are assigned here. A case that sets only page_name would leave proc_name
            // empty from the constructor.
            case BRAND_INFO_GET           : protocol.page_name = "brand";  protocol.proc_name = ""; break;
            case WEB_ADDRESS_GET          : protocol.page_name = "where";  protocol.proc_name = ""; break;
            // Procedure names, including any trailing digits, are returned exactly as written.
            // Editing one changes the name every caller of this constant receives.
            case APPLICATION_INFO_GET     : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Application_InfoGet2"; break;
            // SHOP_FAST_COST_GET has no body and falls through, so it takes the same page and
            // procedure as SHOP_FAST_COST_GET_CONFIRM on the next line.
            case SHOP_FAST_COST_GET         :
            case SHOP_FAST_COST_GET_CONFIRM : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Shop_OrderDeliveryFastCostGet"; break;
            case COMPANY_LIST             : protocol.page_name = "getList.aspx";    protocol.proc_name = "Company_List"; break;
            case COMPANY_USER_LIST        : protocol.page_name = "getList.aspx";    protocol.proc_name = "CompanyUser_List"; break;
            case COMPANY_USER_AUTH_LEVEL_LIST        : protocol.page_name = "getList.aspx";    protocol.proc_name = "CompanyUserAuthorityLevel_List"; break;
            // One of the constants routed to postObject.aspx. The others are
            // SHOP_PAYMENT_VAN_SETTING_OBJ_SAVE, both COMPANY_OPERATING ..._OBJ_SAVE constants,
            // ORDER_OBJ_SAVE, SHOP_OBJ_SAVE, both NOTICEBOARD_OBJ_LOAD and NOTICEBOARD_OBJ_SAVE,
            // COMPANY_OBJ_SAVE and DRIVER_OBJ_SAVE. Every other procedure-based case uses
            // getObject.aspx or getList.aspx.
            case COMPANY_USER_OBJ_SAVE    : protocol.page_name = "postObject.aspx"; protocol.proc_name = "CompanyUser_ObjSave4"; break;
            case COMPANY_USER_LOGIN       : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyUser_Login"; break;
            case ORDER_LIST               : protocol.page_name = "getList.aspx";    protocol.proc_name = "Order_List9"; break;
            case ORDER_OBJ_LOAD           : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Order_ObjLoad"; break;
            case ORDER_OBJ_GET            : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Order_ObjGet"; break;
            case ORDER_DETAIL_GET         : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Order_DetailGet"; break;
            case ORDER_STATE_CHANGE       : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Order_StateChange3"; break;
            case ORDER_DUPLICATE          : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Order_Duplicate"; break;
            case ORDER_OBJ_DETAIL         : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Order_ObjDetail"; break;

            case SHOP_PAYMENT_VAN_COMPANY_LIST        : protocol.page_name = "getList.aspx";    protocol.proc_name = "ShopPaymentVanCompany_List"; break;
            case SHOP_PAYMENT_VAN_SETTING_OBJ_LOAD    : protocol.page_name = "getObject.aspx";  protocol.proc_name = "ShopPaymentVanSetting_ObjLoad2"; break;
            case SHOP_PAYMENT_VAN_SETTING_OBJ_SAVE    : protocol.page_name = "postObject.aspx"; protocol.proc_name = "ShopPaymentVanSetting_ObjSave2"; break;
            case COMPANY_OPERATING_CALL_STATE_OBJ_LOAD : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyOperatingCallState_ObjLoad"; break;
            case COMPANY_OPERATING_CALL_STATE_OBJ_SAVE : protocol.page_name = "postObject.aspx"; protocol.proc_name = "CompanyOperatingCallState_ObjSave5"; break;
            case COMPANY_OPERATING_STATE_OBJ_LOAD : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyOperatingState_ObjLoad"; break;
            case COMPANY_OPERATING_STATE_OBJ_SAVE : protocol.page_name = "postObject.aspx"; protocol.proc_name = "CompanyOperatingState_ObjSave"; break;
            // Fall-through pair: ORDER_DELIVERY_COST_GET and ORDER_DELIVERY_COST_GET_CONFIRM both
            // end with proc_name set to Shop_OrderDeliveryCostGet3.
            case ORDER_DELIVERY_COST_GET :
            case ORDER_DELIVERY_COST_GET_CONFIRM :  protocol.page_name = "getObject.aspx";  protocol.proc_name = "Shop_OrderDeliveryCostGet3"; break;
            // The one-click pair works the same way. Both constants yield
            // Shop_OneclickLocateOrderDeliveryCostGet2 on getObject.aspx.
            case ONECLICK_ORDER_DELIVERY_COST_GET:
            case ONECLICK_ORDER_DELIVERY_COST_GET_CONFIRM: protocol.page_name = "getObject.aspx"; protocol.proc_name = "Shop_OneclickLocateOrderDeliveryCostGet2"; break;
            case ONECLICK_LOCATE_LIST     : protocol.page_name = "getList.aspx";    protocol.proc_name = "Shop_OneclickDeliveryLocateList"; break;
            case ORDER_OBJ_SAVE           : protocol.page_name = "postObject.aspx"; protocol.proc_name = "Order_ObjSave8"; break;
            case ORDER_OBJ_COPY           : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Order_ObjCopy"; break;
            case SEND_MSG_TO_DRIVER       : protocol.page_name = "getObject.aspx";  protocol.proc_name = "TalkMessageCompanyToDriver_ObjSave2"; break;
            case SEND_MSG_TO_SHOP         : protocol.page_name = "getObject.aspx";  protocol.proc_name = "TalkMessageCompanyToShop_ObjSave2"; break;
            case SEND_CASH_TO_DRIVER      : protocol.page_name = "getObject.aspx";  protocol.proc_name = "SendCashToDriver"; break;
            case SEND_MILEAGE_TO_DRIVER   : protocol.page_name = "getObject.aspx";  protocol.proc_name = "SendMileageToDriver"; break;
            case SEND_CASH_TO_SHOP        : protocol.page_name = "getObject.aspx";  protocol.proc_name = "SendCashToShop"; break;
            case SEND_MILEAGE_TO_SHOP     : protocol.page_name = "getObject.aspx";  protocol.proc_name = "SendMileageToShop"; break;
            case RECV_FROM_DRIVER_MSG_GET : protocol.page_name = "getObject.aspx";  protocol.proc_name = "RecvFromDriverMessageGet"; break;
            case RECV_FROM_SHOP_MSG_GET   : protocol.page_name = "getObject.aspx";  protocol.proc_name = "RecvFromShopMessageGet"; break;
            case SYSTEM_MESSAGE_TO_CLIENT_OBJ_LOAD : protocol.page_name = "getObject.aspx";  protocol.proc_name = "SystemMessageToClient_ObjLoad"; break;
            case DRIVER_AROUND_LOCATE_LIST : protocol.page_name = "getList.aspx";    protocol.proc_name = "Driver_AroundLocateList"; break;
            case DRIVER_LIST              : protocol.page_name = "getList.aspx";    protocol.proc_name = "Driver_List3";  break;
            case DRIVER_FIND_LIST         : protocol.page_name = "getList.aspx";    protocol.proc_name = "Driver_SelectList"; break;
            case SHOP_LIST                : protocol.page_name = "getList.aspx";    protocol.proc_name = "Shop_List4";  break;
            case SHOP_OBJ_SAVE            : protocol.page_name = "postObject.aspx"; protocol.proc_name = "Shop_ObjSave3";  break;
            case SHOP_OBJ_LOAD            : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Shop_ObjLoad";  break;
            case SHOP_OBJ_DETAIL          : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Shop_ObjDetail"; break;
            case SHOP_MANAGEMENT_GROUP_LIST       : protocol.page_name = "getList.aspx";    protocol.proc_name = "ShopManagementGroup_List"; break;
            case REG_COMPANY_LIST         : protocol.page_name = "getList.aspx";    protocol.proc_name = "CompanyUser_RegCompany_List"; break;
            case BRAND_COMPANY_LIST       : protocol.page_name = "getList.aspx";    protocol.proc_name = "CompanyUser_BrandCompany_List"; break;
            case SHOP_SEARCH_LIST         : protocol.page_name = "getList.aspx";    protocol.proc_name = "Shop_Search3"; break;
            case NOTICEBOARD_LIST         : protocol.page_name = "getList.aspx";    protocol.proc_name = "NoticeBoard_List"; break;
            case NOTICEBOARD_READ_LIST    : protocol.page_name = "getList.aspx";    protocol.proc_name = "NoticeBoard_ReadList2"; break;
            // NOTICEBOARD_OBJ_LOAD is a load that goes to postObject.aspx, while the
            // NOTICEBOARD_OBJ_READ and NOTICEBOARD_OBJ_SKIP cases below use getObject.aspx.
            case NOTICEBOARD_OBJ_LOAD     : protocol.page_name = "postObject.aspx"; protocol.proc_name = "NoticeBoard_ObjLoad"; break;
            case NOTICEBOARD_OBJ_SAVE     : protocol.page_name = "postObject.aspx"; protocol.proc_name = "NoticeBoard_ObjSave2"; break;
            case NOTICEBOARD_OBJ_READ     : protocol.page_name = "getObject.aspx";  protocol.proc_name = "NoticeBoard_ObjRead"; break;
            case NOTICEBOARD_OBJ_SKIP     : protocol.page_name = "getObject.aspx";  protocol.proc_name = "NoticeBoard_ObjSkip"; break;
            case SHOP_PAYMENT_VAN_REQUEST_OBJ_LOAD: protocol.page_name = "getObject.aspx";  protocol.proc_name = "ShopPaymentVanRequest_ObjLoad"; break;
            case SHOP_PAYMENT_VAN_REQUEST_OBJ_SAVE: protocol.page_name = "getObject.aspx";  protocol.proc_name = "ShopPaymentVanRequest_ObjSave2"; break;
            case ORDER_SHARE_LIST         : protocol.page_name = "getList.aspx";    protocol.proc_name = "Order_Share_List"; break;

            case COMPANY_ORDER_SHARE_LIST       : protocol.page_name = "getList.aspx";    protocol.proc_name = "CompanyOrderShare_List"; break;
            case COMPANY_ORDER_SHARE_LOAD       : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyOrderShare_ObjLoad"; break;
            case COMPANY_ORDER_SHARE_DEL        : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyOrderShare_ObjDel"; break;
            case COMPANY_ORDER_SHARE_SAVE       : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyOrderShare_ObjSave8"; break;
            case COMPANY_ORDER_SHARE_STATE_SET  : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyOrderShare_ShareStateSet"; break;
            // Although it sits with the share cases on getObject.aspx,
            // COMPANY_ORDER_SHARE_RECV_LIST uses the list page.
            case COMPANY_ORDER_SHARE_RECV_LIST  : protocol.page_name = "getList.aspx";  protocol.proc_name = "CompanyOrderShare_RecvCompanyList"; break;

            case COMPANY_ORDER_OBTAIN_SHOP_LIST : protocol.page_name = "getList.aspx";  protocol.proc_name = "CompanyOrderObtainShop_List"; break;

            case CASH_MISU_LIST                : protocol.page_name = "getList.aspx";  protocol.proc_name = "CashMisu_List"; break;
            case CASH_MISU_DEPOSIT_LIST        : protocol.page_name = "getList.aspx";  protocol.proc_name = "CashMisuDeposit_List"; break;
            case COMPANY_OBJ_SAVE              : protocol.page_name = "postObject.aspx";  protocol.proc_name = "Company_ObjSave21"; break;
            case COMPANY_OBJ_LOAD              : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Company_ObjLoad"; break;
            case COMPANY_SHOP_ORDER_SETUP_OBJ_LOAD : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyShopOrderSetup_ObjLoad"; break;
            case COMPANY_SHOP_ORDER_SETUP_OBJ_SAVE : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyShopOrderSetup_ObjSave2"; break;

            case COMPANY_STANDARDTEXT_LIST : protocol.page_name = "getList.aspx";  protocol.proc_name = "CompanyStanardText_List"; break;
            case COMPANY_STANDARDTEXT_OBJ_SAVE : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyStanardText_ObjSave"; break;
            case COMPANY_STANDARDTEXT_COPY :  protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyStanardText_Copy"; break;
            case COMPANY_STANDARDTEXT_DELETE :  protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyStanardText_Delete"; break;
            case DRIVER_ORDER_SETUP_OBJ_SAVE : protocol.page_name = "getObject.aspx";  protocol.proc_name = "DriverOrderSetup_ObjSave"; break;
            case COMPANY_GETCOMPANY_PARENT_ALL_PROGRAM_FEE : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Company_GetCompanyParentAllProgramFee"; break;
            case TCM_AUTHORITY_TARGET_REQUEST : protocol.page_name = "getObject.aspx";  protocol.proc_name = "TcmAuthNum_Target_Request"; break;
            case SHARE_COMPANY_LIST : protocol.page_name = "getList.aspx";  protocol.proc_name = "Share_Company_List2"; break;
            case ORDER_COMPANY_LIST : protocol.page_name = "getList.aspx";  protocol.proc_name = "Order_Company_List"; break;
            case APP_ERROR_LOG : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyUserApp_ErrorLog"; break;
            case DRIVER_SHUTDOWN : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Driver_Shutdown"; break;
            case DRIVER_SHUTDOWN_ALL_SUB : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Driver_ShutdownAllSub"; break;
            case COMPANY_USER_PW_RESET :  protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyUser_PW_ReSet"; break;
            case SHOP_USER_PW_RESET  : protocol.page_name = "getObject.aspx";  protocol.proc_name = "ShopUser_PW_ReSet"; break;
            case COMPANY_USER_PW_SET : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyUser_PW_Set2"; break;
            case CASHPOINTREQUEST_OBJ_SAVE : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CashPointRequest_ObjSave2"; break;
            case COMPANY_DRIVER_BOHUM_TYPE_LIST : protocol.page_name = "getList.aspx";  protocol.proc_name = "CompanyDriverBohumType_List"; break;
            case COMPANY_DELIVERY_LOCATE_LIST : protocol.page_name = "getList.aspx";  protocol.proc_name = "CompanyDeliveryLocate_List"; break;
            case COMPANY_DELIVERY_LOCATE_FLAG_SET : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyDeliveryLocateFlagSet"; break;
            case COMPANY_DELIVERY_LOCATE_FLAG_CLEAR : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyDeliveryLocateFlagClear"; break;
            case COMPANY_DELIVERY_LOCATE_EXCEPT_OBJ_SAVE : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyDeliveryLocateExcept_ObjSave"; break;
            case COMPANY_DELIVERY_LOCATE_EXCEPT_OBJ_LOAD : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyDeliveryLocateExcept_ObjLoad"; break;
            case RECVMESSAGE_LIST : protocol.page_name = "getList.aspx";  protocol.proc_name = "RecvMessageList"; break;
            case DRIVER_OBJ_LOAD : protocol.page_name = "getObject.aspx";  protocol.proc_name = "Driver_ObjLoad"; break;
            case DRIVER_OBJ_SAVE  : protocol.page_name = "postObject.aspx";  protocol.proc_name = "Driver_ObjSave7"; break;
            case DRIVER_ORDER_FEE_GROUP_LIST : protocol.page_name = "getList.aspx";  protocol.proc_name = "DriverOrderFeeGroup_List"; break;
            case DRIVER_ORDER_DEDUCT_GROUP_LIST : protocol.page_name = "getList.aspx";  protocol.proc_name = "DriverDeductGroup_ListWithParent"; break;
            case TCM_AUTHORITY_NUMBER_REQUEST : protocol.page_name = "getObject.aspx";  protocol.proc_name = "TcmAuthorityNumber_Request"; break;
            case TCM_AUTHORITY_NUMBER_CONFIRM : protocol.page_name = "getObject.aspx";  protocol.proc_name = "TcmAuthorityNumber_Confirm"; break;
            case DRIVER_CASH_POINT_CHARGE : protocol.page_name = "getObject.aspx";  protocol.proc_name = "DriverCashPoint_Charge2"; break;
            case SHOP_CASH_POINT_CHARGE   : protocol.page_name = "getObject.aspx"; protocol.proc_name = "ShopCashPoint_Charge2"; break;
            case DRIVER_CASH_POINT_MOVE : protocol.page_name = "getObject.aspx";  protocol.proc_name = "DriverCashPoint_Move2"; break;
            case COMPANY_CASH_POINT_MOVE : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyCashPoint_Move3"; break;
            case COMPANY_CASH_AMOUNT_GET : protocol.page_name = "getObject.aspx";  protocol.proc_name = "CompanyUser_CashAmountGet"; break;
            case COMPANY_SHOP_ORDER_REQ_TIME_GET: protocol.page_name = "getObject.aspx"; protocol.proc_name = "Company_ShopOrderRequestTime_Get";break;
            case COMPANY_SHOP_ORDER_REQ_TIME_SET: protocol.page_name = "getObject.aspx"; protocol.proc_name = "Company_ShopOrderRequestTime_Set2";break;
            case SHOP_ORDER_REQ_TIME_GET: protocol.page_name = "getObject.aspx"; protocol.proc_name = "Shop_ShopOrderRequestTime_Get";break;
            case SHOP_ORDER_REQ_TIME_SET: protocol.page_name = "getObject.aspx"; protocol.proc_name = "Shop_ShopOrderRequestTime_Set2";break;
            case DRIVER_CASH_POINT_LIST : protocol.page_name = "getList.aspx"; protocol.proc_name = "DriverCashPoint_List"; break;
            case SHOP_CASH_POINT_LIST : protocol.page_name = "getList.aspx"; protocol.proc_name = "ShopCashPoint_List"; break;
            case COMPANY_CASH_POINT_LIST : protocol.page_name = "getList.aspx"; protocol.proc_name = "CompanyCashPoint_List"; break;
            case DRIVER_CONTROL_LIST : protocol.page_name = "getList.aspx"; protocol.proc_name = "Driver_ControlList5"; break;
            case PAST_ORDER_LIST : protocol.page_name = "getList.aspx"; protocol.proc_name = "Order_PastList"; break;
            case DRIVER_PENALTY_LIST : protocol.page_name = "getList.aspx"; protocol.proc_name = "DriverPenalty_List"; break;
            case ORDER_LOG_LIST : protocol.page_name = "getList.aspx"; protocol.proc_name = "OrderLog_List"; break;
            case ORDER_LOG_DETAIL : protocol.page_name = "getObject.aspx"; protocol.proc_name = "OrderLog_Detail"; break;
            case DRIVER_LOCATE_GET : protocol.page_name = "getObject.aspx"; protocol.proc_name = "Driver_LocateGet3"; break;
            case SHOP_DENY_DRIVER_LIST : protocol.page_name = "getList.aspx"; protocol.proc_name = "ShopDenyDriver_List"; break;
            case SHOP_DENY_DRIVER_OBJ_SAVE : protocol.page_name = "getObject.aspx"; protocol.proc_name = "ShopDenyDriver_ObjSave"; break;
            case SHOP_DENY_SEARCH_LIST : protocol.page_name = "getList.aspx"; protocol.proc_name = "ShopDenySearch_List"; break;
            case SHOP_DENY_DRIVER_OBJ_DEL : protocol.page_name = "getObject.aspx"; protocol.proc_name = "ShopDenyDriver_ObjDel"; break;

            case SHOP_ORDER_REGISTRATION_SETTING_OBJ_LOAD: protocol.page_name = "getObject.aspx";  protocol.proc_name = "Shop_OrderRegistrationSetting_ObjLoad"; break;
            case SHOP_ORDER_REGISTRATION_SETTING_RUNNING_OPTION_OBJ_LOAD: protocol.page_name = "getObject.aspx";  protocol.proc_name = "Shop_OrderRegistrationSetting_RunningOption_ObjLoad"; break;
            case SHOP_ORDER_REGISTRATION_SETTING_RUNNING_OPTION_OBJ_SAVE: protocol.page_name = "getObject.aspx";  protocol.proc_name = "Shop_OrderRegistrationSetting_RunningOption_ObjSave3"; break;
            case SHOP_ORDER_REGISTRATION_SETTING_CALL_SETUP_OBJ_SAVE: protocol.page_name = "getObject.aspx";  protocol.proc_name = "Shop_OrderRegistrationSetting_CallSetup_ObjSave6"; break;
            case SHOP_MANAGEMENT_FEE_SETTING_OBJ_LOAD: protocol.page_name = "getObject.aspx";  protocol.proc_name = "Shop_ManagementFeeSetting_ObjLoad"; break;
            case SHOP_MANAGEMENT_FEE_SETTING_OBJ_SAVE: protocol.page_name = "getObject.aspx";  protocol.proc_name = "Shop_ManagementFeeSetting_ObjSave"; break;
            case SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_LOAD: protocol.page_name = "getObject.aspx"; protocol.proc_name = "ShopManagementFeeMonthly_ObjLoad"; break;
            case SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_SAVE: protocol.page_name = "getObject.aspx"; protocol.proc_name = "ShopManagementFeeMonthly_ObjSave"; break;
            case SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_DEL: protocol.page_name = "getObject.aspx"; protocol.proc_name = "ShopManagementFeeMonthly_ObjDel"; break;
            case SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_LIST: protocol.page_name = "getList.aspx"; protocol.proc_name = "ShopManagementFeeMonthly_List"; break;

            case ORDER_CUSTOMER_LIST:   protocol.page_name = "getList.aspx"; protocol.proc_name = "OrderCustomer_list"; break;
            case SHOP_TEL_LIST: protocol.page_name = "getList.aspx"; protocol.proc_name = "ShopTel_List"; break;
            case SHOP_TEL_OBJ_SAVE: protocol.page_name = "getObject.aspx"; protocol.proc_name = "ShopTel_ObjSave"; break;
            case DRIVER_CHANGE_COMPANY: protocol.page_name = "getObject.aspx"; protocol.proc_name = "Driver_ChangeCompany"; break;
            case SHOP_CHANGE_COMPANY: protocol.page_name = "getObject.aspx"; protocol.proc_name = "Shop_ChangeCompany"; break;

            // PICTURE_SAVE names a dedicated page and leaves proc_name empty, so a caller that
            // always sends proc_name would send an empty one for this request.
            case PICTURE_SAVE                : protocol.page_name = "van_req_file_set_app.aspx";  protocol.proc_name = ""; break;
            // Here proc_name is set to the same string as page_name rather than to a procedure
            // name.
            case MAP_SEARCH_API              : protocol.page_name = "WebMapSearchAPI.aspx";  protocol.proc_name = "WebMapSearchAPI.aspx"; break;

            // KICC_VACCOUNT_ASSIGN falls into KICC_VACCOUNT_DELETE, and the block spans several
            // statements. The break at the end stops the fall-through before the next pair is
            // reached.
            case KICC_VACCOUNT_ASSIGN       :
            case KICC_VACCOUNT_DELETE:
                protocol.page_name = "easypay_request.aspx";
                // In this block and the next two, proc_name carries a full address string instead
                // of a procedure name. A caller that appends proc_name to a page as a procedure
                // would get a different shape of value for these six constants.
                protocol.proc_name = "http://kiccvacc.service.example/";
                protocol.dev_proc_name = "";
                break;
            // Same shape as the block above, with its own page and address string, for the
            // WELCOME_VACCOUNT_ASSIGN / WELCOME_VACCOUNT_DELETE pair.
            case WELCOME_VACCOUNT_ASSIGN    :
            case WELCOME_VACCOUNT_DELETE    :
                protocol.page_name = "welcome_vacc_request.aspx";
                protocol.proc_name = "https://welcvacc.service.example/";
                protocol.dev_proc_name = "";
                break;
            // Same shape again for the KSNET_VACCOUNT_ASSIGN / KSNET_VACCOUNT_DELETE pair.
            case KSNET_VACCOUNT_ASSIGN      :
            case KSNET_VACCOUNT_DELETE      :
                protocol.page_name = "ksnet_vac.aspx";
                protocol.proc_name = "https://ksnetrfbsub.service.example/";
                protocol.dev_proc_name = "";
                break;
            // These three VACCOUNT entries go back to the usual page-plus-procedure form.
            // VACCOUNT_OBJ_LOAD uses getList.aspx even though its name ends in _OBJ_LOAD.
            case VACCOUNT_NEW_ASSIGN_INFO   : protocol.page_name = "getList.aspx";  protocol.proc_name = "VAccount_NewAssignInfo3"; break;
            case VACCOUNT_OBJ_LOAD          : protocol.page_name = "getList.aspx";  protocol.proc_name = "VAccount_ObjLoad3"; break;
            case VACCOUNT_OBJ_DEL           : protocol.page_name = "getObject.aspx";  protocol.proc_name = "VAccount_ObjDel2"; break;


            // Like the virtual-account blocks, this case stores an address string in proc_name.
            // Unlike them, it does not assign dev_proc_name, which keeps its initial value.
            case IS_REAL_NAME:
                protocol.page_name = "realName.aspx";
                protocol.proc_name = "https://delivery.service.example/realName/";
                break;
        }

        // Every case ends in break, so exactly one assignment group runs before this return. A
        // missing break would let a case fall into the next one and overwrite its fields.
        return protocol;
    }


    /**
     * Constant for the request this instance represents. It stays null until setProcName is
     * called, so getProcName returns null on a new object. Code that passes the result to
     * getHttpProtocol without setting it first would throw at the switch.
     */
    private HTTP procName = null;
    /**
     * Body text for the request. It starts empty rather than null, so getBodyMsg on a fresh
     * instance returns an empty string.
     */
    private String bodyMsg = "";

    /**
     * Stores the constant as given. Null is accepted and simply clears the field, and a later call
     * replaces the earlier value.
     */
    public void setProcName(HTTP http)
    {
        procName = http;
    }

    /**
     * Replaces the stored body with no checks, so passing null makes getBodyMsg return null from
     * then on.
     */
    public void setBodyMsg(String bodyMsg) {this.bodyMsg = bodyMsg;}

    /**
     * Returns the stored constant unchanged, which is null if setProcName was never called or was
     * last called with null.
     */
    public HTTP getProcName()
    {
        return procName;
    }

    /**
     * Returns the body as last stored, or the initial empty string if setBodyMsg was never called.
     */
    public String getBodyMsg()
    {
        return bodyMsg;
    }
}
