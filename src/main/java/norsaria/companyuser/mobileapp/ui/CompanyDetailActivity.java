/*
 * Shows one member company for creating or editing, and manages that company's single virtual
 * account. onCreate reads the company id from the intent; an id above zero starts a detail load,
 * and zero leaves an empty form for a new registration. Replies arrive through
 * onRecvControllerEvent as WEB_RECV_JSON and handleProtocolResult routes them by procedure name.
 * Each handler reads its result from a shared getAppDoc() field such as mCompanyDetail,
 * mProcedureResult, mVaccountResult or mVaccountNewAssignInfo. The list pickers (gender, level,
 * state, parent, settle bank, map results) share the messageDialog field, and each opener
 * dismisses any open dialog before replacing it. Saving sends the form fields together with every
 * other detail value, so settings not shown on this screen go back to the server unchanged.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDefine;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjMapSearchList;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjVAccountKICC;
import norsaria.companyuser.mobileapp.object.ObjVAccountKsNet;
import norsaria.companyuser.mobileapp.object.ObjVAccountNewAssignInfo;
import norsaria.companyuser.mobileapp.object.ObjVAccountResult;
import norsaria.companyuser.mobileapp.object.ObjVAccountWelcome;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyObjectPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgMapSearchAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgRegCompanyListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class CompanyDetailActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Set in onCreate to the logged-in selected company, then rebuilt from the parent fields of a
     * loaded detail or replaced by a pick in the parent dialog. Its company_id and
     * company_level_cd drive updateCompanyLevelList, the company_parent_id sent on save and the
     * third map-search header entry. bindViews reads company_name from it, so it must be non-null
     * before bindViews runs.
     */
    private ObjRegCompanyList.Item	parentCompany = null;				// 상위 업체
    /**
     * Zero means a new registration. Any value above zero makes onCreate request the detail load
     * and enables the authority-number and virtual-account paths. It comes from the intent extra
     * and defaults to 0 when the extra is absent.
     */
    private int				companyId = 0;						// 사업자 아이디
    private TextView 		parentCompanyView = null;
    private TextView		levelView = null;
    private TextView		stateView = null;
    private EditText		companyNameEdit = null;
    private EditText		companyNumEdit = null;
    private EditText		contactNumEdit = null;
    private EditText		faxNumEdit = null;
    private EditText		homepageEdit = null;
    private EditText		managerNameEdit = null;
    private EditText		managerContactEdit = null;
    private EditText		managerEmailEdit = null;
    private EditText		bizNameEdit = null;
    private EditText		bizNumEdit = null;
    private EditText		bizTypeEdit = null;
    private EditText		bizConditionEdit = null;
    private EditText		ceoNameEdit = null;
    private TextView		genderView = null;
    private EditText		ceoBirthdayEdit = null;
    private EditText		bizEmailEdit = null;
    private EditText		locateAddressEdit = null;
    private TextView		addressView = null;
    private TextView		roadAddressView = null;
    private EditText		locateMemoEdit = null;
    private EditText		keyphoneEdit = null;
    private EditText		bankNameEdit = null;
    private EditText		bankAccountEdit = null;
    private EditText		bankOwnerEdit = null;
    private CheckBox		bankOutCheck = null;
    private EditText		memoEdit = null;
    private EditText		reqAuthorityNumEdit = null;
    private LinearLayout	reqAuthorityLayout = null;
    private TextView		regDateView = null;
    private TextView		delDateView = null;
    private ImageButton		dateClearButton = null;
    private TextView		vaccountNumView = null;
    private Button			vaccountAssignButton = null;
    private Button			vaccountDeleteButton = null;
    /**
     * vaccountTotalCount, vaccountDoneCount and vaccountSuccessCount track one bulk delete.
     * deleteVaccounts resets all three and counts the numbered entries. handleVaccountDeleteResult
     * counts replies and successes, and only reloads and reports once done equals total.
     */
    private int				vaccountTotalCount = 0;
    private int				vaccountDoneCount = 0;
    private int				vaccountSuccessCount = 0;
    private Button			saveButton = null;
    /**
     * A null selection means the user picked nothing. saveCompany then falls back to the login
     * company's level, state 0 and gender 0.
     */
    private ObjKeyStringPair		selectedLevel = null;
    private ObjKeyStringPair		selectedState = null;
    private ObjKeyStringPair		selectedGender = null;
    /**
     * Only the location-search click sets this, and it always sets 0. showMapSearchResult applies
     * a picked row only while it is 0.
     */
    private int					searchMode = 0;						// 지도검색 모드 (0=내검색)
    /**
     * Map coordinates of the company location. They stay 0.0 until a map result is picked or a
     * detail is loaded, and saveCompany refuses to send while either one is not above zero.
     */
    private double				locateY = 0.0;
    private double				locateX = 0.0;
    /**
     * Shared by every list dialog on this screen. Each opener dismisses and nulls the previous
     * dialog first, and onResume does the same so no dialog survives a return to this screen.
     */
    private CustomDialog					messageDialog = null;
    /**
     * Always the first entry of mVaccountNewAssignInfo, or null when that list is missing or
     * empty. It is re-read on every load and new-assign reply.
     */
    private ObjVAccountNewAssignInfo.Item	selectedVaccountItem = null;
    /**
     * Assigned only at the end of applyCompanyDetail. Until then loadVaccountObject,
     * requestVaccountNewAssign and requestVaccountObjDelete return early, so a company that is not
     * yet saved has no virtual-account traffic.
     */
    ObjCompanyDetail		companyDetail = null;
    /**
     * Set only by showSettleBankDialog. requestVaccountNewAssign sends its obj as the bank code
     * and its value as the bank name, or empty strings while it is null.
     */
    private ObjKeyObjectPair		selectedSettleBank = null;

    /**
     * updateCompanyLevelList clears and refills this list. showLevelDialog gives the same instance
     * to its adapter and indexes it by row position.
     */
    public List<ObjKeyStringPair>	m_dlg_sel_list_company_level = new ArrayList<>();					// 조직 상위 Level 변경가능 리스트
    /**
     * Seconds timestamp of the last authority-number request the server accepted; 0 means none
     * yet. requestAuthorityNumber uses it for a 120-second cooldown.
     */
    private int		lastAuthSendTime = 0;
    /**
     * The last date written by setDateText, packed as year * 10000 + month * 100 + day with a
     * 1-based month. showDatePicker opens at this date rather than parsing the text of the view it
     * edits.
     */
    private int		dateValue = 0;

    // 가상계좌객체 로딩
    private void loadVaccountObject()
    {
        // The cached mVaccountWelcome result is cleared first, so a value from an earlier request
        // is never read after this load.
        getAppCore().getAppDoc().mVaccountWelcome = null;
        // A missing detail also means the level-0 and level-1 ids needed in the body are unknown,
        // so nothing is sent and the loading indicator stays off.
        if( null == companyDetail ) return;
        displayLoading( true );

        // The account is found by the company's level-0 and level-1 ids plus this company as a
        // COMPANY-type assignee with vaccount_type_cd 0. The reply returns as VACCOUNT_OBJ_LOAD
        // and is drawn by updateVaccountView.
        String[] body =
                {
                        "company_level_0_id="+companyDetail.company_level_0_id,
                        "company_level_1_id="+companyDetail.company_level_1_id,
                        "assign_user_type_cd="+ ObjVAccountNewAssignInfo.ASSIGN_USER_TYPE.COMPANY.getValue(),
                        "assign_user_id="+companyId,
                        "vaccount_type_cd=0"
                };

        // 회원업체 가상계좌 상세정보 조회
        getAppCore().onRequestJsonData( ProtocolHttpRest.HTTP.VACCOUNT_OBJ_LOAD, null, body, null, false, null );
    }
    
    // 가상계좌 할당
    private void tryAssignVaccount()
    {
        // Assigning needs a saved company (id above zero) and a loaded mCompanyDetail, because
        // later steps read the agency code and ids from the detail.
        if( 0 >= companyId || null == getAppCore().getAppDoc().mCompanyDetail )
        {
            getAppCore().showToast( getString( R.string.failed_not_found_company ) );
            return;
        }
        
        // Both COMPANY_OBJ_ADD and COMPANY_OBJ_EDIT are required; lacking either one shows the
        // same not-authorised toast.
        if( false == getAppCore().getAppAuth().isHaveAuthority( ModelAuthority.COMPANY_OBJ_ADD ) || false == getAppCore().getAppAuth().isHaveAuthority( ModelAuthority.COMPANY_OBJ_EDIT ) )
        {
            getAppCore().showToast( getString( R.string.failed_not_auth ) );
            return;
        }

        // 이 대행사는 발급 은행을 먼저 선택함
        if( 25 == companyDetail.vaccount_agency_cd )
        {
            // For this agency code the bank list opens instead of a confirmation. Tapping a bank
            // calls requestVaccountNewAssign straight away, so there is no separate OK step on
            // this path.
            showSettleBankDialog();
        }
        else
        {
            // Every other agency code asks for confirmation, and only OK sends the new-assign
            // request. Cancel does nothing.
            showMessageBox( getString( R.string.alert ), getString( R.string.text_vaccount_assign ), getString( R.string.cancel ), getString( R.string.ok ), new CustomDialogListener()
            {
                @Override
                public void onCancelClickListener()
                {
                }

                @Override
                public void onOkClickListener()
                {
                    requestVaccountNewAssign();
                }

                @Override
                public void onCenterClickListener()
                {
                }
            });
        }
    }

    // 가상계좌 일괄 삭제
    private void deleteVaccounts()
    {
        // Uses the same guards as tryAssignVaccount, except that the two authorities are checked
        // separately; each failure shows the same toast.
        if( 0 >= companyId || null == getAppCore().getAppDoc().mCompanyDetail )
        {
            getAppCore().showToast( getString( R.string.failed_not_found_company ) );
            return;
        }
        // 가상계좌 처리는 추가/수정 권한이 모두 있어야 함
        if( false == getAppCore().getAppAuth().isHaveAuthority( ModelAuthority.COMPANY_OBJ_ADD ) )
        {
            getAppCore().showToast( getString( R.string.failed_not_auth ) );
            return;
        }
        if( false == getAppCore().getAppAuth().isHaveAuthority( ModelAuthority.COMPANY_OBJ_EDIT ) )
        {
            getAppCore().showToast( getString( R.string.failed_not_auth ) );
            return;
        }


        // Nothing is sent until the user presses OK. The whole batch is built inside the OK
        // callback.
        showMessageBox(getString(R.string.alert), getString(R.string.text_vaccount_delete), getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener()
        {
            @Override
            public void onCancelClickListener()
            {
            }
            @Override
            public void onOkClickListener()
            {
                // All three counters are reset here so the completion check in
                // handleVaccountDeleteResult only counts replies from this batch.
                vaccountTotalCount = 0;
                vaccountDoneCount = 0;
                vaccountSuccessCount = 0;
                // The requesting user's name is read once and passed to every reset builder in the
                // loop.
                String reqCompanyUserName = getAppCore().getAppDoc().mLoginInfoHttp.company_user_name;

                // Counts entries with an empty number. These are never added to
                // vaccountTotalCount, so they cannot hold up completion and are only reported in
                // the message at the end.
                int checkEmpty = 0;
                // Walks the same mVaccountNewAssignInfo list that updateVaccountView reads after a
                // load. Every numbered entry gets one delete request chosen by its own agency
                // code.
                for( ObjVAccountNewAssignInfo.Item item : getAppCore().getAppDoc().mVaccountNewAssignInfo.getList() )
                {
                    if( false == TsUtil.isEmptyString( item.vaccount_num ) )
                    {
                        vaccountTotalCount++;

                        // The agency code picks one of three byte-encoded reset protocols, each
                        // built by its own builder class. Codes 25, 551 and 751 send a JSON
                        // object-delete instead, which is answered as VACCOUNT_OBJ_DEL. A code in
                        // no case sends nothing, but its entry is still counted in
                        // vaccountTotalCount.
                        int agencyCd = item.vaccount_agency_cd;
                        ProtocolHttpRest.HTTP protoType = null;
                        byte[] bytes = null;

                        switch( agencyCd )
                        {
                            case 1:
                                protoType = ProtocolHttpRest.HTTP.KICC_VACCOUNT_DELETE;
                                // The builder for code 1 takes the agency code, the account number
                                // and the requesting user.
                                bytes = ObjVAccountKICC.requestVAccountResetByte( CompanyDetailActivity.this, item.vaccount_agency_cd, item.vaccount_num, reqCompanyUserName );
                                break;
                            case 5:
                            case 452:
                            case 501:
                            case 602:
                            case 651:
                            case 702:
                            case 962:
                            case 1001:
                                protoType = ProtocolHttpRest.HTTP.KSNET_VACCOUNT_DELETE;
                                // The builder for this group also needs the account's bank code.
                                bytes = ObjVAccountKsNet.requestVAccountResetByte( CompanyDetailActivity.this, item.vaccount_agency_cd, item.vaccount_bank_code, item.vaccount_num, reqCompanyUserName );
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
                                protoType = ProtocolHttpRest.HTTP.WELCOME_VACCOUNT_DELETE;
                                // The builder for this group is given the assignee type, id, name,
                                // use purpose and extra_data_string instead of a bank code.
                                bytes = ObjVAccountWelcome.requestVAccountResetByte( CompanyDetailActivity.this, item.vaccount_agency_cd, item.assign_user_type_cd, item.assign_user_id, item.assign_user_name, item.assign_user_use_purpose, item.extra_data_string, reqCompanyUserName );
                                break;
                            case 25:
                            case 551:
                            case 751:
                                // 결제수단 객체 삭제 요청
                                requestVaccountObjDelete();
                                break;
                        }

                        // Only byte-built requests are sent here. Each reply comes back as one of
                        // the three *_VACCOUNT_DELETE procedures and raises vaccountDoneCount.
                        if( null != bytes )
                        {
                            getAppCore().onRequestByteData( protoType, null, bytes, false, null );
                        }
                    }
                    else
                    {
                        checkEmpty++;
                    }
                }

                // Reports entries that could not be deleted because they have no number. For
                // example, three such entries format the plural message with 3, one entry shows
                // the single message, and zero shows nothing.
                if( 1 < checkEmpty )
                {
                    showMessageBox( String.format( getString( R.string.failed_vaccount_del_cno_empty_array ), checkEmpty ) );
                }
                else if( 1 == checkEmpty )
                {
                    showMessageBox( getString( R.string.failed_vaccount_del_cno_empty_single ) );
                }
            }

            @Override
            public void onCenterClickListener()
            {

            }
        });
    }

    // 조직의 상위 Level 해당 리스트 갱신
    private void updateCompanyLevelList()
    {
        // Rebuilds the levels this company may take. Larger level numbers sit lower in the
        // hierarchy, and the loop runs from Level_0 up to Level_4.
        if( null == m_dlg_sel_list_company_level )
        {
            return;
        }

        // Cleared before refilling so repeated calls, for example after each parent pick, do not
        // pile up entries.
        m_dlg_sel_list_company_level.clear();

        // With no parent, only levels strictly below the login company's level are offered. For
        // example, a login level of 1 skips 0 (not a level-0 login) and 1 (not greater than 1),
        // leaving 2, 3 and 4.
        if( null == parentCompany || 0 >= parentCompany.company_id )
        {
            // Level 0 is kept only for a level-0 login. In this branch even that login drops it,
            // because 0 is not greater than 0.
            for( int i = 0; i <= ObjCompanyDetail.COMPANY_LEVEL.Level_4.getValue(); i++ )
            {
                // 플랫폼업체는 LEVEL 0 업체만 존재가 가능함.
                if( i == ObjCompanyDetail.COMPANY_LEVEL.Level_0.getValue() && getAppCore().getAppDoc().mLoginInfoHttp.sel_company_level_cd != ObjCompanyDetail.COMPANY_LEVEL.Level_0.getValue() )
                {
                    continue;
                }

                if( i <= getAppCore().getAppDoc().mLoginInfoHttp.sel_company_level_cd )
                {
                    continue;
                }

                m_dlg_sel_list_company_level.add( new ObjKeyStringPair( i, ObjCompanyDetail.getCompanyLevelString( this, i ) ) );
            }
        }
        else
        {
            // With a parent, a level must be at least the login level and strictly greater than
            // the parent's level. For example, login level 1 and parent level 2 give 3 and 4, and
            // a parent at level 4 gives an empty list.
            for( int i = 0; i <= ObjCompanyDetail.COMPANY_LEVEL.Level_4.getValue(); i++ )
            {
                // 플랫폼업체는 LEVEL 0 업체만 존재가 가능함.
                if( i == ObjCompanyDetail.COMPANY_LEVEL.Level_0.getValue() && getAppCore().getAppDoc().mLoginInfoHttp.sel_company_level_cd != ObjCompanyDetail.COMPANY_LEVEL.Level_0.getValue() )
                {
                    continue;
                }

                // Unlike the no-parent branch this test uses <, so the login company's own level
                // is allowed here when the parent sits above it.
                if( i < getAppCore().getAppDoc().mLoginInfoHttp.sel_company_level_cd )
                {
                    continue;
                }

                if( i <= parentCompany.company_level_cd )
                {
                    continue;
                }

                m_dlg_sel_list_company_level.add( new ObjKeyStringPair( i, ObjCompanyDetail.getCompanyLevelString( this, i ) ) );
            }
        }

        // Auto-selection only happens while registering. For an existing company the list is
        // rebuilt but selectedLevel and the level text are left as they were.
        if( 0 >= companyId )
        {
            // 등록시에는 리스트의 첫번째 값이 자동으로 선택되어야 함
            if( 0 < m_dlg_sel_list_company_level.size() )
            {
                // The first allowed entry is the smallest allowed level number, because the loop
                // adds levels in ascending order.
                selectedLevel = m_dlg_sel_list_company_level.get( 0 );
                levelView.setText( selectedLevel.value );
                if( getAppCore().getAppAuth().isHaveAuthority( ModelAuthority.COMPANY_OBJ_ADD ) )
                {
                    // Only this line enables the save button; bindViews only controls its
                    // visibility, and only when COMPANY_OBJ_ADD is held.
                    saveButton.setEnabled(true); // 저장 버튼 활성화
                }
            }
            else
            {
                // No level is allowed, so the text is cleared. selectedLevel keeps whatever it
                // held before.
                levelView.setText( "" );
                if( getAppCore().getAppAuth().isHaveAuthority( ModelAuthority.COMPANY_OBJ_ADD ) )
                {
                    // With add authority, level 4 becomes the only entry but is not selected, so
                    // the user has to choose it in the level dialog.
                    m_dlg_sel_list_company_level.add( new ObjKeyStringPair( 4, ObjCompanyDetail.getCompanyLevelString( this, 4 ) ) );
                }
            }
        }
    }

    // 날짜뷰에 지정된 날짜 텍스트 표시
    private void setDateText( TextView textView, int y, int m, int d )
    {
        // Stores the date for the next picker and shows it as yyyy-mm-dd. Callers pass a 1-based
        // month, converting from Calendar or DatePicker values first.
        dateValue = ( 10000 * y ) + ( 100 * m ) + d;
        textView.setText( String.format( "%04d-%02d-%02d", y, m, d ) );
    }

    // 회원업체 성별 선택 다이얼로그 출력
    private void showGenderDialog()
    {
        // Closes and drops any open shared dialog before building a new one, so only one picker is
        // open at a time.
        if( null != messageDialog )
        {
            if( messageDialog.isShowing() )
            {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }

        View dialogView = LayoutInflater.from( this ).inflate(R.layout.layout_listview, null );
        ListView listView = (ListView)dialogView.findViewById(R.id.lvw_item );
        // Rows come from the app-wide gender choice list, and the selection is resolved back
        // through the same list object.
        List<ObjKeyStringPair> dataArray = getAppCore().getAppDoc().mDlgSelListGenderType.getList();
        listView.setAdapter( new DlgKeyStringPairAdapter( getAppCore().getAppCurrentActivity(), dataArray ) );
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            public void onItemClick( AdapterView<?> parent, View v, int position, long id )
            {
                // The picker closes on the first tap. messageDialog is read without a null check
                // here because the dialog that owns this list set it.
                if( messageDialog.isShowing() )
                {
                    messageDialog.dismiss();
                    messageDialog = null;
                }

                // A row id of -1 is treated as an invalid row and only shows the failed-selection
                // message.
                if( -1 == (int)id )
                {
                    getAppCore().getAppCurrentActivity().showMessageBox( getString(R.string.failed_sel_item ) );
                    return;
                }

                // Resolves by the row id through getObject, not by list position, so it relies on
                // the adapter reporting the key as the id.
                selectedGender = getAppCore().getAppDoc().mDlgSelListGenderType.getObject( (int)id );
                getAppCore().getAppCurrentActivity().runOnUiThread( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        genderView.setText( selectedGender.value );
                    }
                } );
            }
        } );

        // OK only drops the reference; the choice itself is applied when a row is tapped, not when
        // OK is pressed.
        messageDialog = createMessageBox( getString(R.string.choose ), "", new CustomDialogListener()
        {
            @Override
            public void onCancelClickListener()
            {
            }
            @Override
            public void onOkClickListener()
            {
                messageDialog = null;
            }
            @Override
            public void onCenterClickListener()
            {
            }
        }, dialogView );
        // createMessageBox may return null, and then no dialog is shown.
        if( null != messageDialog )
        {
            messageDialog.show();
        }
    }

    // 조직 Level 선택 다이얼로그
    private void showLevelDialog()
    {
        // Same close-and-replace step as the other pickers.
        if( null != messageDialog )
        {
            if( messageDialog.isShowing() )
            {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }

        // With no allowed levels there is nothing to choose, so no dialog opens; see
        // updateCompanyLevelList for when the list is empty.
        if( 0 >= m_dlg_sel_list_company_level.size() )
        {
            return;
        }

        View dialogView = LayoutInflater.from( this ).inflate(R.layout.layout_listview, null );
        ListView listView = (ListView)dialogView.findViewById(R.id.lvw_item );
        List<ObjKeyStringPair> dataArray = m_dlg_sel_list_company_level;
        listView.setAdapter( new DlgKeyStringPairAdapter( getAppCore().getAppCurrentActivity(), dataArray ) );
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            public void onItemClick( AdapterView<?> parent, View v, int position, long id )
            {
                if( messageDialog.isShowing() )
                {
                    messageDialog.dismiss();
                    messageDialog = null;
                }

                // Indexed by position into the same list the adapter shows, so row and entry
                // always match.
                ObjKeyStringPair pair = m_dlg_sel_list_company_level.get( position );
                if( null == pair )
                {
                    getAppCore().getAppCurrentActivity().showMessageBox( getString(R.string.failed_sel_item ) );
                    return;
                }

                // Sets only the selection and text. Nothing is sent until saveCompany puts
                // selectedLevel.key into company_level_cd.
                selectedLevel = pair;
                levelView.setText( selectedLevel.value );
            }
        } );

        messageDialog = createMessageBox( getString(R.string.choose ), "", new CustomDialogListener()
        {
            @Override
            public void onCancelClickListener()
            {
            }
            @Override
            public void onOkClickListener()
            {
                messageDialog = null;
            }
            @Override
            public void onCenterClickListener()
            {
            }
        }, dialogView );
        if( null != messageDialog )
        {
            messageDialog.show();
        }
    }

    // 회원업체 상위조직 리스트 다이얼로그
    private void showParentCompanyDialog()
    {
        // The parent list must already be in mRegCompanyList; when it is absent the click does
        // nothing.
        if( null == getAppCore().getAppDoc().mRegCompanyList )
        {
            return;
        }

        String title = getString(R.string.title_activity_user_company_select2 );
        ArrayList<ObjRegCompanyList.Item> dataArray = getAppCore().getAppDoc().mRegCompanyList.getList();
        // Inflated against the app's current activity, the same activity that creates the box
        // below.
        View dialogView = LayoutInflater.from( getAppCore().getAppCurrentActivity() ).inflate(R.layout.layout_listview, null );
        ListView listView = (ListView)dialogView.findViewById(R.id.lvw_item );
        listView.setAdapter( new DlgRegCompanyListAdapter( this, dataArray ) );
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            public void onItemClick( AdapterView<?> parent, View v, int position, long id )
            {
                // This picker checks messageDialog for null before dismissing, unlike the gender,
                // level and state pickers.
                if( null != messageDialog )
                {
                    if( messageDialog.isShowing() )
                    {
                        messageDialog.dismiss();
                    }

                    messageDialog = null;
                }

                // Item ID에 index값이 들어옴
                if( -1 == (int)id )
                {
                    getAppCore().getAppCurrentActivity().showMessageBox( getString(R.string.failed_sel_item ) );
                    return;
                }

                // The parent is taken by row position from the live list, so it has the full item
                // with company_level_cd for the level rules.
                parentCompany = getAppCore().getAppDoc().mRegCompanyList.getList().get( position );

                // 상위 조직 변경정보에 따라 본 조직의 Level 선택 변경 가능 리스트도 변경가능 하므로 미리 처리해야 함
                getAppCore().getAppCurrentActivity().runOnUiThread( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if( null == parentCompanyView ) return;
                        parentCompanyView.setText( parentCompany.company_name );
                    }
                } );

                // A new parent changes which levels are allowed, so the list is rebuilt. For a new
                // company its first entry becomes the selection. applyCompanyDetail disables the
                // parent view, so this is reached only before a detail is loaded.
                updateCompanyLevelList();
            }
        } );

        messageDialog = getAppCore().getAppCurrentActivity().createMessageBox( title, "", new CustomDialogListener()
        {
            @Override
            public void onCancelClickListener()
            {
            }
            @Override
            public void onOkClickListener()
            {
                messageDialog = null;
            }
            @Override
            public void onCenterClickListener()
            {
            }
        }, dialogView );
        if( null != messageDialog )
        {
            messageDialog.show();
        }
    }

    // 날짜 선택 다이얼로그 출력
    private void showDatePicker( TextView dateView )
    {
        // Guard against a missing view.
        if( null == dateView ) return;

        // Unpacks dateValue: dividing by 10000 gives the year, the remainder divided by 100 gives
        // the month, and the remainder mod 100 gives the day.
        int y = dateValue / 10000;
        int m = ( dateValue % 10000 ) / 100;
        int d = dateValue % 100;

        // DatePickerDialog works with 0-based months, so the start month passes m-1 and the
        // callback adds 1 back before storing.
        DatePickerDialog picker = new DatePickerDialog( this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet( DatePicker view, int year, int month, int date )
            {
                setDateText( dateView, year, month+1, date );
            }
        }, y, m-1, d );
        picker.show();
    }

    // 회원업체 상태는 본인 업체 선택시에는 변경이 불가하도록 함
    private void showStateDialog()
    {
        // Dismisses the shared dialog even when the guard below then returns without opening a new
        // one.
        if( null != messageDialog )
        {
            if( messageDialog.isShowing() )
            {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }

        // Compared against mSelLoginCompany.company_id; a new company has id 0, so this only
        // blocks the login company itself.
        if( companyId == getAppCore().getAppDoc().mSelLoginCompany.company_id ) return;

        View dialogView = LayoutInflater.from( this ).inflate(R.layout.layout_listview, null );
        ListView listView = (ListView)dialogView.findViewById(R.id.lvw_item );
        // Uses the same state list that bindViews and applyCompanyDetail resolve codes from, so
        // keys match in all three places.
        List<ObjKeyStringPair> dataArray = getAppCore().getAppDoc().mDlgSelListCompanyState.getList();
        listView.setAdapter( new DlgKeyStringPairAdapter( getAppCore().getAppCurrentActivity(), dataArray ) );
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            public void onItemClick( AdapterView<?> parent, View v, int position, long id )
            {
                if( messageDialog.isShowing() )
                {
                    messageDialog.dismiss();
                    messageDialog = null;
                }

                if( -1 == (int)id )
                {
                    getAppCore().getAppCurrentActivity().showMessageBox( getString(R.string.failed_sel_item ) );
                    return;
                }

                // Resolved by row id through getObject, as in the gender picker.
                selectedState = getAppCore().getAppDoc().mDlgSelListCompanyState.getObject( (int)id );
                getAppCore().getAppCurrentActivity().runOnUiThread( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        stateView.setText( selectedState.value );
                    }
                } );
            }
        } );

        messageDialog = createMessageBox( getString(R.string.choose ), "", new CustomDialogListener()
        {
            @Override
            public void onCancelClickListener()
            {
            }
            @Override
            public void onOkClickListener()
            {
                messageDialog = null;
            }
            @Override
            public void onCenterClickListener()
            {
            }
        }, dialogView );
        if( null != messageDialog )
        {
            messageDialog.show();
        }
    }

    // 가상계좌 발급 은행 선택 다이얼로그
    private void showSettleBankDialog()
    {
        // Opened only from tryAssignVaccount for agency code 25. The bank rows come from
        // mDlgSelListVaccountSettleBank.
        String title = getString( R.string.dlg_title_vaccount_bank_select_settlebank );
        List<ObjKeyObjectPair> dataArray = getAppCore().getAppDoc().mDlgSelListVaccountSettleBank.getList();
        View dialogView = LayoutInflater.from( getAppCore().getAppCurrentActivity() ).inflate(R.layout.layout_listview, null );
        ListView listView = (ListView)dialogView.findViewById(R.id.lvw_item );
        listView.setAdapter( new DlgKeyObjectPairAdapter( this, dataArray ) );
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            public void onItemClick( AdapterView<?> parent, View v, int position, long id )
            {
                if( null != messageDialog )
                {
                    if( messageDialog.isShowing() )
                    {
                        messageDialog.dismiss();
                    }

                    messageDialog = null;
                }

                // Item ID에 index값이 들어옴
                if( -1 == (int)id )
                {
                    getAppCore().getAppCurrentActivity().showMessageBox( getString(R.string.failed_sel_item ) );
                    return;
                }

                // Taken by position from the live list. Its obj and value become
                // req_assign_bank_cd and req_assign_bank_nm.
                selectedSettleBank = getAppCore().getAppDoc().mDlgSelListVaccountSettleBank.getList().get( position );

                // Picking a bank sends the new-assign request at once; the dialog's OK button is
                // not involved.
                requestVaccountNewAssign();
            }
        } );

        messageDialog = getAppCore().getAppCurrentActivity().createMessageBox( title, "", new CustomDialogListener()
        {
            @Override
            public void onCancelClickListener()
            {
            }
            @Override
            public void onOkClickListener()
            {
                messageDialog = null;
            }
            @Override
            public void onCenterClickListener()
            {
            }
        }, dialogView );
        if( null != messageDialog )
        {
            messageDialog.show();
        }
    }

    private boolean validateNotEmpty( EditText editor, String failText )
    {
        // Returns true when the check fails, so callers write if (validateNotEmpty(...)) return. A
        // null editor also returns true, which stops the save.
        if( null == editor ) return true;
        // Surrounding whitespace is trimmed, so a field holding only spaces fails like an empty
        // one.
        String text = editor.getText().toString().trim();
        if( TsUtil.isEmptyString( text ) )
        {
            getAppCore().showToast( failText );
            // Focus moves to the failing field so the user lands on it after the toast.
            editor.requestFocus();
            return true;
        }
        else
        {
            return false;
        }
    }

    private void setupToolbar()
    {
        // The layout's Toolbar replaces the action bar. Its built-in title, logo and home
        // affordances are turned off and the custom toolbar_title view is used instead.
        Toolbar actionBar = findViewById( R.id.toolbar );
        setSupportActionBar( actionBar );

        ActionBar actionBarHelper = getSupportActionBar();
        if( null != actionBarHelper )
        {
            actionBarHelper.setDisplayUseLogoEnabled(false);
            actionBarHelper.setDisplayShowTitleEnabled(false);
            actionBarHelper.setDisplayShowHomeEnabled(false);
            actionBarHelper.setDisplayHomeAsUpEnabled(false);

            // Existing company with COMPANY_OBJ_EDIT gets the update title, without it the
            // view-only title, and a new company gets the save title. companyId must already be
            // read, which onCreate does before calling this.
            if( 0 < companyId )
            {
                if( getAppCore().getAppAuth().isHaveAuthority( ModelAuthority.COMPANY_OBJ_EDIT ) )
                {
                    ((TextView)actionBar.findViewById( R.id.toolbar_title )).setText( R.string.title_activity_company_update );
                }
                else
                {
                    ((TextView)actionBar.findViewById( R.id.toolbar_title )).setText( R.string.title_activity_company_view );
                }
            }
            else
            {
                ((TextView)actionBar.findViewById( R.id.toolbar_title )).setText( R.string.title_activity_company_save );
            }

            // The back area is a LinearLayout routed to onClick, where it is handled the same as
            // the close button.
            LinearLayout backBtn = actionBar.findViewById( R.id.toolbar_btn_back );
            backBtn.setOnClickListener( this );
        }
    }

    private void bindViews()
    {
        // Binds every form view once. onCreate calls this before requestCompanyLoad so the views
        // exist when the detail arrives.
        parentCompanyView = (TextView)findViewById(R.id.tvw_company_company );
        levelView = (TextView)findViewById( R.id.tvw_company_level );
        stateView = (TextView)findViewById( R.id.tvw_company_state );

        companyNameEdit = (EditText)findViewById( R.id.edt_company_name );
        companyNumEdit = (EditText)findViewById( R.id.edt_company_num );
        contactNumEdit = (EditText)findViewById( R.id.edt_company_contact_num );
        faxNumEdit = (EditText)findViewById( R.id.edt_company_fax_num );
        homepageEdit = (EditText)findViewById( R.id.edt_company_hompage );
        managerNameEdit = (EditText)findViewById( R.id.edt_company_manager );
        managerContactEdit = (EditText)findViewById( R.id.edt_company_manager_contact_num );
        managerEmailEdit = (EditText)findViewById( R.id.edt_company_manager_email );
        bizNameEdit = (EditText)findViewById( R.id.edt_company_business_name );
        bizNumEdit = (EditText)findViewById( R.id.edt_company_business_num );
        bizTypeEdit = (EditText)findViewById( R.id.edt_company_sector );
        bizConditionEdit = (EditText)findViewById( R.id.edt_company_business );
        ceoNameEdit = (EditText)findViewById( R.id.edt_company_ceo_name );
        genderView = (TextView)findViewById( R.id.tvw_change_gender_type );
        ceoBirthdayEdit = (EditText)findViewById(R.id.edt_company_ceo_birthday );
        bizEmailEdit = (EditText)findViewById( R.id.edt_company_business_email );
        locateAddressEdit = (EditText)findViewById( R.id.edt_company_locate_name );
        addressView = (TextView)findViewById(R.id.tvw_company_address );
        roadAddressView = (TextView)findViewById(R.id.tvw_company_road_address );
        locateMemoEdit = (EditText)findViewById( R.id.edt_company_locate_memo );
        keyphoneEdit = (EditText)findViewById( R.id.edt_company_keyphone );
        bankNameEdit = (EditText)findViewById( R.id.edt_company_bank_name );
        bankAccountEdit = (EditText)findViewById( R.id.edt_company_bank_account );
        bankOwnerEdit = (EditText)findViewById( R.id.edt_company_bank_owner );
        bankOutCheck = (CheckBox)findViewById( R.id.chk_company_bank_out );
        memoEdit = (EditText)findViewById( R.id.edt_company_memo );
        reqAuthorityNumEdit = (EditText)findViewById( R.id.edt_req_authority_number );
        reqAuthorityLayout = (LinearLayout)findViewById( R.id.lay_req_authority_number );
        regDateView = (TextView)findViewById( R.id.tvw_reg_datetime );
        delDateView = (TextView)findViewById( R.id.tvw_del_datetime );
        dateClearButton = (ImageButton)findViewById( R.id.btn_date_clear );
        vaccountNumView = (TextView)findViewById( R.id.tvw_vaccount_num );
        vaccountAssignButton = (Button)findViewById( R.id.btn_vaccount_assign );
        vaccountDeleteButton = (Button)findViewById( R.id.btn_vaccount_delete );
        saveButton = (Button)findViewById( R.id.btn_company_save );

        // All taps go to this activity's onClick and are told apart by view id.
        parentCompanyView.setOnClickListener( this );
        levelView.setOnClickListener( this );
        stateView.setOnClickListener( this );
        genderView.setOnClickListener( this );
        findViewById( R.id.tvw_company_locate_search ).setOnClickListener( this );
        saveButton.setOnClickListener( this );
        vaccountAssignButton.setOnClickListener( this );
        vaccountDeleteButton.setOnClickListener( this );
        findViewById( R.id.tvw_req_authority_num_send ).setOnClickListener( this );

        Button closeButton = (Button)findViewById( R.id.btn_close );
        closeButton.setOnClickListener( this );
        delDateView.setOnClickListener( this );
        dateClearButton.setOnClickListener( this );

        // A new company shows Save only with COMPANY_OBJ_ADD, and an existing one only with
        // COMPANY_OBJ_EDIT. Without it the button is GONE and cannot be reached.
        if(companyId == 0) // 조직신규
        {
            if( getAppCore().getAppAuth().isHaveAuthority( ModelAuthority.COMPANY_OBJ_ADD ) )
            {
                saveButton.setVisibility( View.VISIBLE );
            }
            else
            {
                saveButton.setVisibility( View.GONE );
            }
        }
        else
        {
            if( getAppCore().getAppAuth().isHaveAuthority( ModelAuthority.COMPANY_OBJ_EDIT ) )
            {
                saveButton.setVisibility( View.VISIBLE );
            }
            else
            {
                saveButton.setVisibility( View.GONE );
            }
        }

        // The first state entry is the default for a new company. A loaded detail overwrites it
        // with the stored state code.
        selectedState = getAppCore().getAppDoc().mDlgSelListCompanyState.getObject( 0 );
        if( null != selectedState )
        {
            stateView.setText( selectedState.value );
        }

        // Shows the login company as the default parent until a detail load or a parent pick
        // replaces it.
        parentCompanyView.setText( parentCompany.company_name );
        Calendar calendar = Calendar.getInstance();
        // The registration date shows today. Calendar months are 0-based, hence +1, and this also
        // sets dateValue, so the first deletion-date picker opens on today.
        setDateText( regDateView, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH) );
    }

    // 프로토콜 응답 처리
    private void handleProtocolResult( IAppNotify.APP_NOTIFY eNotify, Object object )
    {
        // A null payload carries no procedure name and is ignored.
        if( null == object ) return;

        // Routes by procedure name. Each handler reads its own shared app-document field, and none
        // of them reads the protocol object again.
        ProtocolHttpRest protocol = (ProtocolHttpRest) object;
        switch( protocol.getProcName() )
        {
            case COMPANY_OBJ_SAVE:
                handleCompanySaveResult();
                break;
            case COMPANY_OBJ_LOAD:
                applyCompanyDetail();
                break;
            case MAP_SEARCH_API:
                showMapSearchResult();
                break;
            case KICC_VACCOUNT_ASSIGN:
            case WELCOME_VACCOUNT_ASSIGN:
                handleVaccountResult();
                break;
            // This assign reply is not handled directly: a non-cancelable notice shows for two
            // seconds and then handleVaccountResult runs.
            case KSNET_VACCOUNT_ASSIGN:
                showAliveReceiveDialog();
                break;
            // All three delete replies go to one handler, which counts them against the batch
            // started in deleteVaccounts.
            case KICC_VACCOUNT_DELETE:
            case WELCOME_VACCOUNT_DELETE:
            case KSNET_VACCOUNT_DELETE:
                handleVaccountDeleteResult();
                break;
            case VACCOUNT_NEW_ASSIGN_INFO:
                handleNewAssignInfo();
                break;
            case VACCOUNT_OBJ_LOAD:
                updateVaccountView();
                break;
            case VACCOUNT_OBJ_DEL:
                handleVaccountObjDelResult();
                break;
            case TCM_AUTHORITY_TARGET_REQUEST:
                handleAuthorityTargetResult();
                break;
        }
    }

    // 조직 상세정보 조회 결과 화면 반영
    private void applyCompanyDetail()
    {
        // Clears the waiting flag and loading indicator before the null check, so a missing result
        // still unblocks the screen.
        setWaitHttpRes( false );
        displayLoading( false );

        if( null == getAppCore().getAppDoc().mCompanyDetail ) return;

        ObjCompanyDetail company = getAppCore().getAppDoc().mCompanyDetail;

        // Builds a parent item from the detail's parent id, name and level with zero coordinates,
        // so the level rules use the real parent's level. The level list is rebuilt but nothing is
        // auto-selected, because companyId is above zero.
        parentCompany = new ObjRegCompanyList.Item( company.company_parent_id, company.company_parent_name, company.company_parent_level_cd, 0.0, 0.0, 0 );
        updateCompanyLevelList();

        parentCompanyView.setText( parentCompany.company_name );
        // The parent is fixed once a company exists. The disabled view no longer sends clicks to
        // the parent dialog.
        parentCompanyView.setEnabled(false);
        companyNameEdit.setText( company.company_name );
        companyNumEdit.setText( company.company_num );
        contactNumEdit.setText( company.tel_num );
        faxNumEdit.setText( company.fax_num );
        homepageEdit.setText( company.homepage );
        managerNameEdit.setText( company.manager_name );
        managerContactEdit.setText( company.manager_contact_num );
        managerEmailEdit.setText( company.manager_email );
        bizNameEdit.setText( company.biz_name );
        bizNumEdit.setText( company.biz_num );
        bizTypeEdit.setText( company.biz_type );
        bizConditionEdit.setText( company.biz_condition );
        ceoNameEdit.setText( company.biz_ceo_name );

        ceoBirthdayEdit.setText( company.biz_ceo_birthdate );
        bizEmailEdit.setText( company.biz_email );
        locateAddressEdit.setText( company.locate_address );

        // The address view holds the saved address and is what saveCompany sends.
        // locateAddressEdit above only seeds the search keyword.
        addressView.setText( company.locate_address );
        roadAddressView.setText( company.locate_alternative_address );

        locateMemoEdit.setText( company.locate_memo );
        keyphoneEdit.setText( company.keyphone_recv_line_num );
        bankNameEdit.setText( company.account_bank_name );
        bankAccountEdit.setText( company.account_num );
        bankOwnerEdit.setText( company.account_person_name );
        regDateView.setText( company.reg_datetime );
        delDateView.setText(company.del_datetime);
        memoEdit.setText( company.memo );

        // For the login company itself, state and deletion date cannot be changed and the clear
        // button is hidden; any other company gets all three enabled.
        if( companyId == getAppCore().getAppDoc().mSelLoginCompany.company_id ) // 본인업체 선택시에는 변경이 불가하도록 함
        {
            stateView.setEnabled( false );
            delDateView.setEnabled( false );
            dateClearButton.setVisibility( View.GONE );
        }
        else
        {
            stateView.setEnabled( true );
            delDateView.setEnabled( true );
            dateClearButton.setVisibility( View.VISIBLE );
        }

        // The gender code is resolved through the gender list. When no entry matches,
        // selectedGender is null and saving sends 0.
        selectedGender = getAppCore().getAppDoc().mDlgSelListGenderType.getObject( company.biz_ceo_gender_type );
        if( null != selectedGender )
        {
            genderView.setText( selectedGender.value );
        }
        
        // selectedLevel comes from the full level list, not the restricted one, so saving keeps
        // the stored level unless the user picks another. The text comes from the switch, and
        // codes outside 0 to 4 leave it unchanged.
        selectedLevel = getAppCore().getAppDoc().mDlgSelListCompanyLevel.getObject( company.company_level_cd );
        switch( company.company_level_cd )
        {
            case 0:
                levelView.setText( getString( R.string.company_level_0_name ) );
                break;
            case 1:
                levelView.setText( getString( R.string.company_level_1_name ) );
                break;
            case 2:
                levelView.setText( getString( R.string.company_level_2_name ) );
                break;
            case 3:
                levelView.setText( getString( R.string.company_level_3_name ) );
                break;
            case 4:
                levelView.setText( getString( R.string.company_level_4_name ) );
                break;
        }

        selectedState = getAppCore().getAppDoc().mDlgSelListCompanyState.getObject( company.state_cd );
        if( null != selectedState )
        {
            stateView.setText( selectedState.value );
        }
        saveButton.setText( getString( R.string.button_company_update ) );
        
        // Stored coordinates are kept, so saving without a new map search passes the coordinate
        // check as long as both are above zero.
        locateX = company.locate_crypt_x;
        locateY = company.locate_crypt_y;
        // Bit test on company_config_flag; any non-zero result checks the box.
        bankOutCheck.setChecked( ( company.company_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.ACCOUNT_WITHDRAW.getValue() ) > 0 );
        // The authority-number row is shown only when the level-1 company's config flag has the
        // SMS bit set.
        if( 0 < ( company.company_level_1_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_SMS_AUTHORITY_INFO_CHANGE.getValue() ) )
        {
            reqAuthorityLayout.setVisibility( View.VISIBLE );
        }
        else
        {
            reqAuthorityLayout.setVisibility( View.GONE );
        }

        // From here the virtual-account methods have the level ids and agency code they need.
        companyDetail = company;

        // 본인 업체를 열람하는 경우, Level 0/1 업체이거나 브랜드로 쓰이는 Level 2 업체일 때만 계좌출금 설정이 가능함.
        if( company.company_id == getAppCore().getAppDoc().getLoginCompanyId()
                && getAppCore().getAppDoc().getLoginCompanyId() != companyDetail.company_level_0_id
                && getAppCore().getAppDoc().getLoginCompanyId() != companyDetail.company_level_1_id
                && ( 0 >= ( company.company_level_2_config_extend_flag & ObjCompanyDetail.COMPANY_CONFIG_EXTEND_FLAG.IS_USE_COMPANY_LEVEL_2_AS_BRAND.getValue() ) || getAppCore().getAppDoc().getLoginCompanyId() != company.company_level_2_id )
        )
        {
            // Only reached when the login company views itself and is not the level-0 or level-1
            // company, and is not a level-2 company used as a brand, per the condition above.
            bankOutCheck.setEnabled(false);
        }
        else
        {
            bankOutCheck.setEnabled(true);
        }

        // 가상계좌 정보 조회
        loadVaccountObject();
    }

    // 맵서치 결과 모달 다이얼로그 (내검색만 해당)
    private void showMapSearchResult()
    {
        // Reset before any early return so a failed or empty search does not leave the screen
        // blocked.
        setWaitHttpRes( false );
        displayLoading( false );

        if( null == getAppCore().getAppDoc().mMapSearchList ) return;

        // An empty result list shows a toast instead of an empty dialog.
        if( 0 >= getAppCore().getAppDoc().mMapSearchList.getList().size() )
        {
            getAppCore().showToast( getString(R.string.empty_result_data ) );
            return;
        }

        View dialogView = LayoutInflater.from( this ).inflate(R.layout.layout_listview, null );
        DlgMapSearchAdapter adapter = new DlgMapSearchAdapter( this, getAppCore().getAppDoc().mMapSearchList.getList() );

        ListView listView = (ListView)dialogView.findViewById(R.id.lvw_item );
        listView.setAdapter( adapter );
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            public void onItemClick( AdapterView<?> parent, View v, int position, long id )
            {
                // As in the other pickers, the first tap closes the dialog.
                if( messageDialog.isShowing() )
                {
                    messageDialog.dismiss();
                    messageDialog = null;
                }

                // Picked by position from the same list the adapter was built from.
                ObjMapSearchList.Item item = getAppCore().getAppDoc().mMapSearchList.getList().get( position );

                // 내검색시 처리함.
                if( 0 == searchMode )
                {
                    // The chosen place supplies coordinates, both address forms and its name as
                    // the location memo, which saveCompany later sends.
                    locateY = item.y;
                    locateX = item.x;
                    addressView.setText( item.address );
                    roadAddressView.setText( item.road_address );

                    locateMemoEdit.setText( item.name );
                }
            }
        } );

        messageDialog = createMessageBox( getString(R.string.search ), "", new CustomDialogListener()
        {
            @Override
            public void onCancelClickListener()
            {
            }
            @Override
            public void onOkClickListener()
            {
                messageDialog = null;
            }
            @Override
            public void onCenterClickListener()
            {
            }
        }, dialogView );
        if( null != messageDialog )
        {
            messageDialog.show();
        }
    }

    // 조직 권한번호 발송 요청 결과처리
    private void handleAuthorityTargetResult()
    {
        // Clears waiting and loading first, then returns if the shared result is missing.
        setWaitHttpRes( false );
        displayLoading( false );

        if( null == getAppCore().getAppDoc().mProcedureResult ) return;

        ObjProcedureResult procedureResult = getAppCore().getAppDoc().mProcedureResult;
        // Only a positive ret_cd starts the cooldown; a failed send lets the user try again at
        // once.
        if( 0 < procedureResult.ret_cd )
        {
            lastAuthSendTime = TsUtil.getCurrentTimeStampSecond();
        }
        // The server message is shown whether or not the request succeeded, as long as it is not
        // empty.
        if( 0 < procedureResult.ret_msg.length() )
        {
            showMessageBox( procedureResult.ret_msg );
        }
        // Cleared so the next procedure reply is not mistaken for this one.
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    // 가상계좌 Alive 수신 다이얼 로그
    private void showAliveReceiveDialog()
    {
        // Built on the current activity with no title. It cannot be cancelled, so the user waits
        // the full delay.
        AlertDialog.Builder builder = new AlertDialog.Builder( getAppCore().getAppCurrentActivity() );
        String message = getString( R.string.alive_receive_message );
        builder.setMessage( message );
        AlertDialog dialog = builder.create();
        dialog.setTitle( "" );
        dialog.setCancelable( false );
        dialog.show();

        // A Handler created without arguments posts to this thread's looper, and the 2000 ms delay
        // runs the result step on the same thread that showed the dialog.
        Handler handler = new Handler();
        handler.postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                dialog.dismiss();

                // 가상계좌 결과 처리
                handleVaccountResult();
            }
        }, 2000L );
    }

    // 조직 저장 결과 핸들!
    private void handleCompanySaveResult()
    {
        // A positive ret_cd means the save succeeded; the server message is shown in both cases.
        setWaitHttpRes( false );
        displayLoading( false );

        if( null == getAppCore().getAppDoc().mProcedureResult ) return;
        ObjProcedureResult procedureResult = getAppCore().getAppDoc().mProcedureResult;
        int retCd = procedureResult.ret_cd;
        String retMsg = procedureResult.ret_msg;
        if( 0 < retCd )
        {
            showMessageBox( retMsg, new CustomDialogListener()
            {
                @Override
                public void onCancelClickListener()
                {
                }
                @Override
                public void onOkClickListener()
                {
                    // Runs only after OK on the success box. It flags the company list as changed,
                    // drops the cached mCompanyList so it is fetched again, and leaves the screen.
                    getAppCore().getAppDoc().setCompanyListChange( true );
                    getAppCore().getAppDoc().mProcedureResult = null;
                    getAppCore().getAppDoc().mCompanyList = null; // 업체사용자 관리 조직리스트 재조회 해야함.
                    onBackPressed();
                }
                @Override
                public void onCenterClickListener()
                {
                }
            });
        }
        else
        {
            // On failure the screen stays open with all edits kept; the result is cleared so it is
            // not reused.
            showMessageBox( retMsg );
            getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    // 가상계좌 결과처리
    private void handleVaccountResult()
    {
        // Called directly for two assign replies and after the two-second notice for the third.
        // With no result object it only hides the loading indicator.
        displayLoading( false );
        if( null != getAppCore().getAppDoc().mVaccountResult )
        {
            // 웰컴/KICC 가상계좌 결과처리 (해지나 할당 모두 결과 코드를 0000 으로 처리)
            ObjVAccountResult vaccountResult = getAppCore().getAppDoc().mVaccountResult;
            // "0000" is the success code; success reloads the account so the view shows the new
            // number.
            if( vaccountResult.ret_cd.equals( "0000" ) )
            {
                // 결과 체크 상세조회
                loadVaccountObject();
            }
            else
            {
                showMessageBox( vaccountResult.ret_msg );
                getAppCore().getAppDoc().mVaccountResult = null;
            }
        }
    }

    // 가상계좌 해지 결과처리
    private void handleVaccountDeleteResult()
    {
        // Counted before the null check, so a reply with no result still moves the batch toward
        // completion, counted as a failure.
        vaccountDoneCount++;

        displayLoading( false );
        if( null != getAppCore().getAppDoc().mVaccountResult )
        {
            // 웰컴/KICC 가상계좌 결과처리 (해지나 할당 모두 결과 코드를 0000 으로 처리)
            if( getAppCore().getAppDoc().mVaccountResult.ret_cd.equals( "0000" ) )
            {
                vaccountSuccessCount++;
            }
        }
        // Cleared after every reply so the next reply in the batch is judged on its own result.
        getAppCore().getAppDoc().mVaccountResult = null;

        // Only the final reply reloads the account and reports failures. For example, total 3 with
        // 1 success gives 2 failures and the plural message formatted with 2; total 3 with 2
        // successes gives the single message.
        if( vaccountTotalCount == vaccountDoneCount )
        {
            // 결과 체크 상세조회
            loadVaccountObject();
            if( vaccountSuccessCount < vaccountTotalCount )
            {
                String msg = null;
                if( 1 < ( vaccountTotalCount - vaccountSuccessCount ) )
                {
                    msg = String.format( getString( R.string.failed_vaccount_delete_array ), vaccountTotalCount - vaccountSuccessCount );
                }
                else if( 1 == ( vaccountTotalCount - vaccountSuccessCount ) )
                {
                    msg = getString( R.string.failed_vaccount_delete_single );
                }
                else
                {
                    return;
                }

                showMessageBox( msg );
            }
        }
    }

    // 가상계좌 새방식 할당정보
    private void handleNewAssignInfo()
    {
        // Reply to requestVaccountNewAssign. Only the first listed item is used to start the
        // agency-specific assignment.
        displayLoading( false );
        selectedVaccountItem = null;
        if( null != getAppCore().getAppDoc().mVaccountNewAssignInfo )
        {
            if( 0 < getAppCore().getAppDoc().mVaccountNewAssignInfo.getList().size() )
            {
                selectedVaccountItem = getAppCore().getAppDoc().mVaccountNewAssignInfo.getList().get( 0 );
            }
        }

        if( null != selectedVaccountItem )
        {
            int agencyCd = selectedVaccountItem.vaccount_agency_cd;
            String vaccountNum = selectedVaccountItem.vaccount_num;
            String vaccountBankCode = selectedVaccountItem.vaccount_bank_code;
            // Read from extra_data_int64 and passed only to the builder for the last group below,
            // which rejects zero.
            long vacntNm = selectedVaccountItem.extra_data_int64;
            int assignUserTypeCd = ObjVAccountNewAssignInfo.ASSIGN_USER_TYPE.COMPANY.getValue();
            int assignUserId = companyId;
            String assignUserName = selectedVaccountItem.assign_user_name;
            String assignUserUsePurpose = selectedVaccountItem.assign_user_use_purpose;
            String reqCompanyUserName = getAppCore().getAppDoc().mLoginInfoHttp.company_user_name;

            // A non-zero agency code that differs from the company's configured agency is refused,
            // and so is code 0. Both checks run before any request is built.
            if( 0 != agencyCd && companyDetail.vaccount_agency_cd != agencyCd )
            {
                showMessageBox( getString( R.string.failed_not_vaccount_other ) );
                return;
            }

            if( 0 == agencyCd )
            {
                showMessageBox( getString( R.string.failed_not_vaccount_system ) );
                return;
            }

            ProtocolHttpRest.HTTP protoType = null;
            byte[] bytes = null;

            // Decides how assignment finishes for each agency code. Three groups build a byte
            // request, codes 25, 551 and 751 only check the number and reload, and unlisted codes
            // send nothing.
            switch( selectedVaccountItem.vaccount_agency_cd )
            {
                case 1:
                    protoType = ProtocolHttpRest.HTTP.KICC_VACCOUNT_ASSIGN;
                    bytes = ObjVAccountKICC.requestVAccountAssignByte( this, agencyCd, vaccountNum, assignUserTypeCd, assignUserId, assignUserName, assignUserUsePurpose, reqCompanyUserName );
                    break;
                case 25:
                case 551:
                    // An empty number stops with a message; otherwise the account is only reloaded
                    // and bytes stays null, so no assign request is sent.
                    if( 0 >= selectedVaccountItem.vaccount_num.length() )
                    {
                        showMessageBox( getString(R.string.failed_vaccount_length_0));
                        return;
                    }
                    loadVaccountObject();
                    break;
                case 751:
                    if( 0 >= selectedVaccountItem.vaccount_num.length() )
                    {
                        showMessageBox( getString(R.string.failed_vaccount_length_0));
                        return;
                    }
                    loadVaccountObject();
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
                    protoType = ProtocolHttpRest.HTTP.WELCOME_VACCOUNT_ASSIGN;
                    bytes = ObjVAccountWelcome.requestVAccountAssignByte( this, agencyCd, vaccountNum, assignUserTypeCd, assignUserId, assignUserName, assignUserUsePurpose, reqCompanyUserName );
                    break;
                case 5:
                case 452:
                case 501:
                case 602:
                case 651:
                case 702:
                case 962:
                case 1001:
                    // In this group a number longer than four characters, or an extra_data_int64
                    // of zero, shows a message and reloads the account once OK is pressed. Only a
                    // number of at most four characters with a non-zero value builds the request.
                    if( 4 < vaccountNum.length() )
                    {
                        showMessageBox( getString( R.string.failed_vaccount_num ), new CustomDialogListener()
                        {
                            @Override
                            public void onCancelClickListener()
                            {
                            }

                            @Override
                            public void onOkClickListener()
                            {
                                loadVaccountObject();
                            }

                            @Override
                            public void onCenterClickListener()
                            {
                            }
                        } );
                        return;
                    }
                    if( 0L == vacntNm )
                    {
                        showMessageBox( getString( R.string.failed_vaccount_num_dup ), new CustomDialogListener()
                        {
                            @Override
                            public void onCancelClickListener()
                            {
                            }

                            @Override
                            public void onOkClickListener()
                            {
                                loadVaccountObject();
                            }

                            @Override
                            public void onCenterClickListener()
                            {
                            }
                        } );
                        return;
                    }
                    protoType = ProtocolHttpRest.HTTP.KSNET_VACCOUNT_ASSIGN;
                    // This builder receives the long value and the bank code in addition to the
                    // common assignee fields.
                    bytes = ObjVAccountKsNet.requestVAccountAssignByte( this, vacntNm, agencyCd, vaccountNum, vaccountBankCode, assignUserTypeCd, assignUserId, assignUserName, assignUserUsePurpose, reqCompanyUserName );
                    break;
            }

            // The loading indicator is turned on again only when a request is really sent, because
            // it was turned off at the top of this method.
            if( null != bytes )
            {
                displayLoading( true );
                getAppCore().onRequestByteData( protoType, null, bytes, false, null );
            }
        }
    }

    // 결제수단 객체 해지결과 처리
    private void handleVaccountObjDelResult()
    {
        // Reply to requestVaccountObjDelete, reached from the bulk delete for codes 25, 551 and
        // 751.
        displayLoading( false );
        selectedVaccountItem = null;
        if( null != getAppCore().getAppDoc().mProcedureResult )
        {
            ObjProcedureResult vaccountResult = getAppCore().getAppDoc().mProcedureResult;
            // A positive ret_cd reloads the account; otherwise the server message is shown. The
            // result is cleared either way.
            if( 0 < vaccountResult.ret_cd )
            {
                // 결과 체크 상세조회
                loadVaccountObject();
            }
            else
            {
                showMessageBox( vaccountResult.ret_msg );
            }
            getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    /**
     * Draws the account loaded by loadVaccountObject and switches between the assign and delete
     * buttons.
     */
    private void updateVaccountView()
    {
        displayLoading( false );
        selectedVaccountItem = null;

        if( null != getAppCore().getAppDoc().mVaccountNewAssignInfo )
        {
            // 리스트의 0번째 객체만 사용
            if( 0 < getAppCore().getAppDoc().mVaccountNewAssignInfo.getList().size() )
            {
                selectedVaccountItem = getAppCore().getAppDoc().mVaccountNewAssignInfo.getList().get( 0 );
            }
        }

        if( null != selectedVaccountItem )
        {
            // A bank name is appended in parentheses when present; for example, number "123" with
            // bank "B" shows "123 (B)".
            String vaccountNum = selectedVaccountItem.vaccount_num;
            if( false == TsUtil.isEmptyString( selectedVaccountItem.vaccount_bank_name ) )
            {
                vaccountNum = String.format("%s (%s)", vaccountNum, selectedVaccountItem.vaccount_bank_name );
            }
            vaccountNumView.setText( vaccountNum );
            // An account with a number offers delete only. Every other case falls through to offer
            // assign only.
            if( false == TsUtil.isEmptyString( selectedVaccountItem.vaccount_num ) )
            {
                vaccountAssignButton.setVisibility( View.GONE );
                vaccountDeleteButton.setVisibility( View.VISIBLE );
                return;
            }
        }
        else
        {
            // With no item at all the number text is cleared before the assign button is shown.
            vaccountNumView.setText( "" );
        }

        vaccountAssignButton.setVisibility( View.VISIBLE );
        vaccountDeleteButton.setVisibility( View.GONE );
    }

    // 조직 권한번호 전송
    private void requestAuthorityNumber()
    {
        // Only an existing company can receive an authority number, since the request targets
        // companyId.
        if( 0 >= companyId ) return;

        int nowTime = TsUtil.getCurrentTimeStampSecond();
        // Requests within 120 seconds of the last accepted one are refused. For example, a last
        // send at 1000 and now at 1100 gives 100 and is blocked, while now at 1121 gives 121 and
        // is allowed.
        if( 0 < lastAuthSendTime && 120 >= nowTime - lastAuthSendTime )
        {
            showMessageBox( getString( R.string.failed_authority_already_send_num ) );
            return;
        }

        displayLoading( true );
        setWaitHttpRes( true );

        // Targets this company with the companyDataChange tag. The reply is
        // TCM_AUTHORITY_TARGET_REQUEST and handleAuthorityTargetResult stamps the time.
        String[] body =
                {
                        "req_target_type_cd="+ AppDefine.TARGET_TYPE.COMPANY.getValue(),
                        "req_target_id="+companyId,
                        "req_tag=companyDataChange"
                };
        // 권한번호 발송 요청
        getAppCore().onRequestJsonData( ProtocolHttpRest.HTTP.TCM_AUTHORITY_TARGET_REQUEST, null, body, null, false, null );
    }

    // 조직상세 Get요청!
    private void requestCompanyLoad()
    {
        // Nothing to load for a new company.
        if( 0 >= companyId ) return;

        setWaitHttpRes( true );
        displayLoading( true );

        // The company id is the only body field. The reply COMPANY_OBJ_LOAD fills mCompanyDetail
        // and runs applyCompanyDetail.
        String[] body =
                {
                    "company_id="+companyId
                };

        getAppCore().onRequestJsonData( ProtocolHttpRest.HTTP.COMPANY_OBJ_LOAD, null, body, null, false, null );
    }

    // 조직 저장
    private void saveCompany()
    {
        // A parent is required because company_parent_id is taken from it.
        if( null == parentCompany )
        {
            getAppCore().showToast( getString( R.string.failed_not_company ) );
            return;
        }

        // Required fields are checked in this order, and the first blank one gets the toast and
        // focus. Fax, homepage, manager and bank fields may stay empty.
        if( validateNotEmpty( companyNameEdit, getString(R.string.fail_company_name_empty) ) ) return;
        if( validateNotEmpty( bizNameEdit, getString(R.string.fail_company_business_name_empty) ) ) return;
        if( validateNotEmpty( bizNumEdit, getString(R.string.fail_company_business_num_empty) ) ) return;
        if( validateNotEmpty( ceoNameEdit, getString(R.string.fail_company_ceo_name_empty) ) ) return;
        if( validateNotEmpty( ceoBirthdayEdit, getString(R.string.fail_company_ceo_jumin_empty) ) ) return;
        if( validateNotEmpty( bizEmailEdit, getString(R.string.fail_company_ceo_email_empty) ) ) return;

        
        // Both coordinates must be above zero, which only a picked map result or a loaded detail
        // provides. The address field gets focus to invite a search.
        if( 0.0 >= locateX || 0.0 >= locateY )
        {
            showMessageBox( getString( R.string.fail_company_address ) );
            locateAddressEdit.requestFocus();
            return;
        }

        // Checked after validation so a save already in flight is not sent twice; the flag is
        // cleared in handleCompanySaveResult.
        if( isWaitHttpRes() ) return;
        displayLoading( true );
        setWaitHttpRes( true );


        // Null for a new company; then every field below that comes from the detail is sent as 0.
        ObjCompanyDetail detail = getAppCore().getAppDoc().mCompanyDetail;
        int tmpConfigFlag = 0;
        // The withdraw bit comes from the checkbox. For a new company it is built in
        // tmpConfigFlag; for an existing one it is set or cleared in the shared detail object
        // before the request is sent.
        if( bankOutCheck.isChecked() )
        {
            tmpConfigFlag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.ACCOUNT_WITHDRAW.getValue();
            if( null != detail )
            {
                detail.company_config_flag |= ObjCompanyDetail.COMPANY_CONFIG_FLAG.ACCOUNT_WITHDRAW.getValue();
            }
        }
        else
        {
            if( null != detail )
            {
                detail.company_config_flag &= ~ObjCompanyDetail.COMPANY_CONFIG_FLAG.ACCOUNT_WITHDRAW.getValue();
            }
        }

        // Values are appended after "=" as they are; the level falls back to the login company's
        // level, the state to 0, and del_datetime is the view's text, which is empty after the
        // clear button. The reply COMPANY_OBJ_SAVE is handled by handleCompanySaveResult.
        String[] body =
                {
                        "company_id="+companyId,
                        "company_parent_id="+parentCompany.company_id,
                        "company_owner_id=0",
                        "company_level_cd="+( ( null == selectedLevel ) ? getAppCore().getAppDoc().getSelLoginCompany().company_level_cd : selectedLevel.key ),
                        "state_cd="+( ( null == selectedState ) ? 0 : selectedState.key ),
                        "del_datetime="+delDateView.getText().toString(),

                        "company_name="+companyNameEdit.getText().toString(),
                        "company_num="+companyNumEdit.getText().toString(),
                        "tel_num="+contactNumEdit.getText().toString(),
                        "fax_num="+faxNumEdit.getText().toString(),
                        "homepage="+homepageEdit.getText().toString(),
                        "locate_address="+addressView.getText().toString(),
                        "locate_alternative_address="+roadAddressView.getText().toString(),
                        "locate_crypt_x="+locateX,
                        "locate_crypt_y="+locateY,
                        "locate_memo="+locateMemoEdit.getText().toString(),
                        "keyphone_recv_line_num="+keyphoneEdit.getText().toString(),
                        "manager_name="+managerNameEdit.getText().toString(),
                        "manager_contact_num="+managerContactEdit.getText().toString(),
                        "manager_email="+managerEmailEdit.getText().toString(),
                        "account_bank_name="+bankNameEdit.getText().toString(),
                        "account_num="+bankAccountEdit.getText().toString(),
                        "account_person_name="+bankOwnerEdit.getText().toString(),
                        "company_config_flag="+( ( null == detail ) ? tmpConfigFlag : detail.company_config_flag ),
                        "company_config_extend_flag="+( ( null == detail ) ? 0 : detail.company_config_extend_flag ),
                        "order_config_flag="+( ( null == detail ) ? 0 : detail.order_config_flag ),
                        "biz_name="+bizNameEdit.getText().toString(),
                        "biz_num="+bizNumEdit.getText().toString(),
                        "biz_type="+bizTypeEdit.getText().toString(),
                        "biz_condition="+bizConditionEdit.getText().toString(),
                        "biz_ceo_name="+ceoNameEdit.getText().toString(),
                        "biz_ceo_gender_type="+( ( null == selectedGender ) ? 0 : selectedGender.key ),
                        "biz_ceo_birthdate="+ceoBirthdayEdit.getText().toString(),
                        "biz_email="+bizEmailEdit.getText().toString(),
                        "memo="+memoEdit.getText().toString(),
                        "basic_order_cost="+( ( null == detail ) ? 0 : detail.basic_order_cost ),
                        "basic_order_additional_cost="+( ( null == detail ) ? 0 : detail.basic_order_additional_cost ),
                        "basic_order_support_cost="+( ( null == detail ) ? 0 : detail.basic_order_support_cost ),
                        "basic_driver_order_fee="+( ( null == detail ) ? 0 : detail.basic_driver_order_fee ),
                        "basic_shop_order_fee="+( ( null == detail ) ? 0 : detail.basic_shop_order_fee ),
                        "basic_shop_order_fee_measure="+( ( null == detail ) ? 0 : detail.basic_shop_order_fee_measure ),
                        "bind_order_discount_cost="+( ( null == detail ) ? 0 : detail.bind_order_discount_cost ),
                        "bind_order_flag="+( ( null == detail ) ? 0 : detail.bind_order_flag ),
                        "route_order_additional_cost="+( ( null == detail ) ? 0 : detail.route_order_additional_cost ),
                        "route_order_flag="+( ( null == detail ) ? 0 : detail.route_order_flag ),
                        "shop_monthly_fee_to_level_0="+( ( null == detail ) ? 0 : detail.shop_monthly_fee_to_level_0 ),
                        "shop_monthly_fee_to_level_1="+( ( null == detail ) ? 0 : detail.shop_monthly_fee_to_level_1 ),
                        "shop_monthly_fee_to_level_2="+( ( null == detail ) ? 0 : detail.shop_monthly_fee_to_level_2 ),
                        "shop_monthly_fee_to_level_3="+( ( null == detail ) ? 0 : detail.shop_monthly_fee_to_level_3 ),
                        "shop_monthly_fee_to_level_4="+( ( null == detail ) ? 0 : detail.shop_monthly_fee_to_level_4 ),
                        "shop_monthly_fee_to_level_0_measure="+( ( null == detail ) ? 0 : detail.shop_monthly_fee_to_level_0_measure ),
                        "shop_monthly_fee_to_level_1_measure="+( ( null == detail ) ? 0 : detail.shop_monthly_fee_to_level_1_measure ),
                        "shop_monthly_fee_to_level_2_measure="+( ( null == detail ) ? 0 : detail.shop_monthly_fee_to_level_2_measure ),
                        "shop_monthly_fee_to_level_3_measure="+( ( null == detail ) ? 0 : detail.shop_monthly_fee_to_level_3_measure ),
                        "shop_monthly_fee_to_level_4_measure="+( ( null == detail ) ? 0 : detail.shop_monthly_fee_to_level_4_measure ),
                        "shop_daily_fee_to_level_0="+( ( null == detail ) ? 0 : detail.shop_daily_fee_to_level_0 ),
                        "shop_daily_fee_to_level_1="+( ( null == detail ) ? 0 : detail.shop_daily_fee_to_level_1 ),
                        "shop_daily_fee_to_level_2="+( ( null == detail ) ? 0 : detail.shop_daily_fee_to_level_2 ),
                        "shop_daily_fee_to_level_3="+( ( null == detail ) ? 0 : detail.shop_daily_fee_to_level_3 ),
                        "shop_daily_fee_to_level_4="+( ( null == detail ) ? 0 : detail.shop_daily_fee_to_level_4 ),
                        "shop_daily_fee_to_level_0_measure="+( ( null == detail ) ? 0 : detail.shop_daily_fee_to_level_0_measure ),
                        "shop_daily_fee_to_level_1_measure="+( ( null == detail ) ? 0 : detail.shop_daily_fee_to_level_1_measure ),
                        "shop_daily_fee_to_level_2_measure="+( ( null == detail ) ? 0 : detail.shop_daily_fee_to_level_2_measure ),
                        "shop_daily_fee_to_level_3_measure="+( ( null == detail ) ? 0 : detail.shop_daily_fee_to_level_3_measure ),
                        "shop_daily_fee_to_level_4_measure="+( ( null == detail ) ? 0 : detail.shop_daily_fee_to_level_4_measure ),
                        "shop_order_fee_to_level_0="+( ( null == detail ) ? 0 : detail.shop_order_fee_to_level_0 ),
                        "shop_order_fee_to_level_1="+( ( null == detail ) ? 0 : detail.shop_order_fee_to_level_1 ),
                        "shop_order_fee_to_level_2="+( ( null == detail ) ? 0 : detail.shop_order_fee_to_level_2 ),
                        "shop_order_fee_to_level_3="+( ( null == detail ) ? 0 : detail.shop_order_fee_to_level_3 ),
                        "shop_order_fee_to_level_4="+( ( null == detail ) ? 0 : detail.shop_order_fee_to_level_4 ),
                        "shop_order_fee_to_level_0_measure="+( ( null == detail ) ? 0 : detail.shop_order_fee_to_level_0_measure ),
                        "shop_order_fee_to_level_1_measure="+( ( null == detail ) ? 0 : detail.shop_order_fee_to_level_1_measure ),
                        "shop_order_fee_to_level_2_measure="+( ( null == detail ) ? 0 : detail.shop_order_fee_to_level_2_measure ),
                        "shop_order_fee_to_level_3_measure="+( ( null == detail ) ? 0 : detail.shop_order_fee_to_level_3_measure ),
                        "shop_order_fee_to_level_4_measure="+( ( null == detail ) ? 0 : detail.shop_order_fee_to_level_4_measure ),
                        "driver_order_fee_to_level_0="+( ( null == detail ) ? 0 : detail.driver_order_fee_to_level_0 ),
                        "driver_order_fee_to_level_1="+( ( null == detail ) ? 0 : detail.driver_order_fee_to_level_1 ),
                        "driver_order_fee_to_level_2="+( ( null == detail ) ? 0 : detail.driver_order_fee_to_level_2 ),
                        "driver_order_fee_to_level_3="+( ( null == detail ) ? 0 : detail.driver_order_fee_to_level_3 ),
                        "driver_order_fee_to_level_4="+( ( null == detail ) ? 0 : detail.driver_order_fee_to_level_4 ),
                        "driver_order_fee_to_level_0_measure="+( ( null == detail ) ? 0 : detail.driver_order_fee_to_level_0_measure ),
                        "driver_order_fee_to_level_1_measure="+( ( null == detail ) ? 0 : detail.driver_order_fee_to_level_1_measure ),
                        "driver_order_fee_to_level_2_measure="+( ( null == detail ) ? 0 : detail.driver_order_fee_to_level_2_measure ),
                        "driver_order_fee_to_level_3_measure="+( ( null == detail ) ? 0 : detail.driver_order_fee_to_level_3_measure ),
                        "driver_order_fee_to_level_4_measure="+( ( null == detail ) ? 0 : detail.driver_order_fee_to_level_4_measure ),
                        "company_order_fee_to_level_0="+( ( null == detail ) ? 0 : detail.company_order_fee_to_level_0 ),
                        "company_order_fee_to_level_1="+( ( null == detail ) ? 0 : detail.company_order_fee_to_level_1 ),
                        "company_order_fee_to_level_2="+( ( null == detail ) ? 0 : detail.company_order_fee_to_level_2 ),
                        "company_order_fee_to_level_3="+( ( null == detail ) ? 0 : detail.company_order_fee_to_level_3 ),
                        "company_order_fee_to_level_4="+( ( null == detail ) ? 0 : detail.company_order_fee_to_level_4 ),
                        "company_order_fee_to_level_0_measure="+( ( null == detail ) ? 0 : detail.company_order_fee_to_level_0_measure ),
                        "company_order_fee_to_level_1_measure="+( ( null == detail ) ? 0 : detail.company_order_fee_to_level_1_measure ),
                        "company_order_fee_to_level_2_measure="+( ( null == detail ) ? 0 : detail.company_order_fee_to_level_2_measure ),
                        "company_order_fee_to_level_3_measure="+( ( null == detail ) ? 0 : detail.company_order_fee_to_level_3_measure ),
                        "company_order_fee_to_level_4_measure="+( ( null == detail ) ? 0 : detail.company_order_fee_to_level_4_measure ),
                        "prog_fee_to_company_level_0="+( ( null == detail ) ? 0 : detail.prog_fee_to_company_level_0 ),
                        "prog_fee_to_company_level_1="+( ( null == detail ) ? 0 : detail.prog_fee_to_company_level_1 ),
                        "prog_fee_to_company_level_2="+( ( null == detail ) ? 0 : detail.prog_fee_to_company_level_2 ),
                        "prog_fee_to_company_level_3="+( ( null == detail ) ? 0 : detail.prog_fee_to_company_level_3 ),
                        "prog_fee_to_company_level_4="+( ( null == detail ) ? 0 : detail.prog_fee_to_company_level_4 ),
                        "prog_fee_to_parent="+( ( null == detail ) ? 0 : detail.prog_fee_to_parent ),
                        "operating_time_f="+( ( null == detail ) ? 0 : detail.operating_time_f ),
                        "operating_time_t="+( ( null == detail ) ? 0 : detail.operating_time_t ),
                        "operating_time_is_use="+( ( null == detail ) ? 0 : detail.operating_time_is_use ),
                        "basic_order_time="+( ( null == detail ) ? 0 : detail.basic_order_time ),
                        "login_option_flag="+( ( null == detail ) ? 0 : detail.login_option_flag ),
                        "driver_reorder_penalty_count="+( ( null == detail ) ? 0 : detail.driver_reorder_penalty_count ),
                        "driver_reorder_penalty_lock_sec="+( ( null == detail ) ? 0 : detail.driver_reorder_penalty_lock_sec ),
                        "driver_reorder_penalty_point="+( ( null == detail ) ? 0 : detail.driver_reorder_penalty_point ),
                        "driver_reorder_state_4_penalty_count="+( ( null == detail ) ? 0 : detail.driver_reorder_state_4_penalty_count ),
                        "driver_reorder_state_4_penalty_lock_sec="+( ( null == detail ) ? 0 : detail.driver_reorder_state_4_penalty_lock_sec ),
                        "driver_reorder_state_4_penalty_point="+( ( null == detail ) ? 0 : detail.driver_reorder_state_4_penalty_point ),
                        "driver_config_flag="+( ( null == detail ) ? 0 : detail.driver_config_flag ),
                        "driver_app_config_flag="+( ( null == detail ) ? 0 : detail.driver_app_config_flag ),
                        "driver_order_listup_delay_sec="+( ( null == detail ) ? 0 : detail.driver_order_listup_delay_sec ),
                        "driver_order_click_lock_sec="+( ( null == detail ) ? 0 : detail.driver_order_click_lock_sec ),
                        "driver_order_show_max_count="+( ( null == detail ) ? 0 : detail.driver_order_show_max_count ),
                        "driver_order_cancel_max_count="+( ( null == detail ) ? 0 : detail.driver_order_cancel_max_count ),
                        "driver_order_cancel_time_limit="+( ( null == detail ) ? 0 : detail.driver_order_cancel_time_limit ),
                        "driver_call_priority_time_minute="+( ( null == detail ) ? 0 : detail.driver_call_priority_time_minute ),
                        "driver_call_priority_time_allow_min="+( ( null == detail ) ? 0 : detail.driver_call_priority_time_allow_min ),
                        "calculate_deposit_point_type_cd="+( ( null == detail ) ? 0 : detail.calculate_deposit_point_type_cd ),
                        "driver_order_color_min="+( ( null == detail ) ? 0 : detail.driver_order_color_min ),
                        "shop_order_cost_calculate_type_cd="+( ( null == detail ) ? 0 : detail.shop_order_cost_calculate_type_cd ),

                        "shop_config_flag="+( ( null == detail ) ? 0 : detail.shop_config_flag ),
                        "driver_order_send_delay_sec="+( ( null == detail ) ? 0 : detail.driver_order_send_delay_sec ),
                        "driver_order_click_sec_limit="+( ( null == detail ) ? 0 : detail.driver_order_click_sec_limit ),
                        "driver_order_click_count_limit="+( ( null == detail ) ? 0 : detail.driver_order_click_count_limit ),
                        "driver_order_click_lock_limit="+( ( null == detail ) ? 0 : detail.driver_order_click_lock_limit ),

                        // 권한번호 인증용 추가
                        "req_authority_key="+getAppCore().getAppDoc().getLoginKey(),
                        "req_authority_num="+reqAuthorityNumEdit.getText().toString(),
                        // 상위조직 요금적용 설정
                        "company_parent_fee_config_flag="+( ( null == detail ) ? 0 : detail.company_parent_fee_config_flag ),
                        "o_min_distance="+( ( null == detail ) ? 0 : detail.o_min_distance ),
                        "o_max_distance="+( ( null == detail ) ? 0 : detail.o_max_distance ),
                        "o_diff_distance="+( ( null == detail ) ? 0 : detail.o_diff_distance ),
                        "order_list_open_time="+( ( null == detail ) ? 0 : detail.order_list_open_time ),
                        "banktransfer_req_possible_hour_from="+( ( null == detail ) ? 0 : detail.banktransfer_req_possible_hour_from ),
                        "banktransfer_req_possible_hour_to="+( ( null == detail ) ? 0 : detail.banktransfer_req_possible_hour_to ),
                        "driver_multi_baecha_count="+( ( null == detail ) ? 0 : detail.driver_multi_baecha_count ),

                        // VIEW TYPE
                        "view_type_cd=0",
                };

        getAppCore().onRequestJsonData( ProtocolHttpRest.HTTP.COMPANY_OBJ_SAVE, null, body, null, false, null );
    }

    private void searchLocation()
    {
        // Only mode 0 searches; onClick always sets it before calling.
        if( 0 == searchMode ) // 내검색
        {
            String keyword =  locateAddressEdit.getText().toString();
            // The keyword must have at least two characters; an empty or one-character keyword
            // only shows a toast.
            if( 1 >= keyword.length() )
            {
                getAppCore().showToast( getString( R.string.fail_text_length ) );
                return;
            }

            displayLoading( true );
            setWaitHttpRes( true );

            // A source type of 1 gets one extra bit from the map type: mMapType 1 makes it 1|8 =
            // 9, any other map type makes it 1|2 = 3. Other source types are sent unchanged.
            int mapSrcType = getAppCore().getAppDoc().mLoginInfoHttp.map_src_type;
            if( 1 == mapSrcType )
            {
                if( 1 == getAppCore().getAppDoc().mMapType )
                {
                    mapSrcType |= 8;
                }
                else
                {
                    mapSrcType |= 2;
                }
            }

            // The header carries the app key, login key and parent company id, with the other
            // entries fixed as written.
            String[] header =
                    {
                            getAppCore().getAppKey(),
                            getAppCore().getAppDoc().getLoginKey(),
                            ""+parentCompany.company_id,
                            "0",
                            ""+mapSrcType,
                            "3",
                            "0",
                            "0"
                    };

            // JSONObject.quote adds the quotes and escapes the keyword, so characters such as
            // quotes or backslashes do not break the JSON body.
            String body = "{\"search_text\":"+ JSONObject.quote( keyword )+"}";
            try
            {
                // The JSON is sent as UTF-8 bytes, and the reply MAP_SEARCH_API opens
                // showMapSearchResult.
                getAppCore().onRequestByteData( ProtocolHttpRest.HTTP.MAP_SEARCH_API, header, body.getBytes( "UTF-8" ), false, null );
            }
            catch( UnsupportedEncodingException e )
            {
                // If encoding fails the flags are reset here, because no reply will come to clear
                // them.
                displayLoading( false );
                setWaitHttpRes( false );
                e.printStackTrace();
            }
        }
    }

    // 가상계좌 발급 요청
    private void requestVaccountNewAssign()
    {
        // As in loadVaccountObject, the cached mVaccountWelcome is cleared, and nothing is sent
        // without a loaded detail.
        getAppCore().getAppDoc().mVaccountWelcome = null;
        if( null == companyDetail ) return;
        displayLoading( true );

        // Empty bank fields are sent unless a bank was picked in the settle-bank dialog;
        // use_purpose is always empty. The reply VACCOUNT_NEW_ASSIGN_INFO continues in
        // handleNewAssignInfo.
        String[] body =
                {
                        "company_level_0_id="+companyDetail.company_level_0_id,
                        "company_level_1_id="+companyDetail.company_level_1_id,
                        "req_assign_bank_cd="+( null == selectedSettleBank ? "" : selectedSettleBank.obj.toString() ),
                        "req_assign_bank_nm="+( null == selectedSettleBank ? "" : selectedSettleBank.value ),
                        "assign_user_type_cd="+ ObjVAccountNewAssignInfo.ASSIGN_USER_TYPE.COMPANY.getValue(),
                        "assign_user_id="+companyId,
                        "assign_user_name="+companyDetail.company_name,
                        "assign_user_use_purpose=",
                        "vaccount_type_cd=0"
                };

        // 회원업체 가상계좌 할당
        getAppCore().onRequestJsonData( ProtocolHttpRest.HTTP.VACCOUNT_NEW_ASSIGN_INFO, null, body, null, false, null );
    }

    // 결제수단(가상계좌) 객체 삭제 요청
    private void requestVaccountObjDelete()
    {
        // Uses the same identifying fields as loadVaccountObject; the reply VACCOUNT_OBJ_DEL goes
        // to handleVaccountObjDelResult.
        if( null == companyDetail ) return;
        displayLoading( true );
        
        String[] body =
                {
                        "company_level_0_id="+companyDetail.company_level_0_id,
                        "company_level_1_id="+companyDetail.company_level_1_id,
                        "assign_user_type_cd="+ObjVAccountNewAssignInfo.ASSIGN_USER_TYPE.COMPANY.getValue(),
                        "assign_user_id="+companyId,
                        "vaccount_type_cd=0"
                };
        getAppCore().onRequestJsonData( ProtocolHttpRest.HTTP.VACCOUNT_OBJ_DEL, null, body, null, false, null );
    }

    @Override
    public void onBackPressed()
    {
        // Clears mRecvMsg before leaving. The save-success path also leaves through here.
        getAppCore().getAppDoc().mRecvMsg = null;
        super.onBackPressed();
    }

    @Override
    public void onClick( View v )
    {
        switch( v.getId() )
        {
            // The toolbar back area and the close button both leave the screen the same way.
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.tvw_change_gender_type:
                showGenderDialog();
                break;
            case R.id.tvw_company_level:
                showLevelDialog();
                break;
            case R.id.tvw_company_state:
                showStateDialog();
                break;
            case R.id.btn_company_save:
                saveCompany();
                break;
            case R.id.tvw_del_datetime:
                showDatePicker( delDateView );
                break;
            // Clearing empties the deletion date, which is then sent empty on save; dateValue is
            // left as it was.
            case R.id.btn_date_clear:
                if( null != delDateView )
                {
                    delDateView.setText( "" );
                }
                break;
            case R.id.tvw_company_company:
                // 상위조직 변경
                showParentCompanyDialog();
                break;
            case R.id.tvw_company_locate_search:
                // The mode is set to 0 right before searching so the result handler applies the
                // picked row.
                searchMode = 0;
                searchLocation();
                break;
            case R.id.btn_vaccount_assign:
                // 가상계좌 할당
                tryAssignVaccount();
                break;
            case R.id.btn_vaccount_delete:
                // 가상계좌 삭제
                deleteVaccounts();
                break;
            case R.id.tvw_req_authority_num_send:
                requestAuthorityNumber();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // The layout is set before the app life check, so a failed check exits without binding
        // views.
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_company_detail );

        if( false == checkAppLife() )
        {
            checkAppErrorExit();
            return;
        }

        // The default parent must be set before bindViews, which reads its name, and before
        // updateCompanyLevelList, which reads its id and level.
        parentCompany = getAppCore().getAppDoc().getSelLoginCompany();
        Intent intent = getIntent();
        if( null != intent )
        {
            companyId = intent.getIntExtra( getString( R.string.key_company_id ), 0 );
        }

        // Views are bound before the load request so applyCompanyDetail can fill them when the
        // reply arrives.
        bindViews();
        if( 0 < companyId )
        {
            requestCompanyLoad();
        }
        setupToolbar();

        // Built last, after bindViews, because it may write to levelView and enable saveButton.
        // For an existing company the loaded detail rebuilds it again.
        updateCompanyLevelList(); // 선택 가능한 조직 Level 리스트 구성
    }

    @Override
    public void onRecvControllerEvent( IAppNotify.APP_NOTIFY eNotify, Object object )
    {
        // While the app is exiting or this screen is hidden, events go to the base class instead
        // of these handlers.
        if( null == getAppCore() || getAppCore().isAppExit() || false == isActivityVisible() )
        {
            super.onRecvControllerEvent( eNotify, object );
            return;
        }

        switch( eNotify )
        {
            // Only WEB_RECV_JSON is handled here; every other notification goes to the base class.
            case WEB_RECV_JSON:
                handleProtocolResult( eNotify, object );
                break;
            default:
                super.onRecvControllerEvent( eNotify, object );
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // When the app life check fails the error exit runs and no dialog cleanup is attempted.
        if( false == checkAppLife() )
        {
            checkAppErrorExit();
            return;
        }

        // Any picker left open when the screen was paused is dismissed and forgotten on return.
        if( null != messageDialog )
        {
            if( messageDialog.isShowing() )
            {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }
    }
}
