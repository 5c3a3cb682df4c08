/*
 * Shows, creates and updates one shop record, along with the shop's phone numbers, management
 * group, owning company and assigned virtual account. Every server call goes out through
 * getAppCore() and comes back as a WEB_RECV_JSON event; onRecvControllerEvent passes it to
 * handleJsonResult, which dispatches on the procedure name, and the handlers read the parsed data
 * from shared fields of getAppDoc() rather than from the event object. Opening an existing shop
 * chains requests, each started by the previous handler: detail, then virtual-account load, then
 * phone list, then management groups. Saving posts the shop first and then sends the phones one at
 * a time, closing the screen after the last. Only one picker dialog is tracked at a time, in
 * activeDialog.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPairList;
import norsaria.companyuser.mobileapp.object.ObjLoginInfoHttp;
import norsaria.companyuser.mobileapp.object.ObjMapSearchList;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjShopDetail;
import norsaria.companyuser.mobileapp.object.ObjShopTelList;
import norsaria.companyuser.mobileapp.object.ObjVAccountKICC;
import norsaria.companyuser.mobileapp.object.ObjVAccountKsNet;
import norsaria.companyuser.mobileapp.object.ObjVAccountNewAssignInfo;
import norsaria.companyuser.mobileapp.object.ObjVAccountResult;
import norsaria.companyuser.mobileapp.object.ObjVAccountWelcome;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanySelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyObjectPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgMapSearchAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Company the shop belongs to; it comes from the intent, the shop detail, the login company
     * for a new shop, or a choice in a company dialog, and its id is sent with every save and
     * group-list request.
     */
    private ObjRegCompanyList.Item selectedCompany = null;
    /**
     * Last detail loaded from the server; null until applyShopDetail runs, and the
     * virtual-account, password-reset and group handlers do nothing without it.
     */
    private ObjShopDetail shopDetail = null;
    /**
     * Set from the intent in onCreate, where -1 means a new shop; after a first successful save it
     * takes the id the server returns.
     */
    private int shopId = 0;
    private TextView companyText = null;
    private EditText shopNameEdit = null;
    private TextView groupText = null;
    private TextView stateText = null;
    private EditText shopNumEdit = null;
    private TextView telListText = null;
    private EditText faxEdit = null;
    private EditText phoneEdit = null;
    private EditText locateNameEdit = null;
    private TextView locateSearchText = null;
    private TextView locateAddressText = null;
    private TextView roadAddressText = null;
    private EditText locateMemoEdit = null;
    private EditText bankNameEdit = null;
    private EditText bankAccountEdit = null;
    private EditText bankOwnerEdit = null;
    private EditText emailEdit = null;
    private EditText homepageEdit = null;
    private EditText businessNameEdit = null;
    private EditText businessNumEdit = null;
    private EditText categoryEdit = null;
    private EditText conditionsEdit = null;
    private EditText ceoNameEdit = null;
    private TextView genderText = null;
    private EditText ceoJuminEdit = null;
    private EditText ceoEmailEdit = null;
    private EditText loginIdEdit = null;
    private EditText loginPwEdit = null;
    private TextView vansText = null;
    private TextView vanRequestText = null;
    private TextView vanIdText = null;
    private LinearLayout vanInfoLayout = null;
    private EditText memoEdit = null;
    private EditText personTelEdit = null;
    private CheckBox taxAgentCheck = null;
    private CheckBox taxWithholdingCheck = null;
    private TextView vaccountNumText = null;
    private Button vaccountAssignButton = null;
    private Button vaccountDeleteButton = null;
    private Button pwClearButton = null;
    /**
     * Counters for one batch delete of virtual accounts: the number of requests sent, the number
     * of answers received and the number that succeeded; they are reset each time the delete is
     * confirmed.
     */
    private int vaccountDeleteTotal = 0;
    private int vaccountDeleteDone = 0;
    private int vaccountDeleteSuccess = 0;
    private Button changeCompanyButton = null;
    private Button requestButton = null;
    private ObjKeyStringPair genderPair = null;
    /**
     * Only mode 0 is ever set, and both the map request and the result picker act only in that
     * mode.
     */
    private int searchMode = 0;
    /**
     * Coordinates of the chosen location; loaded from the detail, replaced by a map-search pick
     * and sent unchanged on save.
     */
    private double locateY = 0.0;
    private double locateX = 0.0;
    /**
     * The single tracked dialog; every show method dismisses the previous one first and clears
     * this slot when it closes.
     */
    private CustomDialog activeDialog = null;
    /**
     * Working copy of the shop's phone numbers; the entry with key 0 is the main number shown in
     * telListText.
     */
    private ObjKeyStringPairList telList = null;
    /**
     * Position of the phone entry being saved in the per-number save chain.
     */
    private int telSaveIndex = 0;
    /**
     * First entry of the latest assign-info or load answer, or null when the list was empty.
     */
    private ObjVAccountNewAssignInfo.Item vaccountAssignItem = null;
    /**
     * Guards the rebuild of companyAdapter's items while filtering.
     */
    private final Object listLock = new Object();
    private DlgCompanySelectListAdapter companyAdapter = null;
    /**
     * Bank picked in the settle-bank dialog; its obj and value are sent as the requested bank code
     * and name.
     */
    private ObjKeyObjectPair settleBankPair = null;
    /**
     * Company picked for a server-side company change; held until the change answer arrives and
     * then cleared.
     */
    private ObjRegCompanyList.Item pendingCompany = null;
    private ObjKeyStringPair managementGroupPair = null;
    private ObjKeyStringPair shopStatePair = null;

    /**
     * Fills the form from the shared mShopDetail after a SHOP_OBJ_DETAIL answer, sets the tax
     * checkboxes and password access, records shopDetail, and then starts the virtual-account
     * load, the next step of the load chain.
     */
    private void applyShopDetail() {
        setWaitHttpRes(false);
        displayLoading(false);

        // A missing detail stops here, so the rest of the load chain never starts.
        if(getAppCore().getAppDoc().mShopDetail == null)
            return;

        ObjShopDetail detail = getAppCore().getAppDoc().mShopDetail;
        // Only the id, name and config flag of the company are known from the detail, so the other
        // constructor arguments are zero or empty.
        selectedCompany = new ObjRegCompanyList.Item(detail.company_id
                , detail.company_name
                , 0
                , 0.0
                , 0.0
                , 0
                , detail.company_config_flag
                ,0
                , "");
        // The state code is mapped to a display pair; an unknown code leaves the label as it was
        // and shopStatePair null, so a save then falls back to state 1.
        ObjKeyStringPair pair = getAppCore().getAppDoc().mDlgSelListShopState.getObject(detail.state_cd);
        shopStatePair = pair;
        if(pair != null) {
            stateText.setText(pair.value);
        }

        companyText.setText(detail.company_name);
        shopNameEdit.setText(detail.shop_name);
        shopNumEdit.setText(detail.shop_num);
        faxEdit.setText(detail.fax_num);
        phoneEdit.setText(detail.mobile_num);
        emailEdit.setText(detail.shop_email);
        homepageEdit.setText(detail.homepage);
        locateNameEdit.setText(detail.locate_name);
        locateAddressText.setText(detail.locate_address);
        roadAddressText.setText(detail.locate_alternative_address);
        locateMemoEdit.setText(detail.locate_memo);
        bankNameEdit.setText(detail.account_bank_name);
        bankAccountEdit.setText(detail.account_num);
        bankOwnerEdit.setText(detail.account_person_name);
        businessNameEdit.setText(detail.biz_name);
        businessNumEdit.setText(detail.biz_num);
        categoryEdit.setText(detail.biz_type);
        conditionsEdit.setText(detail.biz_condition);
        ceoNameEdit.setText(detail.biz_ceo_name);
        ceoJuminEdit.setText(detail.biz_ceo_birthdate);
        ceoEmailEdit.setText(detail.biz_email);
        loginIdEdit.setText(detail.user_login_id);
        loginPwEdit.setText(detail.user_login_pw);
        memoEdit.setText(detail.memo);
        personTelEdit.setText(detail.company_person_tel_num);

        vanInfoLayout.setVisibility(View.VISIBLE);
        vansText.setText(detail.van_company_name);
        vanIdText.setText(detail.van_login_id);

        // The tax checkboxes take the shop's two flag bits only when the company has tax
        // management turned on; otherwise they are forced off and disabled, so a save clears both
        // bits.
        if((selectedCompany.company_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_SHOP_COST.getValue()) > 0) {
            taxAgentCheck.setEnabled(true);
            taxWithholdingCheck.setEnabled(true);
            taxAgentCheck.setChecked((detail.shop_config_flag & ObjShopDetail.SHOP_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_SHOP_COST.getValue()) > 0);
            taxWithholdingCheck.setChecked((detail.shop_config_flag & ObjShopDetail.SHOP_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_PROG_FEE.getValue()) > 0);
        } else {
            taxAgentCheck.setEnabled(false);
            taxWithholdingCheck.setEnabled(false);
            taxAgentCheck.setChecked(false);
            taxWithholdingCheck.setChecked(false);
        }

        ObjKeyStringPair pairGender = getAppCore().getAppDoc().mDlgSelListGenderType.getObject(detail.biz_ceo_gender_type);
        genderPair = pairGender;
        if(pairGender != null) {
            genderText.setText(pairGender.value);
        }

        requestButton.setText(getString(R.string.button_shop_update));
        locateX = detail.locate_crypt_x;
        locateY = detail.locate_crypt_y;
        // shopDetail must be set before requestVaccountLoad, which returns early when it is null.
        shopDetail = detail;

        // Only users with edit authority see the password-reset button and can type a password.
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_EDIT)) {
            pwClearButton.setVisibility(View.VISIBLE);
            loginPwEdit.setEnabled(true);
        } else {
            loginPwEdit.setEnabled(false);
        }

        requestVaccountLoad();
    }

    /**
     * Rebuilds telList from the SHOP_TEL_LIST answer with keys 0, 1, 2… in server order, so the
     * first number becomes the main one, and then moves on to the group list even when the answer
     * is missing.
     */
    private void applyTelList() {
        setWaitHttpRes(false);
        displayLoading(false);

        if(getAppCore().getAppDoc().mShopTelList == null) {
            requestShopGroupList();
            return;
        }

        // The existing list object is reused and emptied so that dialogs already holding it see
        // the new content.
        if(telList == null)
            telList = new ObjKeyStringPairList();
        else
            telList.getList().clear();

        ArrayList<ObjShopTelList.Item> arrayList = getAppCore().getAppDoc().mShopTelList.getList();
        for(int i = 0 ; i < arrayList.size() ; i++) {
            ObjShopTelList.Item item = arrayList.get(i);
            telList.getList().add(new ObjKeyStringPair(i, item.tel_num));
        }
        if(telList != null && telList.getList().size() > 0 && telListText != null) {
            telListText.setText(telList.getObject(0).value);
        }
        requestShopGroupList();
    }

    /**
     * Runs after each SHOP_TEL_OBJ_SAVE answer and advances to the next number; with two numbers,
     * the answers move the index 0→1→2, and at 2 saveTelItem finds the end and closes the screen.
     */
    private void saveNextTel() {

        if(telSaveIndex >= telList.getList().size()) {
            setWaitHttpRes(false);
            displayLoading(false);
            onBackPressed();
            return;
        }

        telSaveIndex++;
        saveTelItem();
    }

    /**
     * Handles an assign answer from a provider: result code "0000" reloads the account display,
     * while any other code shows the server message and clears the shared result.
     */
    private void onVaccountAssigned() {
        displayLoading(false);

        if(getAppCore().getAppDoc().mVaccountResult != null) {
            ObjVAccountResult result = getAppCore().getAppDoc().mVaccountResult;
            if(result.ret_cd.equals("0000")) {
                requestVaccountLoad();
            } else {
                showMessageBox(result.ret_msg);
                getAppCore().getAppDoc().mVaccountResult = null;
            }
        }
    }

    /**
     * Counts one provider delete answer; once the answers received equal the requests sent, it
     * reloads the accounts and reports failures, so with 3 sent and 1 succeeded it shows the
     * plural message with the count 2.
     */
    private void onVaccountDeleted() {
        vaccountDeleteDone++;
        displayLoading(false);

        if(getAppCore().getAppDoc().mVaccountResult != null) {
            ObjVAccountResult result = getAppCore().getAppDoc().mVaccountResult;
            if(result.ret_cd.equals("0000")) {
                vaccountDeleteSuccess++;
            }
        }

        // The shared result is cleared after every answer so the next answer is not read as this
        // one.
        getAppCore().getAppDoc().mVaccountResult = null;

        if(vaccountDeleteTotal == vaccountDeleteDone) {
            requestVaccountLoad();

            if(vaccountDeleteSuccess < vaccountDeleteTotal) {
                String msg = "";
                int failed = (vaccountDeleteTotal - vaccountDeleteSuccess);
                if(1 < failed) {
                    msg = String.format(getString(R.string.failed_vaccount_delete_array), vaccountDeleteTotal - vaccountDeleteSuccess);
                } else if(1 == failed) {
                    msg = getString(R.string.failed_vaccount_delete_single);
                }

                showMessageBox(msg);
            }
        }
    }

    /**
     * Takes the first assign-info entry and sends the matching provider's assign request, picked
     * by agency code; the later assign answer goes to onVaccountAssigned, or, for the group at
     * 336–343, to showAliveMessage.
     */
    private void onVaccountAssignInfo() {
        displayLoading(false);

        vaccountAssignItem = null;
        if(getAppCore().getAppDoc().mVaccountNewAssignInfo != null
                && getAppCore().getAppDoc().mVaccountNewAssignInfo.getList().size() > 0) {
            vaccountAssignItem = getAppCore().getAppDoc().mVaccountNewAssignInfo.getList().get(0);
        }

        if(vaccountAssignItem != null) {
            int vaccountAgency = vaccountAssignItem.vaccount_agency_cd;
            String fvacno = vaccountAssignItem.vaccount_num;
            String fcode = vaccountAssignItem.vaccount_bank_code;
            int assignUserType = ObjVAccountNewAssignInfo.ASSIGN_USER_TYPE.SHOP.getValue();
            int assignUserId = shopId;
            String assignUserName = vaccountAssignItem.assign_user_name;
            String assignUserUsePurpose = vaccountAssignItem.assign_user_use_purpose;
            String loginUserId = getAppCore().getAppDoc().mLoginInfoHttp.company_user_name;
            long checkVACNo = vaccountAssignItem.extra_data_int64;

            // A nonzero agency must match the agency recorded on the shop, and agency 0 is
            // rejected outright; both cases stop before any request is sent.
            if(0 != vaccountAgency && shopDetail.vaccount_agency_cd != vaccountAgency) {
                showMessageBox(getString(R.string.failed_not_vaccount_other));
                return;
            }

            if(0 == vaccountAgency) {
                showMessageBox(getString(R.string.failed_not_vaccount_system));
                return;
            }

            byte[] reqData = null;
            ProtocolHttpRest.HTTP http = null;

            // the agency code selects the provider protocol
            switch (vaccountAssignItem.vaccount_agency_cd) {
                case 1:
                    http = ProtocolHttpRest.HTTP.KICC_VACCOUNT_ASSIGN;
                    reqData = ObjVAccountKICC.requestVAccountAssignByte(this,
                            vaccountAgency,
                            fvacno,
                            assignUserType,
                            assignUserId,
                            assignUserName,
                            assignUserUsePurpose,
                            loginUserId);
                    break;
                case 5:
                case 452:
                case 501:
                case 602:
                case 651:
                case 702:
                case 962:
                case 1001:
                    // For this agency group the account number may have at most 4 characters, so
                    // "12345" (length 5) is refused; confirming the message reloads the account
                    // display.
                    if(4 < fvacno.length()) {
                        showMessageBox(getString(R.string.failed_vaccount_num), new CustomDialogListener() {
                            @Override
                            public void onOkClickListener() {
                                requestVaccountLoad();
                            }

                            @Override
                            public void onCancelClickListener() {

                            }

                            @Override
                            public void onCenterClickListener() {

                            }
                        });
                        return;
                    }

                    // A zero extra_data_int64 is reported as a duplicate number and also reloads
                    // on confirmation.
                    if(0 == checkVACNo) {
                        showMessageBox(getString(R.string.failed_vaccount_num_dup), new CustomDialogListener() {
                            @Override
                            public void onOkClickListener() {
                                requestVaccountLoad();
                            }

                            @Override
                            public void onCancelClickListener() {

                            }

                            @Override
                            public void onCenterClickListener() {

                            }
                        });
                        return;
                    }
                    http = ProtocolHttpRest.HTTP.KSNET_VACCOUNT_ASSIGN;
                    reqData = ObjVAccountKsNet.requestVAccountAssignByte(this,
                            checkVACNo,
                            vaccountAgency,
                            fvacno,
                            fcode,
                            assignUserType,
                            assignUserId,
                            assignUserName,
                            assignUserUsePurpose,
                            loginUserId);
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 15:
                case 35:
                case 45:
                case 70:
                case 951:
                case 961:
                case 1101:
                    http = ProtocolHttpRest.HTTP.WELCOME_VACCOUNT_ASSIGN;
                    reqData = ObjVAccountWelcome.requestVAccountAssignByte(this,
                            vaccountAgency,
                            fvacno,
                            assignUserType,
                            assignUserId,
                            assignUserName,
                            assignUserUsePurpose,
                            loginUserId);
                    break;
                case 25:
                case 551:
                    // For these agencies no provider request is built: an empty account number is
                    // refused, and otherwise the display is reloaded, so reqData stays null.
                    if(vaccountAssignItem.vaccount_num.length() <= 0) {
                        showMessageBox(getString(R.string.failed_vaccount_length_0));
                        return;
                    }
                    requestVaccountLoad();
                    break;
                case 751:
                    if(vaccountAssignItem.vaccount_num.length() <= 0) {
                        showMessageBox(getString(R.string.failed_vaccount_length_0));
                        return;
                    }
                    requestVaccountLoad();
                    break;
            }

            // Only the provider branches build reqData, so the reload branches and unknown agency
            // codes send nothing here.
            if(null != reqData) {
                displayLoading(true);
                getAppCore().onRequestByteData(http, null, reqData, false, null);
            }
        }
    }

    /**
     * Handles the VACCOUNT_OBJ_DEL answer: a positive ret_cd reloads the accounts, anything else
     * shows the message, and the shared result is cleared in both cases.
     */
    private void onVaccountProcedure() {
        displayLoading(false);

        vaccountAssignItem = null;
        if(getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;
            if(result.ret_cd > 0) {
                requestVaccountLoad();
            } else {
                showMessageBox(result.ret_msg);
            }
            getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    /**
     * Shows the first loaded account as "number (bank name)", or the number alone when the bank
     * name is empty, switches between the assign and delete buttons, and then requests the phone
     * list, the next step of the load chain.
     */
    private void onVaccountInfoLoaded() {
        displayLoading(false);

        vaccountAssignItem = null;
        if(getAppCore().getAppDoc().mVaccountNewAssignInfo != null
                && getAppCore().getAppDoc().mVaccountNewAssignInfo.getList().size() > 0) {
            vaccountAssignItem = getAppCore().getAppDoc().mVaccountNewAssignInfo.getList().get(0);
        }

        if(vaccountAssignItem != null) {
            String vaccount = vaccountAssignItem.vaccount_num;
            if(!TsUtil.isEmptyString(vaccountAssignItem.vaccount_bank_name)) {
                vaccount = String.format("%s (%s)"
                        , vaccount
                        , vaccountAssignItem.vaccount_bank_name);
            }

            vaccountNumText.setText(vaccount);

            // The assign button appears when there is no number and the delete button when there
            // is one, so exactly one of them is visible.
            if(TsUtil.isEmptyString(vaccountAssignItem.vaccount_num)) {
                vaccountAssignButton.setVisibility(View.VISIBLE);
                vaccountDeleteButton.setVisibility(View.GONE);
            } else {
                vaccountAssignButton.setVisibility(View.GONE);
                vaccountDeleteButton.setVisibility(View.VISIBLE);
            }
        } else {
            vaccountNumText.setText("");
            vaccountAssignButton.setVisibility(View.VISIBLE);
            vaccountDeleteButton.setVisibility(View.GONE);
        }

        requestTelList();
    }

    /**
     * Loads the management groups for the current company; without a company nothing is sent and
     * the load chain ends here.
     */
    private void requestShopGroupList() {
        if(selectedCompany == null) return;

        displayLoading(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_MANAGEMENT_GROUP_LIST, null
                , new String[] {"company_id=" + selectedCompany.company_id}
                , null
                , false
                , null);
    }

    /**
     * Sends the location name as a map search; text of 0 or 1 characters is rejected with a toast
     * before any request.
     */
    private void requestMapSearch() {
        if(searchMode == 0) {
            String searchText = locateNameEdit.getText().toString();
            if (1 >= searchText.length()) {
                getAppCore().showToast(getString(R.string.fail_text_length));
                return;
            }
            displayLoading(true);
            setWaitHttpRes(true);

            String[] args = new String[8];
            args[0] = getAppCore().getAppKey();
            args[1] = getAppCore().getAppDoc().getLoginKey();
            args[2] = "" + selectedCompany.company_id;
            args[3] = "" + shopId;
            // With map source type 1 an extra bit is ORed in, chosen by the shared mMapType; any
            // other source type is sent as it is.
            int serviceType = getAppCore().getAppDoc().mLoginInfoHttp.map_src_type;
            if(1 == serviceType) {
                if (1 == getAppCore().getAppDoc().mMapType)
                    serviceType |= 8;
                else
                    serviceType |= 2;
            }
            args[4] = "" + serviceType;
            args[5] = "" + 3;
            args[6] = "" + 0;
            args[7] = "" + 0;

            // escape the search text for the JSON string value
            String escapedText = searchText.replace("\\", "\\\\").replace("\"", "\\\"");
            String jsonString = "{"
                    + "\"search_text\""
                    + ":"
                    + "\"" + escapedText + "\""
                    + "}";

            try {
                // UTF-8 is supported on every Java platform; the catch only resets the wait and
                // loading flags if the encoding were refused.
                getAppCore().onRequestByteData(ProtocolHttpRest.HTTP.MAP_SEARCH_API, args, jsonString.getBytes("UTF-8"), false, null);
            } catch (UnsupportedEncodingException e) {
                displayLoading(false);
                setWaitHttpRes(false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the shared detail slot, then asks for the shop's detail; for a new shop (id 0 or
     * less) nothing is sent.
     */
    private void requestShopDetail() {
        if(shopId <= 0) return;

        getAppCore().getAppDoc().mShopDetail = null;
        setWaitHttpRes(true);
        displayLoading(true);

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_OBJ_DETAIL
                , null
                , new String[] {"shop_id=" + shopId}
                , null
                , false
                , null);
    }

    /**
     * Validates the form in screen order, stopping at the first problem with a toast, then posts
     * the whole shop; the answer goes to onShopSaveResult, which starts saving the phone numbers.
     */
    private void saveShop() {
        if(selectedCompany == null) {
            getAppCore().showToast(getString(R.string.failed_not_company));
            return;
        }

        if(checkFieldFilled(shopNameEdit, getString(R.string.fail_shop_name_empty))) return;
        // The main-number label and a non-empty telList are both required.
        if(checkTextFilled(telListText.getText().toString(), getString(R.string.fail_shop_tel_empty))) return;
        if(telList.getList().size() <= 0) {
            getAppCore().showToast(getString(R.string.fail_shop_tel_list_empty));
            return;
        }

        if(checkFieldFilled(businessNameEdit, getString(R.string.fail_shop_business_name_empty))) return;
        if(checkFieldFilled(businessNumEdit, getString(R.string.fail_shop_business_num_empty))) return;
        if(checkFieldFilled(ceoNameEdit, getString(R.string.fail_shop_ceo_name_empty))) return;
        if(checkFieldFilled(ceoJuminEdit, getString(R.string.fail_shop_ceo_jumin_empty))) return;
        if(checkFieldFilled(ceoEmailEdit, getString(R.string.fail_shop_ceo_email_empty))) return;
        if(checkFieldFilled(loginIdEdit, getString(R.string.fail_shop_id_email_empty))) return;
        if(checkFieldFilled(loginPwEdit, getString(R.string.fail_shop_pw_email_empty))) return;

        // Checked after validation so that a tap during a pending request neither sends a second
        // save nor skips the field messages.
        if(isWaitHttpRes()) return;

        // The new flag starts from the loaded one, so bits other than the two tax bits are kept;
        // for a new shop it starts at 0.
        int shopConfigFlag = 0;

        if(shopDetail != null) {
            shopConfigFlag = shopDetail.shop_config_flag;
        }

        if(taxAgentCheck.isChecked()) {
            shopConfigFlag |= ObjShopDetail.SHOP_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_SHOP_COST.getValue();
        } else {
            shopConfigFlag &= ~ObjShopDetail.SHOP_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_SHOP_COST.getValue();
        }

        if(taxWithholdingCheck.isChecked()) {
            shopConfigFlag |= ObjShopDetail.SHOP_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_PROG_FEE.getValue();
        } else {
            shopConfigFlag &= ~ObjShopDetail.SHOP_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_PROG_FEE.getValue();
        }

        displayLoading(true);
        setWaitHttpRes(true);

        // State 1 is sent when no state pair was chosen or loaded.
        int shopStateCode = 1;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_OBJ_SAVE, null, new String[] {
                "shop_id=" + (shopId <= 0 ? 0 : shopId),
                "company_id=" + selectedCompany.company_id,
                "shop_management_group_id=" + ((managementGroupPair == null) ? 0 : managementGroupPair.key),
                "state_cd=" + ((shopStatePair != null) ? shopStatePair.key : shopStateCode),
                "shop_name=" + shopNameEdit.getText().toString(),
                "shop_num=" + shopNumEdit.getText().toString(),
                "fax_num=" + faxEdit.getText().toString(),
                "mobile_num=" + phoneEdit.getText().toString(),
                "shop_email=" + emailEdit.getText().toString(),
                "homepage=" + homepageEdit.getText().toString(),
                "locate_name=" + locateNameEdit.getText().toString(),
                "locate_address=" + locateAddressText.getText().toString(),
                "locate_alternative_address=" + roadAddressText.getText().toString(),
                "locate_crypt_x=" + locateX,
                "locate_crypt_y=" + locateY,
                "locate_memo=" + locateMemoEdit.getText().toString(),
                "account_bank_name=" + bankNameEdit.getText().toString(),
                "account_num=" + bankAccountEdit.getText().toString(),
                "account_person_name=" + bankOwnerEdit.getText().toString(),
                "memo=" + memoEdit.getText().toString(),
                "biz_name=" + businessNameEdit.getText().toString(),
                "biz_num=" + businessNumEdit.getText().toString(),
                "biz_ceo_name=" + ceoNameEdit.getText().toString(),
                "biz_ceo_gender_type=" + ((genderPair != null) ? genderPair.key : 0),
                "biz_ceo_birthdate=" + ceoJuminEdit.getText().toString(),
                "biz_type=" + categoryEdit.getText().toString(),
                "biz_condition=" + conditionsEdit.getText().toString(),
                "biz_email=" + ceoEmailEdit.getText().toString(),
                "user_login_id=" + loginIdEdit.getText().toString(),
                "user_login_pw=" + loginPwEdit.getText().toString(),
                "company_person_tel_num=" + personTelEdit.getText().toString(),
                "shop_config_flag=" + shopConfigFlag
        }, null, false, null);
    }

    /**
     * Asks the server to reset the login password of the loaded shop by its id and login id; the
     * answer goes to onPwResetResult.
     */
    private void requestPwReset() {
        if(shopDetail == null) return;

        displayLoading(true);
        setWaitHttpRes(true);

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_USER_PW_RESET, null, new String[] {
                "sel_shop_id=" + shopDetail.shop_id,
                "sel_login_id=" + shopDetail.user_login_id
        }, null, false, null);

    }

    /**
     * Requests the shop's phone numbers for the existing shop; the answer goes to applyTelList.
     */
    private void requestTelList() {
        if(shopId <= 0) return;

        getAppCore().getAppDoc().mShopDetail = null;
        setWaitHttpRes(true);
        displayLoading(true);

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_TEL_LIST
                , null
                , new String[] {"shop_id=" + shopId}
                , null
                , false
                , null);
    }

    /**
     * Sends the number at telSaveIndex with a reversed copy and its position as view_seq; a
     * missing list or an index past the end closes the screen instead.
     */
    private void saveTelItem() {
        if(telList == null) {
            onBackPressed();
            return;
        }

        if(telSaveIndex >= telList.getList().size()) {
            onBackPressed();
            return;
        }

        ObjKeyStringPair pair = telList.getList().get(telSaveIndex);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_TEL_OBJ_SAVE, null, new String[] {
                "company_id=" + selectedCompany.company_id,
                "shop_id=" + shopId,
                "tel_num=" + pair.value,
                "tel_num_reverse=" + TsUtil.stringReverse(pair.value),
                "view_seq=" + telSaveIndex}, null, false, null);
    }

    /**
     * Asks for assign info for this shop with the selected settle bank, or empty bank fields when
     * none is chosen; the answer goes to onVaccountAssignInfo.
     */
    private void requestVaccountAssign() {

        getAppCore().getAppDoc().mVaccountWelcome = null;

        if(shopDetail == null) return;

        displayLoading(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.VACCOUNT_NEW_ASSIGN_INFO, null, new String[] {"company_level_0_id=" + shopDetail.company_level_0_id
                , "company_level_1_id=" + shopDetail.company_level_1_id
                , "req_assign_bank_cd=" + ((settleBankPair == null) ? "" : settleBankPair.obj.toString())
                , "req_assign_bank_nm=" + ((settleBankPair == null) ? "" : settleBankPair.value)
                , "assign_user_type_cd=" + ObjVAccountNewAssignInfo.ASSIGN_USER_TYPE.SHOP.getValue()
                , "assign_user_id=" + shopId
                , "assign_user_name=" + shopDetail.shop_name
                , "assign_user_use_purpose="
                , "vaccount_type_cd=0"}
                , null, false, null);
    }

    /**
     * Asks the server to delete the shop's virtual account directly; used for agencies 25, 551 and
     * 751, whose answer comes back through onVaccountProcedure.
     */
    private void requestVaccountDelete() {
        if(shopDetail == null) return;

        displayLoading(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.VACCOUNT_OBJ_DEL, null, new String[] {"company_level_0_id=" + shopDetail.company_level_0_id
                , "company_level_1_id=" + shopDetail.company_level_1_id
                , "assign_user_type_cd=" + ObjVAccountNewAssignInfo.ASSIGN_USER_TYPE.SHOP.getValue()
                , "assign_user_id=" + shopId
                , "vaccount_type_cd=0"}
                , null, false, null);
    }

    /**
     * Loads the shop's current virtual account info; the answer goes to onVaccountInfoLoaded,
     * which in turn restarts the phone-list and group loads.
     */
    private void requestVaccountLoad() {

        getAppCore().getAppDoc().mVaccountWelcome = null;

        if(shopDetail == null) return;

        displayLoading(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.VACCOUNT_OBJ_LOAD, null, new String[] {"company_level_0_id=" + shopDetail.company_level_0_id
                , "company_level_1_id=" + shopDetail.company_level_1_id
                , "assign_user_type_cd=" + ObjVAccountNewAssignInfo.ASSIGN_USER_TYPE.SHOP.getValue()
                , "assign_user_id=" + shopId
                , "vaccount_type_cd=0"}
                , null, false, null);
    }

    /**
     * Starts an assignment once a shop is loaded and the user holds both add and edit authority;
     * agency 25 first asks for a settle bank, while other agencies ask for confirmation.
     */
    private void onVaccountAssignClick() {

        if(shopId <= 0 || shopDetail == null) {
            getAppCore().showToast(getString(R.string.failed_not_found_shop));
            return;
        }

        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_ADD)
                || !getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_EDIT)
                ) {
            getAppCore().showToast(getString(R.string.failed_not_auth));
            return;
        }

        if(25 == shopDetail.vaccount_agency_cd) {
            showSettleBankDialog();
        } else {
            showMessageBox(getString(R.string.alert), getString(R.string.text_vaccount_assign), getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    requestVaccountAssign();
                }

                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onCenterClickListener() {

                }
            });
        }


    }

    /**
     * After the same shop and authority checks as assignment, asks for confirmation and then sends
     * one provider delete per account that has a number.
     */
    private void onVaccountDeleteClick() {
        if(shopId <= 0 || shopDetail == null) {
            getAppCore().showToast(getString(R.string.failed_not_found_shop));
            return;
        }

        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_ADD)) {
            getAppCore().showToast(getString(R.string.failed_not_auth));
            return;
        }

        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_EDIT)) {
            getAppCore().showToast(getString(R.string.failed_not_auth));
            return;
        }

        showMessageBox(getString(R.string.alert), getString(R.string.text_vaccount_delete), getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                vaccountDeleteTotal = 0;
                vaccountDeleteDone = 0;
                vaccountDeleteSuccess = 0;

                String loginUserId = getAppCore().getAppDoc().mLoginInfoHttp.company_user_name;
                int checkNumber = 0;

                // Entries without a number are skipped and counted in checkNumber; every other
                // entry raises vaccountDeleteTotal before its request is built.
                for(ObjVAccountNewAssignInfo.Item item : getAppCore().getAppDoc().mVaccountNewAssignInfo.getList()) {

                    if(TsUtil.isEmptyString(item.vaccount_num)) {
                        checkNumber++;
                        continue;
                    }

                    vaccountDeleteTotal++;

                    byte[] reqData = null;
                    ProtocolHttpRest.HTTP http = null;

                    switch (item.vaccount_agency_cd) {
                        case 1:
                            http = ProtocolHttpRest.HTTP.KICC_VACCOUNT_DELETE;
                            reqData = ObjVAccountKICC.requestVAccountResetByte(ShopDetailActivity.this,
                                    item.vaccount_agency_cd,
                                    item.vaccount_num,
                                    loginUserId);
                            break;

                        case 5:
                        case 452:
                        case 501:
                        case 602:
                        case 651:
                        case 702:
                        case 962:
                        case 1001:
                            http = ProtocolHttpRest.HTTP.KSNET_VACCOUNT_DELETE;
                            reqData = ObjVAccountKsNet.requestVAccountResetByte(ShopDetailActivity.this,
                                    item.vaccount_agency_cd,
                                    item.vaccount_bank_code,
                                    item.vaccount_num,
                                    loginUserId);
                            break;

                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 15:
                        case 35:
                        case 45:
                        case 70:
                        case 951:
                        case 961:
                        case 1101:
                            http = ProtocolHttpRest.HTTP.WELCOME_VACCOUNT_DELETE;
                            reqData = ObjVAccountWelcome.requestVAccountResetByte(ShopDetailActivity.this,
                                    item.vaccount_agency_cd,
                                    item.assign_user_type_cd,
                                    item.assign_user_id,
                                    item.assign_user_name,
                                    item.assign_user_use_purpose,
                                    item.extra_data_string,
                                    loginUserId);
                            break;

                        // These agencies send the server-side delete instead of a provider
                        // request, so reqData stays null for them.
                        case 25:
                        case 551:
                        case 751:
                            requestVaccountDelete();
                            break;

                    }

                    if(null != reqData) {
                        getAppCore().onRequestByteData(http, null, reqData, false, null);
                    }
                }

                // Reports skipped entries after all requests are sent: the plural message with the
                // count when there are two or more, the single message for one.
                if(1 < checkNumber) {
                    showMessageBox(String.format(getString(R.string.failed_vaccount_del_cno_empty_array), checkNumber));
                } else if(1 == checkNumber) {
                    showMessageBox(getString(R.string.failed_vaccount_del_cno_empty_single));
                }
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        });
    }

    /**
     * Refills companyAdapter with the registered companies that match text and returns true when
     * the source list has any entries, even if none match; a missing or empty source list closes
     * the open dialog, shows a toast and returns false.
     */
    private boolean filterCompanyList(String text) {
        if(getAppCore().getAppDoc().mRegCompanyList != null) {
            ArrayList<ObjRegCompanyList.Item> list = getAppCore().getAppDoc().mRegCompanyList.getList();
            if(list != null) {
                synchronized (listLock) {
                    companyAdapter.clear();
                    for(ObjRegCompanyList.Item item : list) {
                        if(item == null) continue;

                        if(true == matchesCompany(item, text)) {
                            companyAdapter.addItem(item);
                        }
                    }
                }
            }

            companyAdapter.notifyDataSetChanged();

            if(list != null && list.size() != 0) {
                return true;
            } else {
                if(activeDialog != null) {
                    if(activeDialog.isShowing()) {
                        activeDialog.dismiss();
                    }
                    activeDialog = null;
                }
            }

        } else {
            if(activeDialog != null) {
                if(activeDialog.isShowing()) {
                    activeDialog.dismiss();
                }
                activeDialog = null;
            }
        }

        getAppCore().showToast(getString(R.string.failed_company_size_0));
        return false;
    }

    /**
     * Builds a searchable company list whose pick leads to a server-side company change through
     * confirmChangeCompany, not to a local switch.
     */
    private void showCompanySelectDialog() {
        if(getAppCore().getAppDoc().mRegCompanyList != null) {
            String title = getString(R.string.title_activity_user_company_select2);
            getAppCore().getAppDoc().mRegCompanyList.getList();

            LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
            View view = inflater.inflate(R.layout.layout_text_search, null);
            EditText edtInputText = (EditText) view.findViewById(R.id.edt_input_text);
            FloatingActionButton btnTextClear = (FloatingActionButton) view.findViewById(R.id.btn_text_clear);
            btnTextClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtInputText.setText("");
                }
            });

            edtInputText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Each keystroke refilters the shared adapter, so the list narrows as the user
                    // types.
                    filterCompanyList(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            LayoutInflater inflater1 = LayoutInflater.from(getAppCore().getAppCurrentActivity());
            View view1 = inflater1.inflate(R.layout.layout_small_listview, null);

            ListView listView = (ListView) view1.findViewById(R.id.lvw_item);

            if(companyAdapter == null) {
                companyAdapter = new DlgCompanySelectListAdapter(this);
            }

            // When no companies are registered, filterCompanyList has already shown a toast and no
            // dialog opens.
            if(false == filterCompanyList(edtInputText.getText().toString())) return;

            listView.setAdapter(companyAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(activeDialog != null) {
                        if(activeDialog.isShowing()) {
                            activeDialog.dismiss();
                        }
                        activeDialog = null;
                    }

                    ObjRegCompanyList.Item item = companyAdapter.getItem(position);

                    if(null != item) {
                        pendingCompany = item;
                        confirmChangeCompany();
                    } else {
                        getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                    }
                }
            });

            // The search view is the dialog body; the list view is added only after the dialog is
            // showing.
            activeDialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    activeDialog = null;
                }

                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onCenterClickListener() {

                }
            }, view);

            if(activeDialog != null) {
                activeDialog.show();
            }

            if(activeDialog != null && activeDialog.isShowing()) {
                activeDialog.addView(view1);
                view1.setFocusable(true);
                view1.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * Asks for confirmation before moving an existing shop to pendingCompany; OK sends
     * SHOP_CHANGE_COMPANY, and Cancel drops the pending choice.
     */
    private void confirmChangeCompany() {
        if(pendingCompany == null || selectedCompany == null) return;
        if(shopId <= 0) return;

        String message = String.format(getString(R.string.text_change_company_check),
                selectedCompany.company_name,
                pendingCompany.company_name);

        showMessageBox(getString(R.string.text_change_company_confim), message,
                getString(R.string.cancel),
                getString(R.string.ok),
                new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                displayLoading(true);
                getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_CHANGE_COMPANY, null, new String[] {
                        "sel_shop_id=" + shopId,
                        "new_company_id=" + pendingCompany.company_id
                }, null, false, null);
            }

            @Override
            public void onCancelClickListener() {
                pendingCompany = null;
            }

            @Override
            public void onCenterClickListener() {

            }
        });
    }

    /**
     * Lets the user pick the CEO gender type from the shared list; the pick is stored in
     * genderPair and sent with the next save.
     */
    private void showGenderDialog() {
        if(activeDialog != null) {
            if(activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
            activeDialog = null;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_listview, null);

        ListView listView = (ListView) view.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListGenderType.getList();
        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(activeDialog.isShowing()) {
                    activeDialog.dismiss();
                    activeDialog = null;
                }
                // An id of -1 means no item, which shows an error instead of changing the choice.
                if(-1 != id) {
                    genderPair = getAppCore().getAppDoc().mDlgSelListGenderType.getObject((int) id);
                    getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            genderText.setText(genderPair.value);
                        }
                    });
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        String title = getString(R.string.choose);

        activeDialog = createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                activeDialog = null;
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        }, view);

        if(activeDialog != null) {
            activeDialog.show();
        }
    }

    /**
     * Shows the management groups for selection; it needs more than one entry, so a list holding
     * only the key-0 entry added by onShopGroupListLoaded shows an empty-data toast.
     */
    private void showShopGroupDialog() {
        if(activeDialog != null) {
            if(activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
            activeDialog = null;
        }

        if(getAppCore().getAppDoc().mShopManagementGroupList == null) return;

        if(1 >= getAppCore().getAppDoc().mShopManagementGroupList.getList().size()) {
            getAppCore().showToast(getString(R.string.empty_data));
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_listview, null);

        ListView listView = (ListView) view.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mShopManagementGroupList.getList();
        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(activeDialog.isShowing()) {
                    activeDialog.dismiss();
                    activeDialog = null;
                }
                if(-1 != id) {
                    managementGroupPair = getAppCore().getAppDoc().mShopManagementGroupList.getObject((int) id);
                    groupText.setText(managementGroupPair.value);
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        String title = getString(R.string.shop_detail_27);

        activeDialog = createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                activeDialog = null;
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        }, view);

        if(activeDialog != null) {
            activeDialog.show();
        }
    }

    /**
     * Same searchable company list as showCompanySelectDialog, but a pick replaces selectedCompany
     * locally and only refreshes the company views; nothing reaches the server until the shop is
     * saved.
     */
    private void showCompanySearchDialog() {
        if(getAppCore().getAppDoc().mRegCompanyList != null) {
            String title = getString(R.string.title_activity_user_company_select2);

            LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
            View view = inflater.inflate(R.layout.layout_text_search, null);
            EditText edtInputText = (EditText) view.findViewById(R.id.edt_input_text);
            FloatingActionButton btnTextClear = (FloatingActionButton) view.findViewById(R.id.btn_text_clear);
            btnTextClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtInputText.setText("");
                }
            });

            edtInputText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    filterCompanyList(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            LayoutInflater inflater1 = LayoutInflater.from(getAppCore().getAppCurrentActivity());
            View view1 = inflater1.inflate(R.layout.layout_small_listview, null);

            ListView listView = (ListView) view1.findViewById(R.id.lvw_item);

            if(companyAdapter == null) {
                companyAdapter = new DlgCompanySelectListAdapter(this);
            }

            if(false == filterCompanyList(edtInputText.getText().toString())) return;

            listView.setAdapter(companyAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(activeDialog != null) {
                        if(activeDialog.isShowing()) {
                            activeDialog.dismiss();
                        }
                        activeDialog = null;
                    }
                    if(-1 != id) {
                        selectedCompany = companyAdapter.getItem(position);
                        updateCompanyViews();
                    } else {
                        getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                    }
                }
            });

            activeDialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    activeDialog = null;
                }

                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onCenterClickListener() {

                }
            }, view);

            if(activeDialog != null) {
                activeDialog.show();
            }

            if(activeDialog != null && activeDialog.isShowing()) {
                activeDialog.addView(view1);
                view1.setFocusable(true);
                view1.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * Lets the user pick the shop state; the chosen pair's key is sent as state_cd on save.
     */
    private void showShopStateDialog() {
        if(activeDialog != null) {
            if(activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
            activeDialog = null;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_listview, null);

        ListView listView = (ListView) view.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListShopState.getList();
        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(activeDialog.isShowing()) {
                    activeDialog.dismiss();
                    activeDialog = null;
                }
                if(-1 != id) {
                    shopStatePair = getAppCore().getAppDoc().mDlgSelListShopState.getObject((int) id);
                    stateText.setText(shopStatePair.value);
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        String title = getString(R.string.shop_detail_29);

        activeDialog = createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                activeDialog = null;
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        }, view);

        if(activeDialog != null) {
            activeDialog.show();
        }
    }

    /**
     * Adds a number typed in a numeric dialog; empty input and numbers already in the list are
     * ignored, the first number added becomes the main one with key 0, and each later one gets the
     * current list size as key (with one entry, the next gets key 1).
     */
    private void showTelAddDialog() {
        if(telList == null) {
            telList = new ObjKeyStringPairList();
        }

        String title = getString(R.string.add);
        String message = getString(R.string.text_shop_del_add);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_input_number, null);
        EditText edtInputNumber = (EditText) view.findViewById(R.id.edt_input_number);
        FloatingActionButton btnClear = (FloatingActionButton) view.findViewById(R.id.btn_number_clear);

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtInputNumber.setText("");
            }
        });

        edtInputNumber.setText("");
        edtInputNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtInputNumber.requestFocus();
        edtInputNumber.setSelection(edtInputNumber.getText().length());

        showMessageBox(title, message, getString(R.string.close), getString(R.string.save), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                if(TsUtil.isEmptyString(edtInputNumber.getText().toString())) return;

                if(telList == null) return;
                if(telListText == null) return;

                for(ObjKeyStringPair pair : telList.getList()) {
                    if(pair.value.equals(edtInputNumber.getText().toString())) {
                        getAppCore().showToast(getString(R.string.text_dup_shop_tel_check));
                        return;
                    }
                }

                boolean main = telList.getList().size() <= 0;

                if(main) {
                    telList.getList().add(new ObjKeyStringPair(0, edtInputNumber.getText().toString()));
                    telListText.setText(edtInputNumber.getText().toString());
                } else {
                    telList.getList().add(new ObjKeyStringPair(telList.getList().size(), edtInputNumber.getText().toString()));
                }
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        }, view);
    }

    /**
     * Removes the tapped number; removing the main entry (key 0) gives key 0 to the first
     * remaining entry and shows it as main, so keys 0, 1, 2 become 0, 2 after deleting 0.
     */
    private void showTelDeleteDialog() {
        if(activeDialog != null) {
            if(activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
            activeDialog = null;
        }

        if(telList == null) return;

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_listview, null);

        ListView listView = (ListView) view.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> list = telList.getList();
        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(activeDialog.isShowing()) {
                    activeDialog.dismiss();
                    activeDialog = null;
                }
                if(-1 != id) {
                    ObjKeyStringPair pair = telList.getObject((int) id);
                    boolean main = false;

                    if(pair.key == 0) {
                        main = true;
                        telListText.setText("");
                    }

                    telList.getList().remove(pair);

                    if(main && telList.getList().size() > 0) {
                        telList.getList().get(0).key = 0;
                        telListText.setText(telList.getList().get(0).value);
                    }

                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        String title = getString(R.string.text_shop_del_delete);

        activeDialog = createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                activeDialog = null;
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        }, view);

        if(activeDialog != null) {
            activeDialog.show();
        }
    }

    /**
     * Shows the numbers read-only; item taps do nothing.
     */
    private void showTelListDialog() {
        if(telList == null) return;

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_listview, null);

        ListView listView = (ListView) view.findViewById(R.id.lvw_item);
        List<ObjKeyStringPair> list = telList.getList();
        listView.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        showMessageBox(getString(R.string.list), "", null, view);
    }

    /**
     * Lists the settle banks; a pick stores settleBankPair by position and sends the assign-info
     * request straight away, with no extra confirmation.
     */
    private void showSettleBankDialog() {

        String title = getString(R.string.dlg_title_vaccount_bank_select_settlebank);

        List<ObjKeyObjectPair> list = getAppCore().getAppDoc().mDlgSelListVaccountSettleBank.getList();

        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View view = inflater.inflate(R.layout.layout_listview, null);

        ListView listView = (ListView) view.findViewById(R.id.lvw_item);
        listView.setAdapter(new DlgKeyObjectPairAdapter(this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(activeDialog != null) {
                    if(activeDialog.isShowing()) {
                        activeDialog.dismiss();
                    }
                    activeDialog = null;
                }
                if(-1 != id) {
                    settleBankPair = getAppCore().getAppDoc().mDlgSelListVaccountSettleBank.getList().get(position);
                    requestVaccountAssign();
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        activeDialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                activeDialog = null;
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        }, view);

        if(activeDialog != null) {
            activeDialog.show();
        }
    }

    /**
     * Opens the VAN request screen only when the app's selected shop is this shop; otherwise it
     * closes this screen.
     */
    private void openVanRequest() {
        if(getAppCore().getAppDoc().getSelShopObject() == null
                || getAppCore().getAppDoc().getSelShopObject().shop_id != shopId) {
            onBackPressed();
            return;
        }

        Intent intent = new Intent(this, VanRequestActivity.class);
        startActivityWithFadeInOut(intent);
    }

    /**
     * Returns true when the field is missing or holds only whitespace, showing the message and
     * focusing the field, so callers stop on true.
     */
    private boolean checkFieldFilled(EditText var, String message) {
        if(var == null) return true;

        if(TsUtil.isEmptyString(var.getText().toString().trim())) {
            getAppCore().showToast(message);
            var.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Same check as checkFieldFilled for plain text, without moving focus.
     */
    private boolean checkTextFilled(String val, String message) {
        if(val == null) return true;

        if(TsUtil.isEmptyString(val.trim())) {
            getAppCore().showToast(message);
            return true;
        }
        return false;
    }

    /**
     * Writes a fixed value into the password field just before requestPwReset; the reset answer
     * may then replace it with the server's value.
     */
    private void clearLoginPw() {
        if(loginPwEdit != null) {
            loginPwEdit.setText("0000");
        }
    }

    /**
     * Shows the selected company, labels the save button for update or request by shopId, and
     * enables or clears the tax checkboxes from the company flag; without a company only the
     * button label changes.
     */
    private void updateCompanyViews() {
        if(selectedCompany != null) {
            companyText.setText(selectedCompany.company_name);
        }

        requestButton.setText(shopId > 0
                ? getString(R.string.button_shop_update)
                : getString(R.string.button_shop_request));

        if(selectedCompany != null) {
            if((selectedCompany.company_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_SHOP_COST.getValue()) > 0) {
                taxAgentCheck.setEnabled(true);
                taxWithholdingCheck.setEnabled(true);
            } else {
                taxAgentCheck.setEnabled(false);
                taxWithholdingCheck.setEnabled(false);
                taxAgentCheck.setChecked(false);
                taxWithholdingCheck.setChecked(false);
            }
        }
    }

    /**
     * Controls the change-company button: an existing shop is required, and since && binds tighter
     * than ||, level-0 or level-1 logins always qualify while level-2 or level-3 logins also need
     * the sub-company change flag.
     */
    private void updateVanInfoVisibility() {
        ObjLoginInfoHttp info = getAppCore().getAppDoc().mLoginInfoHttp;
        boolean validLogin = (shopId > 0) && (info.isLevel_0_Company()
                || info.isLevel_1_Company()
                || ((info.company_lev_1_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.USING_SUB_COMPANY_DRVSHP_CHANGE_COMPANY.getValue()) > 0)
                && (info.isLevel_2_Company() || info.isLevel_3_Company()));

        if(validLogin) {
            changeCompanyButton.setVisibility(View.VISIBLE);
        } else {
            changeCompanyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the toolbar title for view, update or new mode; for an existing shop without edit
     * authority it also hides the save button, overriding bindViews, which runs before it.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        if(ab != null) {
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);

            if(shopId > 0) {
                if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_EDIT)) {
                    TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
                    toolbarTitle.setText(R.string.title_activity_shop_view);

                    if(requestButton != null) {
                        requestButton.setVisibility(View.GONE);
                    }
                } else {
                    TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
                    toolbarTitle.setText(R.string.title_activity_shop_update);
                }
            } else {
                TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
                toolbarTitle.setText(R.string.title_activity_shop_request);
            }

            LinearLayout btnBack = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            btnBack.setOnClickListener(this);
        }
    }

    /**
     * Looks up every form view and attaches this activity as their click listener; it must run
     * before any method that writes to these fields.
     */
    private void bindViews() {
        companyText = (TextView) findViewById(R.id.tvw_shop_company);
        shopNameEdit = (EditText) findViewById(R.id.edt_shop_name);
        groupText = (TextView) findViewById(R.id.tvw_shop_group);
        stateText = (TextView) findViewById(R.id.tvw_state_cd);
        shopNumEdit = (EditText) findViewById(R.id.edt_shop_num);
        telListText = (TextView) findViewById(R.id.tvw_shop_tel_list);
        faxEdit = (EditText) findViewById(R.id.edt_shop_fax);
        phoneEdit = (EditText) findViewById(R.id.edt_shop_phone);
        locateNameEdit = (EditText) findViewById(R.id.edt_dpt_locate_name);
        locateSearchText = (TextView) findViewById(R.id.tvw_dpt_locate_search);
        locateAddressText = (TextView) findViewById(R.id.tvw_dpt_address);
        roadAddressText = (TextView) findViewById(R.id.tvw_dpt_road_address);
        locateMemoEdit = (EditText) findViewById(R.id.edt_dpt_locate_memo);
        bankNameEdit = (EditText) findViewById(R.id.edt_shop_bank_name);
        bankAccountEdit = (EditText) findViewById(R.id.edt_shop_bank_account);
        bankOwnerEdit = (EditText) findViewById(R.id.edt_shop_bank_owner);
        emailEdit = (EditText) findViewById(R.id.edt_shop_email);
        homepageEdit = (EditText) findViewById(R.id.edt_shop_hompage);
        businessNameEdit = (EditText) findViewById(R.id.edt_shop_business_name);
        businessNumEdit = (EditText) findViewById(R.id.edt_shop_business_number);
        categoryEdit = (EditText) findViewById(R.id.edt_shop_category);
        conditionsEdit = (EditText) findViewById(R.id.edt_shop_conditions);
        ceoNameEdit = (EditText) findViewById(R.id.edt_shop_ceo_name);
        genderText = (TextView) findViewById(R.id.tvw_change_gender_type);
        ceoJuminEdit = (EditText) findViewById(R.id.edt_shop_ceo_jumin);
        ceoEmailEdit = (EditText) findViewById(R.id.edt_shop_ceo_email);
        loginIdEdit = (EditText) findViewById(R.id.edt_shop_login_id);
        loginPwEdit = (EditText) findViewById(R.id.edt_shop_login_pw);
        vansText = (TextView) findViewById(R.id.tvw_shop_vans);
        memoEdit = (EditText) findViewById(R.id.edt_shop_memo);
        personTelEdit = (EditText) findViewById(R.id.edt_company_person_tel_num);
        taxAgentCheck = (CheckBox) findViewById(R.id.chk_shop_config_flag_tax_agent_use);
        taxWithholdingCheck = (CheckBox) findViewById(R.id.chk_shop_config_flag_tax_withholding_use);
        vanRequestText = (TextView) findViewById(R.id.tvw_shop_van_request);
        vanIdText = (TextView) findViewById(R.id.tvw_shop_van_id);
        vanInfoLayout = (LinearLayout) findViewById(R.id.lay_van_info);
        vaccountNumText = (TextView) findViewById(R.id.tvw_vaccount_num);
        vaccountAssignButton = (Button) findViewById(R.id.btn_vaccount_assign);
        vaccountDeleteButton = (Button) findViewById(R.id.btn_vaccount_delete);
        pwClearButton = (Button) findViewById(R.id.btn_shop_pw_clear);
        changeCompanyButton = (Button) findViewById(R.id.btn_change_company);
        requestButton = (Button) findViewById(R.id.btn_shop_request);

        companyText.setOnClickListener(this);
        groupText.setOnClickListener(this);
        stateText.setOnClickListener(this);
        locateSearchText.setOnClickListener(this);
        genderText.setOnClickListener(this);
        vanRequestText.setOnClickListener(this);
        telListText.setOnClickListener(this);

        findViewById(R.id.tvw_shop_tel_add).setOnClickListener(this);
        findViewById(R.id.tvw_shop_tel_del).setOnClickListener(this);

        changeCompanyButton.setOnClickListener(this);
        requestButton.setOnClickListener(this);
        // The save button is shown for add or edit authority here; setupToolbar may hide it again
        // for view-only users.
        if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_ADD)
            || getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_OBJ_EDIT)) {
            requestButton.setVisibility(View.VISIBLE);
        } else {
            requestButton.setVisibility(View.GONE);
        }

        vaccountAssignButton.setOnClickListener(this);
        vaccountDeleteButton.setOnClickListener(this);
        pwClearButton.setOnClickListener(this);

        Button btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);
    }

    /**
     * An empty keyword matches every company; otherwise a company matches on a substring of its
     * number or on TsUtil.isTextSearch over its name.
     */
    private boolean matchesCompany(ObjRegCompanyList.Item item, String keyword) {
        if(true == keyword.equals("")) return true;

        if(true == item.company_num.contains(keyword)) return true;

        if(true == TsUtil.isTextSearch(item.company_name, keyword)) return true;

        return false;
    }

    /**
     * Dispatches a finished request by procedure name; the handlers read their data from the
     * shared app document, not from object.
     */
    private void handleJsonResult(IAppNotify.APP_NOTIFY event, Object object) {
        if(object == null) return;

        ProtocolHttpRest http = (ProtocolHttpRest) object;
        switch (http.getProcName()) {
            case SHOP_TEL_LIST:
                applyTelList();
                break;

            case SHOP_OBJ_DETAIL:
                applyShopDetail();
                break;

            case SHOP_USER_PW_RESET:
                onPwResetResult();
                break;

            case MAP_SEARCH_API:
                onMapSearchResult();
                break;

            case SHOP_OBJ_SAVE:
                onShopSaveResult();
                break;

            case SHOP_TEL_OBJ_SAVE:
                saveNextTel();
                break;

            case VACCOUNT_NEW_ASSIGN_INFO:
                onVaccountAssignInfo();
                break;

            case KICC_VACCOUNT_ASSIGN:
            case WELCOME_VACCOUNT_ASSIGN:
                onVaccountAssigned();
                break;

            // This assign answer first shows a timed notice, which then calls onVaccountAssigned.
            case KSNET_VACCOUNT_ASSIGN:
                showAliveMessage();
                break;

            case KICC_VACCOUNT_DELETE:
            case WELCOME_VACCOUNT_DELETE:
            case KSNET_VACCOUNT_DELETE:
                onVaccountDeleted();
                break;

            case VACCOUNT_OBJ_DEL:
                onVaccountProcedure();
                break;

            case VACCOUNT_OBJ_LOAD:
                onVaccountInfoLoaded();
                break;

            case SHOP_MANAGEMENT_GROUP_LIST:
                onShopGroupListLoaded();
                break;

            case SHOP_CHANGE_COMPANY:
                onChangeCompanyResult();
                break;
        }
    }

    /**
     * Applies the company-change answer: the message is shown when present, and a positive ret_cd
     * adopts pendingCompany, marks the shop list as changed and reloads the groups for the new
     * company; the pending choice is always cleared.
     */
    private void onChangeCompanyResult() {
        displayLoading(false);

        ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;
        if(result != null) {
            if(!TsUtil.isEmptyString(result.ret_msg)) {
                showMessageBox(result.ret_msg);
            }

            if(result.ret_cd > 0) {
                selectedCompany = pendingCompany;
                getAppCore().getAppDoc().setShopListChange(true);
                updateCompanyViews();
                requestShopGroupList();
            }
            getAppCore().getAppDoc().mProcedureResult = null;
        }

        pendingCompany = null;
    }

    /**
     * Shows a non-cancelable notice, then after 2000 ms dismisses it and handles the assign result
     * as for the other providers.
     */
    private void showAliveMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getAppCore().getAppCurrentActivity());
        builder.setMessage(getString(R.string.alive_receive_message));

        AlertDialog alert = builder.create();
        alert.setTitle("");
        alert.setCancelable(false);
        alert.show();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alert.dismiss();
                onVaccountAssigned();
            }
        }, 2000);
    }

    /**
     * Prepends a key-0 entry to the shared group list and selects the shop's group by id; a group
     * id not found in the list is set to 0 on shopDetail, and a shop with no group shows the
     * not-selected text.
     */
    private void onShopGroupListLoaded() {
        displayLoading(false);

        if(getAppCore().getAppDoc().mShopManagementGroupList == null) return;
        if(shopDetail == null) return;

        getAppCore().getAppDoc().mShopManagementGroupList.getList().add(0, new ObjKeyStringPair(0, "-미지정-"));

        if(shopDetail.shop_management_group_id > 0) {
            boolean exist = false;
            for(ObjKeyStringPair pair : getAppCore().getAppDoc().mShopManagementGroupList.getList()) {
                if(pair.key == shopDetail.shop_management_group_id) {
                    exist = true;
                    managementGroupPair = pair;
                    groupText.setText(pair.value);
                    break;
                }
            }

            if(false == exist) {
                shopDetail.shop_management_group_id = 0;
            }
        } else {
            groupText.setText(getString(R.string.text_not_selected));
        }
    }

    /**
     * Shows the map results in a picker; a pick copies the coordinates and both addresses into the
     * form, and an empty result only shows a toast.
     */
    private void onMapSearchResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if(getAppCore().getAppDoc().mMapSearchList != null) {

            if(0 >= getAppCore().getAppDoc().mMapSearchList.getList().size()) {
                getAppCore().showToast(getString(R.string.empty_result_data));
                return;
            }

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.layout_listview, null);

            DlgMapSearchAdapter adapter = new DlgMapSearchAdapter(this, getAppCore().getAppDoc().mMapSearchList.getList());

            ListView listView = (ListView) view.findViewById(R.id.lvw_item);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (activeDialog.isShowing()) {
                        activeDialog.dismiss();
                        activeDialog = null;
                    }
                    ObjMapSearchList.Item item = getAppCore().getAppDoc().mMapSearchList.getList().get(position);
                    if (searchMode == 0) {
                        locateY = item.y;
                        locateX = item.x;
                        locateAddressText.setText(item.address);
                        roadAddressText.setText(item.road_address);
                    }
                }
            });

            activeDialog = createMessageBox(getString(R.string.search), "", new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    activeDialog = null;
                }

                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onCenterClickListener() {

                }
            }, view);

            if (activeDialog != null) {
                activeDialog.show();
            }
        }
    }

    /**
     * A positive ret_cd starts the phone save chain at index 0: a new shop takes its id from
     * ret_val and saves at once with loading still shown, while an existing shop first shows the
     * server message and saves once it is confirmed.
     */
    private void onShopSaveResult() {
        if(getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;

            if(result.ret_cd > 0) {
                telSaveIndex = 0;
                getAppCore().getAppDoc().setShopListChange(true);

                if(shopId <= 0) {
                    shopId = (int) result.ret_val;
                    getAppCore().getAppDoc().mProcedureResult = null;
                    saveTelItem();
                } else {
                    setWaitHttpRes(false);
                    displayLoading(false);

                    showMessageBox(result.ret_msg, new CustomDialogListener() {
                        @Override
                        public void onOkClickListener() {
                            getAppCore().getAppDoc().mProcedureResult = null;
                            setWaitHttpRes(true);
                            displayLoading(true);
                            saveTelItem();
                        }

                        @Override
                        public void onCancelClickListener() {

                        }

                        @Override
                        public void onCenterClickListener() {

                        }
                    });
                }
            } else {
                setWaitHttpRes(false);
                displayLoading(false);

                showMessageBox(result.ret_msg);
                getAppCore().getAppDoc().mProcedureResult = null;
            }
        }
    }

    /**
     * When the answer carries a message, it is shown and the password field receives ret_answer;
     * the shared result is cleared either way.
     */
    private void onPwResetResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if(getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult result = getAppCore().getAppDoc().mProcedureResult;

            if(result.ret_msg.length() > 0) {
                showMessageBox(result.ret_msg);
                if(loginPwEdit != null) {
                    loginPwEdit.setText(result.ret_answer);
                }
            }

            getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        // The app-state check runs before any view or request work, so a failed check exits
        // without touching the form.
        if(false == checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        bindViews();

        Intent intent = getIntent();
        if(intent != null) {
            // -1 is the default when the extra is absent and selects new-shop mode.
            shopId = intent.getIntExtra(getString(R.string.key_shop_id), -1);

            if(-1 != shopId) {
                String companyName = intent.getStringExtra(getString(R.string.key_company_name));
                int companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);
                int companyConfigFlag = intent.getIntExtra(getString(R.string.key_company_config_flag), 0);

                // An existing shop also needs a company name and a positive company id from the
                // intent; without them the screen closes.
                if(!TsUtil.isEmptyString(companyName) && companyId > 0) {
                    selectedCompany = new ObjRegCompanyList.Item(companyId
                            , companyName
                            , 0
                            , 0.0
                            , 0.0
                            , 0
                            , companyConfigFlag
                            , 0
                            , "");
                    requestShopDetail();
                } else {
                    onBackPressed();
                }
            }
        }

        // A new shop uses the login company and hides the VAN section.
        if(-1 == shopId) {
            selectedCompany = getAppCore().getAppDoc().getSelLoginCompany();
            if(vanInfoLayout != null) {
                vanInfoLayout.setVisibility(View.GONE);
            }
        }

        setupToolbar();
        updateCompanyViews();
        updateVanInfoVisibility();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 refreshes the toolbar and reloads the detail, which restarts the load
        // chain.
        switch (requestCode) {
            case 1:
                setupToolbar();
                requestShopDetail();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared received-message slot before the screen closes.
        getAppCore().getAppDoc().mRecvMsg = null;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvw_shop_company:
                showCompanySearchDialog();
                break;

            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;

            case R.id.tvw_dpt_locate_search:
                searchMode = 0;
                requestMapSearch();
                break;

            case R.id.tvw_shop_group:
                showShopGroupDialog();
                break;

            case R.id.tvw_state_cd:
                showShopStateDialog();
                break;

            case R.id.tvw_shop_tel_add:
                showTelAddDialog();
                break;

            case R.id.tvw_shop_tel_del:
                showTelDeleteDialog();
                break;

            case R.id.tvw_change_gender_type:
                showGenderDialog();
                break;

            case R.id.btn_shop_request:
                saveShop();
                break;

            case R.id.btn_shop_pw_clear:
                // The field is overwritten before the reset request goes out.
                clearLoginPw();
                requestPwReset();
                break;

            case R.id.tvw_shop_van_request:
                openVanRequest();
                break;

            case R.id.tvw_shop_tel_list:
                showTelListDialog();
                break;

            case R.id.btn_vaccount_assign:
                onVaccountAssignClick();
                break;

            case R.id.btn_vaccount_delete:
                onVaccountDeleteClick();
                break;

            case R.id.btn_change_company:
                showCompanySelectDialog();
                break;
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event, Object object) {
        // While the app is exiting or this screen is not visible, events go to the base class and
        // no handler here runs.
        if(getAppCore() == null
                || true == getAppCore().isAppExit()
                || false == isActivityVisible()) {
            super.onRecvControllerEvent(event, object);
            return;
        }

        switch (event) {
            case WEB_RECV_JSON:
                handleJsonResult(event, object);
                break;

            default:
                super.onRecvControllerEvent(event, object);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(false == checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // Any dialog still tracked when the screen resumes is dismissed, so no picker stays open
        // after returning.
        if(activeDialog != null) {
            if(activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
            activeDialog = null;
        }
    }
}
