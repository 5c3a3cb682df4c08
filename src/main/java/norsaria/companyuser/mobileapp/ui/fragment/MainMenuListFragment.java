/*
 * Shows the main menu as a list, filtered by the user's authorities, where each entry opens a
 * screen or the exit prompt. onViewCreated calls initViews, which creates the adapter and click
 * handling and then fills it through rebuildMenuItems from the app document's mMenu. Null entries
 * and entries that fail isMenuAuthorized are skipped. On each resume, refreshOnResume hides the
 * loading indicator and redraws the list only when the document's skin value differs from the last
 * one applied. The menu is rebuilt only when the view is created, not on resume.
 */
package norsaria.companyuser.mobileapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjMenu;
import norsaria.companyuser.mobileapp.ui.CompanyCashPointRequestActivity;
import norsaria.companyuser.mobileapp.ui.CompanyListActivity;
import norsaria.companyuser.mobileapp.ui.CompanyOrderShareListActivity;
import norsaria.companyuser.mobileapp.ui.CompanyUserListActivity;
import norsaria.companyuser.mobileapp.ui.MessageListActivity;
import norsaria.companyuser.mobileapp.ui.NoticeListActivity;
import norsaria.companyuser.mobileapp.ui.OrderShareListActivity;
import norsaria.companyuser.mobileapp.ui.SetupActivity;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewMainMenuListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseFragment;

public class MainMenuListFragment extends BaseFragment {
	/**
	 * Stays null until initViews runs, and rebuildMenuItems and refreshOnResume both check for
	 * that.
	 */
	private RecycleViewMainMenuListAdapter menuAdapter 				= null;
	/**
	 * Held while the adapter is cleared and refilled in rebuildMenuItems.
	 */
	private final Object menuLock 									= new Object();
	/**
	 * Starts at 0, so the first resume with a nonzero skin redraws the list. For example, with
	 * mSkin 2, 2 != 0 sets lastSkin to 2 and notifies the adapter, and later resumes with skin 2
	 * do nothing.
	 */
	private int lastSkin 											= 0;
	private boolean viewReady 										= false;
	private View rootView;

	/**
	 * The position is stored in the arguments under "position", which onCreate reads back.
	 */
	public static MainMenuListFragment newInstance(int position) {
		Bundle bundle 												= new Bundle();
		bundle.putInt("position", position);
		MainMenuListFragment fragment 								= new MainMenuListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	//--------------------------------------------------------------------------------------------//
	private void checkAppCore(){
		AppCore appCore = getAppCore();
		if (appCore == null)
			return;
	}
	//--------------------------------------------------------------------------------------------//
	private void onSkinRefreshed(){

	}
	//--------------------------------------------------------------------------------------------//
	private void initViews(View view){
		RecyclerView recyclerView 									= view.findViewById(R.id.fragment_recycler_view);

		menuAdapter													= new RecycleViewMainMenuListAdapter(getAppCore().getAppCurrentActivity(), null);
		menuAdapter.setOnEntryClickListener(new RecycleViewMainMenuListAdapter.OnEntryClickListener() {
			@Override
			public void onEntryClick(View view, int rid, int position) {
				ObjMenu item 										= menuAdapter.getItemAt(position);
				Intent intent 										= null;
				// m_menu_id holds an ordinal of MENU_MODE and is converted back to the enum here.
				// A mode not listed among the cases does nothing on tap.
				switch (ObjMenu.MENU_MODE.fromOrdinal(item.m_menu_id)){
					case NOTICE_LIST: {
						intent 										= new Intent(getAppCore().getAppCurrentActivity(), NoticeListActivity.class);
						getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
						break;
					} case COMPANY_LIST:{
						getAppCore().getAppDoc().mCompanyList 		= null;	// clear the cached company list before opening
						intent 										= new Intent(getAppCore().getAppCurrentActivity(), CompanyListActivity.class);
						getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
						break;
					} case COMPANY_USER_LIST: {
						getAppCore().getAppDoc().mCompanyList 		= null;	// clear the cached company list before opening
						intent 										= new Intent(getAppCore().getAppCurrentActivity(), CompanyUserListActivity.class);
						getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
						break;
					} case TASA_CALL_LIST: {
						intent										= new Intent(getAppCore().getAppCurrentActivity(), OrderShareListActivity.class);
						getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
						break;
					} case SET: {
						intent										= new Intent(getAppCore().getAppCurrentActivity(), SetupActivity.class);
						getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
						break;
					} case MESSAGE_LIST: {
						intent										= new Intent(getAppCore().getAppCurrentActivity(), MessageListActivity.class);
						getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
						break;
					} case PAYMENT_TRANSFER: {
						intent										= new Intent(getAppCore().getAppCurrentActivity(), CompanyCashPointRequestActivity.class);
						getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
						break;
					} case ORDER_SHARE_LIST: {
						intent										= new Intent(getAppCore().getAppCurrentActivity(), CompanyOrderShareListActivity.class);
						getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
						break;
					} case EXIT: {
						// Same action as the separate exit button below.
						getAppCore().getAppCurrentActivity().showExit();
						break;
					}
				}
			}
		});
		recyclerView.setAdapter(menuAdapter);

		view.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAppCore().getAppCurrentActivity().showExit();
			}
		});

		// Runs after the adapter is attached, so the refill and notifyDataSetChanged reach the
		// recycler view.
		rebuildMenuItems();
	}
	//--------------------------------------------------------------------------------------------//
	private boolean isMenuAuthorized(ObjMenu menu){
		// Modes not checked here, such as SET and EXIT, are always shown. Company lists and the
		// message list need both of their authorities, so having only one of the two hides the
		// entry.
		if (ObjMenu.MENU_MODE.COMPANY_LIST.ordinal() == menu.m_menu_id){
			if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_TAB))
				return false;
			if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_OBJ_LIST))
				return false;
		} else if (ObjMenu.MENU_MODE.COMPANY_USER_LIST.ordinal() == menu.m_menu_id){
			if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_USER_TAB))
				return false;
			if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_USER_OBJ_LIST))
				return false;
		} else if (ObjMenu.MENU_MODE.TASA_CALL_LIST.ordinal() == menu.m_menu_id){
			if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST))
				return false;
		} else if (ObjMenu.MENU_MODE.NOTICE_LIST.ordinal() == menu.m_menu_id){
			if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_TAB))
				return false;
		} else if (ObjMenu.MENU_MODE.MESSAGE_LIST.ordinal() == menu.m_menu_id){
			if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_FROM_SHOP))
				return false;
			if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_MESSAGE_FROM_DRIVER))
				return false;
		} else if (ObjMenu.MENU_MODE.PAYMENT_TRANSFER.ordinal() == menu.m_menu_id){
			if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_CASH_REQUEST))
				return false;
		} else if (ObjMenu.MENU_MODE.ORDER_SHARE_LIST.ordinal() == menu.m_menu_id){
			if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_CALL_SHARE_SETUP))
				return false;
		}
		return true;
	}
	//--------------------------------------------------------------------------------------------//
	private void refreshOnResume(){
		// Skips the whole refresh when checkAppLife reports false or the app is exiting.
		if (!checkAppLife())
			return;

		if (getAppCore() == null || getAppCore().isAppExit())
			return;

		// Hides any loading indicator each time the fragment resumes.
		getAppCore().getAppCurrentActivity().displayLoading(false);

		checkAppCore();

		onSkinRefreshed();

		// lastSkin is updated only when the adapter exists, so a skin change seen before initViews
		// is applied on a later resume.
		if (lastSkin != getAppCore().getAppDoc().mSkin) {
			if (menuAdapter != null) {
				lastSkin 	= getAppCore().getAppDoc().mSkin;
				menuAdapter.notifyDataSetChanged();
			}
		}
	}
	//--------------------------------------------------------------------------------------------//
	private void rebuildMenuItems(){
		if (menuAdapter == null)
			return;
		// When the document has no menu, the adapter keeps whatever items it already had.
		if (getAppCore().getAppDoc().mMenu == null)
			return;

		ArrayList<ObjMenu> menu 							= getAppCore().getAppDoc().mMenu;

		if (menu != null) {
			synchronized (menuLock) {
				// The clear and the refill happen together under the lock, so the list is rebuilt
				// from scratch each time and is never appended to.
				menuAdapter.clearItem();
				for (ObjMenu item : menu) {
					if (item == null)
						continue;
					if (!isMenuAuthorized(item))
						continue;
					menuAdapter.addItem(item);
				}
			}
		}

		// Redraws the list after it has been refilled.
		menuAdapter.notifyDataSetChanged();
	}
	//--------------------------------------------------------------------------------------------//
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	//--------------------------------------------------------------------------------------------//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			int position 											= getArguments().getInt("position");
		}
	}
	//--------------------------------------------------------------------------------------------//
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated without attaching it to the container, because the fragment
		// framework attaches the returned view itself.
		View view 							= inflater.inflate(R.layout.fragment_main_menu, container, false);
		return view;
	}
	//--------------------------------------------------------------------------------------------//
	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY msg, Object param) {
		checkAppCore();
	}
	//--------------------------------------------------------------------------------------------//
	@Override
	public void onResume() {
		super.onResume();
		refreshOnResume();
	}
	//--------------------------------------------------------------------------------------------//
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView 																= view;
		initViews(view);
		// Set only after initViews finishes, so it marks that the adapter and click handlers are
		// in place.
		viewReady 																= true;
	}
	//--------------------------------------------------------------------------------------------//
}
