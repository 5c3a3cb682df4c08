/*
 * Shows a translucent full-screen dialog with a circular quick menu of shortcuts to other
 * activities. The constructor keeps only those menus that the user's authorities allow and whose
 * is_show flag is set. onCreate passes that list to the circle layout, and tapping an item opens
 * the matching activity through startMenuActivity. The settings entry opens a checklist of every
 * allowed menu, sorted by id. Its OK handler rewrites the quick-menu bit mask in AppDoc, requires
 * between one and six entries, rebuilds the menu objects and writes the mask to the device.
 * Authority checks and all shared state go through the AppCore singleton.
 */
package norsaria.companyuser.mobileapp.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.appmain.AppDoc;
import norsaria.companyuser.mobileapp.custom.CustomCircleMenuLayout;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjMenu;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.CompanyCallStateActivity;
import norsaria.companyuser.mobileapp.ui.CompanyCashPointRequestActivity;
import norsaria.companyuser.mobileapp.ui.CompanyDeliveryRequestTimeSetupActivity;
import norsaria.companyuser.mobileapp.ui.CompanyDetailCompanySetUpActivity;
import norsaria.companyuser.mobileapp.ui.CompanyDetailDriverSetUpActivity;
import norsaria.companyuser.mobileapp.ui.CompanyListActivity;
import norsaria.companyuser.mobileapp.ui.CompanyOrderShareListActivity;
import norsaria.companyuser.mobileapp.ui.CompanyShopOrderSetup;
import norsaria.companyuser.mobileapp.ui.CompanyUserListActivity;
import norsaria.companyuser.mobileapp.ui.MessageListActivity;
import norsaria.companyuser.mobileapp.ui.NoticeListActivity;
import norsaria.companyuser.mobileapp.ui.OrderShareListActivity;
import norsaria.companyuser.mobileapp.ui.SetupActivity;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyQuickMenuAdapter;

public class DialogQuickMenu extends AppCompatDialog {
    private CustomCircleMenuLayout circleMenuLayout = null;
    private ArrayList<ObjMenu> menus = null;
    private ArrayList<ObjMenu> quickMenuItems = null;
    private Context context = null;

    public DialogQuickMenu(Context context, HashMap<Integer, ObjMenu> menuItems) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;

        // The values keep the HashMap's iteration order, so the quick menu is not sorted by id.
        this.menus = new ArrayList<ObjMenu>(menuItems.values());
        quickMenuItems = new ArrayList<ObjMenu>();

        for(ObjMenu item : menus) {
            // Both checks are needed: a menu that the user's authorities block stays hidden even
            // if is_show is set.
            if(isMenuAvailable(item) && item.is_show){
                quickMenuItems.add(item);
            }
        }
    }

    /**
     * Sorts by ascending m_menu_id; for example, ids 3, 0, 2 become 0, 2, 3.
     */
    private static final Comparator<ObjMenu> menuIdComparator = new Comparator<ObjMenu>() {
        @Override
        public int compare(ObjMenu lhs, ObjMenu rhs) {
            return lhs.m_menu_id == rhs.m_menu_id ? 0 : lhs.m_menu_id < rhs.m_menu_id ? -1 : 1;
        }
    };

    /**
     * Ids with no branch here, such as 4, are always available. For ids 0, 2 and 6 the user needs
     * both listed authorities, so lacking either one hides the menu.
     */
    private boolean isMenuAvailable(ObjMenu menu) {
        if (menu.m_menu_id == 0) {
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_TAB) == false
                || getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_OBJ_LIST) == false) {
                return false;
            }
        }
        else if (2 == menu.m_menu_id) {
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_USER_TAB) == false
                || getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_USER_OBJ_LIST) == false) {
                return false;
            }
        }
        else if(3 == menu.m_menu_id) {
            if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST) == false) {
                return false;
            }
        }
        else if(1 == menu.m_menu_id) {
            if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_TAB) == false) {
                return false;
            }
        }
        else if(6 == menu.m_menu_id) {
            if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_FROM_SHOP) == false
                || getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_FROM_DRIVER) == false) {
                    return false;
            }
        }
        else if(7 == menu.m_menu_id) {
            if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_CASH_REQUEST) == false) {
                return false;
            }
        }
        else if(8 == menu.m_menu_id || 9 == menu.m_menu_id) {
            if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_OBJ_EDIT) == false) {
                return false;
            }
        } else if (10 == menu.m_menu_id || 12 == menu.m_menu_id) {
            if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_SHOP_CALL_SETUP) == false) {
                return false;
            }
        } else if (11 == menu.m_menu_id) {
            if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_CALL_STATE) == false) {
                return false;
            }
        } else if (5 == menu.m_menu_id) {
            if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_CALL_SHARE_SETUP) == false) {
                return false;
            }
        }
        return true;
    }


    private boolean updateQuickMenuFlag(boolean checked, int menuId) {
        // A negative id leaves the mask unchanged and counts as unchecked.
        if (0 > menuId) {
            return false;
        }
        int flag = TsUtil.getQuickMenuFlag(menuId);
        AppDoc appDoc = getAppCore().getAppDoc();
        int quickMenuValue = appDoc.mQuickMenu;

        // Sets the menu's bit when checked and clears it otherwise. For example, with a mask of 5
        // and a flag of 2, checking gives 7 and unchecking leaves 5.
        quickMenuValue = checked ? (quickMenuValue | flag) : (quickMenuValue & ~flag);
        appDoc.mQuickMenu = quickMenuValue;

        // Returns the checked state so the caller can count how many entries are ticked.
        return checked;
    }

    private void showQuickMenuSettings() {
        String title = context.getString(R.string.text_setup_quick_menu2);

        ArrayList<ObjMenu> validMenuItems = new ArrayList<ObjMenu>();
        for(ObjMenu item : menus) {
            // Only authority is checked here, not is_show, so menus missing from the circle can
            // still be ticked.
            if(isMenuAvailable(item)) {
                validMenuItems.add(item);
            }
        }
        Collections.sort(validMenuItems, menuIdComparator);

        LayoutInflater inflater = LayoutInflater.from(context);
        View listviewLayout = inflater.inflate(R.layout.layout_listview, null);
        ListView listView = (ListView) listviewLayout.findViewById(R.id.lvw_item);

        DlgKeyQuickMenuAdapter listAdapter = new DlgKeyQuickMenuAdapter(context, validMenuItems);
        listView.setAdapter(listAdapter);

        // The box is shown on the current activity, not inside this dialog, so it stays open after
        // the dialog is dismissed.
        getAppCore().getAppCurrentActivity().showMessageBox(title, "",
                context.getString(R.string.close), context.getString(R.string.ok), new CustomDialogListener() {
                    @Override
                    public void onCancelClickListener() {

                    }

                    @Override
                    public void onOkClickListener() {
                        // Saves the mask before the loop, because the loop writes every change
                        // into AppDoc at once and the limit checks may need to restore it.
                        int qulck = getAppCore().getAppDoc().mQuickMenu;
                        int cnt = 0;

                        for(int i = 0; i < listAdapter.getCount(); i++) {
                            if (updateQuickMenuFlag(listAdapter.isCheckd(i), listAdapter.getItemKey(i))) {
                                cnt++;
                            }
                        }


                        // More than six ticks restores the saved mask, rebuilds the menus and
                        // reopens the checklist so the user can try again, and nothing is written
                        // to the device. For example, seven ticks gives a cnt of 7, which takes
                        // this path.
                        if (6 < cnt) {
                            getAppCore().showToast(String.format(context.getString(R.string.please_quick_menu_max), 6));
                            getAppCore().getAppDoc().mQuickMenu = qulck;
                            getAppCore().getAppDoc().initMenuObject();
                            showQuickMenuSettings();
                            return;
                        }

                        // A mask of zero means nothing was ticked, so the saved mask is restored.
                        // The code then falls through to rebuild the menus and write that restored
                        // value.
                        if (0 >= getAppCore().getAppDoc().mQuickMenu) {
                            getAppCore().showToast(context.getString(R.string.please_quick_menu));
                            getAppCore().getAppDoc().mQuickMenu = qulck;
                        }

                        getAppCore().getAppDoc().initMenuObject();
                        getAppCore().getDevice().writeQuickMenu(getAppCore().getAppDoc().mQuickMenu);
                    }

                    @Override
                    public void onCenterClickListener() {
                    }
                }, listviewLayout);
    }

    private void startMenuActivity(ObjMenu menu) {
        if (menu == null)
            return;

        Intent intent = null;
        // Each id maps to exactly one activity. Ids 8 to 12 also pass the login company id, and
        // ids 10 to 12 add the company name.
        switch(menu.m_menu_id) {
            case 0:
                // Clears the cached company list in AppDoc before opening the company screen; case
                // 2 does the same.
                getAppCore().getAppDoc().mCompanyList = null;
                intent = new Intent(context, CompanyListActivity.class);
                break;
            case 1:
                intent = new Intent(context, NoticeListActivity.class);
                break;

            case 2:
                getAppCore().getAppDoc().mCompanyList = null;
                intent = new Intent(context, CompanyUserListActivity.class);
                break;

            case 3:
                intent = new Intent(context, OrderShareListActivity.class);
                break;
            case 4:
                intent = new Intent(context, SetupActivity.class);
                break;
            case 5:
                intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyOrderShareListActivity.class);
                break;
            case 6:
                intent = new Intent(context, MessageListActivity.class);
                break;
            case 7:
                intent = new Intent(context, CompanyCashPointRequestActivity.class);
                break;
            case 8:
                intent = new Intent(context, CompanyDetailDriverSetUpActivity.class);
                intent.putExtra(context.getString(R.string.key_company_id), getAppCore().getAppDoc().getLoginCompanyId());
                break;
            case 9:
                intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyDetailCompanySetUpActivity.class);
                intent.putExtra(context.getString(R.string.key_company_id), getAppCore().getAppDoc().getLoginCompanyId());
                break;

            case 10:
                intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyShopOrderSetup.class);
                intent.putExtra(context.getString(R.string.key_company_id), getAppCore().getAppDoc().getLoginCompanyId());
                intent.putExtra(context.getString(R.string.key_company_name), getAppCore().getAppDoc().getLoginCompanyName());
                break;
            case 11:
                intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyCallStateActivity.class);
                intent.putExtra(context.getString(R.string.key_company_id), getAppCore().getAppDoc().getLoginCompanyId());
                intent.putExtra(context.getString(R.string.key_company_name), getAppCore().getAppDoc().getLoginCompanyName());
                break;
            case 12:
                intent = new Intent(getAppCore().getAppCurrentActivity(), CompanyDeliveryRequestTimeSetupActivity.class);
                intent.putExtra(context.getString(R.string.key_company_id), getAppCore().getAppDoc().getLoginCompanyId());
                intent.putExtra(context.getString(R.string.key_company_name), getAppCore().getAppDoc().getLoginCompanyName());
                break;

            default:
                // An unknown id only closes the dialog and opens nothing.
                dismiss();
                return;
        }

        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
        dismiss();
    }

    /**
     * Returns null when no AppCore instance exists; onCreate checks for this and dismisses at
     * once.
     */
    protected AppCore getAppCore() {
        if(AppCore.getInstance() == null)
            return null;
        return AppCore.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getAppCore() == null) {
            dismiss();
            return;
        }

        // A new LayoutParams replaces the window's attributes, with only the dim flag and dim
        // amount set.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 불투명도.
        params.dimAmount = 0.8f;

        // 적용.
        getWindow().setAttributes(params);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);



        // 바깥 영역 터치 시 닫기
        setCanceledOnTouchOutside(true);

        // Custom screen Frame layout.
        setContentView(R.layout.dialog_circle_menu);

        circleMenuLayout = (CustomCircleMenuLayout) findViewById(R.id.circle_menu_layout);
        circleMenuLayout.setBackgroundResource(R.drawable.circle_menu_white);
        circleMenuLayout.setMenuItemIconsAndTexts(quickMenuItems);

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.circle_menu_anim);
        circleMenuLayout.startAnimation(anim);

        TextView title = (TextView) findViewById(R.id.tvw_intro_title);
        // The title combines the app name with the version string reported by AppCore.
        title.setText(context.getString(R.string.app_name) + " ( " + AppCore.getInstance().getVersionString() + " )");

        findViewById(R.id.lay_circle_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.lay_setting_quick_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checklist is opened first and the dialog is closed after; the checklist
                // lives on the current activity, so it stays open.
                showQuickMenuSettings();
                dismiss();
            }
        });

        circleMenuLayout.setOnMenuItemClickListener(new CustomCircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // The position indexes quickMenuItems, the same list given to the circle layout in
                // setMenuItemIconsAndTexts, so a position maps to the menu drawn there.
                startMenuActivity(quickMenuItems.get(pos));
            }

            @Override
            public void itemCenterClick(View view) {
                dismiss();
            }
        });
    }
}
