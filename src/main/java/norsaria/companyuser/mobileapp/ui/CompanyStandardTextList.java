/*
 * Loads the texts into a drag-sortable recycler adapter. The app document's loaded list stays as
 * the reference for which texts exist on the server. Edits change item objects in place and
 * removals only drop rows from the adapter, so nothing reaches the server before save.
 * saveTextList compares the adapter list with the loaded list and sends one request per deleted
 * text and one per listed text, and pendingCount counts the answers down. The last answer triggers
 * a reload, which also replaces the reference list. This screen clears the wait flag only in
 * refreshTextList, so save and copy are ignored until that reload is answered.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomItemMoveCallback;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjCompanyStandardTextList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewStandardTextListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * The standard texts of the company in the intent (COMPANY_STANDARDTEXT_LIST). Texts are added,
 * edited (a tap on the row), removed (the row's delete button) and reordered (dragging the row's
 * handle) on the list; the save button then sends every text with its place
 * (COMPANY_STANDARDTEXT_OBJ_SAVE) and the removal of every loaded text no longer listed
 * (COMPANY_STANDARDTEXT_DELETE), and loads the list again once all are answered. For a company
 * other than the login company, the copy button copies the login company's texts to it
 * (COMPANY_STANDARDTEXT_COPY).
 */
public class CompanyStandardTextList extends BaseActivity implements View.OnClickListener {
    private int companyId = 0;
    private String companyName = "";

    /**
     * Holds the very item objects taken from the app document's list, so an edit made through the
     * adapter also changes the loaded item.
     */
    private RecycleViewStandardTextListAdapter adapter = null;
    /**
     * Assigned after the adapter has been built; the drag listener reads it only when a drag
     * starts, by which time it is set.
     */
    private ItemTouchHelper itemTouchHelper = null;
    /**
     * Save and delete requests not yet answered.
     */
    private int pendingCount = 0;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText(R.string.company_menu_10);

            LinearLayout btnBack = toolbar.findViewById(R.id.toolbar_btn_back);
            btnBack.setOnClickListener(this);
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tvw_company_name)).setText(companyName);

        CustomRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setEmptyView(findViewById(R.id.lay_empty_recycler_view));
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));

        // The listener reaches itemTouchHelper through the field because the helper is created
        // only after the adapter that owns this listener.
        adapter = new RecycleViewStandardTextListAdapter(this, null, new RecycleViewStandardTextListAdapter.OnStartDragListener() {
            @Override
            public void onStartDrag(RecycleViewStandardTextListAdapter.RecyclerItemViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }
        });
        adapter.setOnEntryClickListener(new RecycleViewStandardTextListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int viewType, int position) {
                ObjCompanyStandardTextList.Item item = adapter.getItemAt(position);
                if (item == null) return;

                // The delete button only takes the row out of the adapter. The server delete is
                // sent later by saveTextList, when the loaded text is found missing from the
                // adapter list.
                if (view.getId() == R.id.ivb_del_item) {
                    adapter.onItemDismiss(position);
                } else {
                    showTextDialog(item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The move callback reorders the adapter list itself, and that order becomes each text's
        // view_seq at save time.
        itemTouchHelper = new ItemTouchHelper(new CustomItemMoveCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        Button copyButton = findViewById(R.id.btn_standard_text_copy);
        // The copy button is shown only for a company other than the login company, because the
        // copy source is always the login company.
        copyButton.setVisibility(companyId != getAppCore().getAppDoc().getLoginCompanyId() ? View.VISIBLE : View.GONE);
        copyButton.setOnClickListener(this);
        findViewById(R.id.btn_standard_text_add).setOnClickListener(this);
        findViewById(R.id.btn_obj_save).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    /**
     * Edits the text of the item; a null item adds a new text to the end of the list.
     */
    private void showTextDialog(final ObjCompanyStandardTextList.Item item) {
        final EditText textEdit = new EditText(this);
        if (item != null) {
            textEdit.setText(item.standard_text);
        }

        showMessageBox(getString(R.string.company_menu_10), "", getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                String text = textEdit.getText().toString().trim();
                // Text that is blank after trimming is dropped, and the item or list stays
                // unchanged.
                if (text.isEmpty()) return;

                if (item != null) {
                    // Changes the item object itself, so the new text is already in the adapter
                    // list when save walks it.
                    item.standard_text = text;
                } else {
                    // A new item gets no id here, so it is saved with the item's default
                    // standard_text_id.
                    ObjCompanyStandardTextList.Item newItem = new ObjCompanyStandardTextList.Item();
                    newItem.standard_text = text;
                    adapter.addItem(newItem);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onCancelClickListener() {
            }
        }, textEdit);
    }

    private void requestTextList() {
        displayLoading(true);
        setWaitHttpRes(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_STANDARDTEXT_LIST, null,
                new String[]{"company_id=" + companyId}, null, false, null);
    }

    private void refreshTextList() {
        setWaitHttpRes(false);
        displayLoading(false);

        // Without a loaded list the adapter keeps its current rows.
        if (getAppCore().getAppDoc().mCompanyStandardTextList == null) return;

        // Cleared and then refilled, so a reload replaces the rows instead of appending to them.
        adapter.clearItem();
        for (ObjCompanyStandardTextList.Item item : getAppCore().getAppDoc().mCompanyStandardTextList.getList()) {
            if (item != null) adapter.addItem(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes the loaded texts that the list no longer holds, then saves each listed text with its
     * place (1 for the first row).
     */
    private void saveTextList() {
        // Without a loaded list there is no reference for finding removals, so save does nothing.
        if (isWaitHttpRes() || getAppCore().getAppDoc().mCompanyStandardTextList == null) return;

        List<ObjCompanyStandardTextList.Item> listed = adapter.getList();
        List<String[]> deletes = new ArrayList<>();
        for (ObjCompanyStandardTextList.Item loaded : getAppCore().getAppDoc().mCompanyStandardTextList.getList()) {
            // Only loaded texts with a positive id that the adapter list no longer contains are
            // deleted. For example, loaded ids 4, 7 and 9 with 7 removed from the list send one
            // delete, for 7.
            if (loaded != null && loaded.standard_text_id > 0 && !listed.contains(loaded)) {
                deletes.add(new String[]{
                        "company_id=" + companyId,
                        "standard_text_id=" + loaded.standard_text_id
                });
            }
        }

        // Every request about to be sent is counted first: one delete and two listed texts give 3,
        // and each answer takes one off. If there is nothing to delete and the list is empty, no
        // request is sent and the wait flag stays clear.
        pendingCount = deletes.size() + listed.size();
        if (pendingCount == 0) return;
        displayLoading(true);
        setWaitHttpRes(true);

        for (String[] params : deletes) {
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_STANDARDTEXT_DELETE, null, params, null, false, null);
        }
        for (int i = 0; i < listed.size(); i++) {
            ObjCompanyStandardTextList.Item item = listed.get(i);
            // Places follow the adapter order after any dragging, so the third row is sent with
            // view_seq=3. The text goes into the parameter exactly as stored on the item.
            String[] params = {
                    "company_id=" + companyId,
                    "standard_text_id=" + item.standard_text_id,
                    "standard_text=" + item.standard_text,
                    "view_seq=" + (i + 1)
            };
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_STANDARDTEXT_OBJ_SAVE, null, params, null, false, null);
        }
    }

    /**
     * One save or delete answered; after the last one the server's message is shown and the list
     * loaded again.
     */
    private void handleSaveResult() {
        // Decrements before the test: with 3 pending, the first two answers return here and only
        // the third reaches 0 and goes on.
        if (--pendingCount > 0) return;

        // Only the result held when the last answer arrives is shown, and it is cleared so the
        // next batch does not show it again.
        if (getAppCore().getAppDoc().mProcedureResult != null) {
            getAppCore().showToast(getAppCore().getAppDoc().mProcedureResult.ret_msg);
            getAppCore().getAppDoc().mProcedureResult = null;
        }
        // The reload brings the server's ids for newly added texts and replaces the reference list
        // that the next save compares against.
        requestTextList();
    }

    private void copyTextList() {
        if (isWaitHttpRes()) return;

        displayLoading(true);
        setWaitHttpRes(true);
        String[] params = {
                "company_id=" + companyId,
                "src_company_id=" + getAppCore().getAppDoc().getLoginCompanyId()
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_STANDARDTEXT_COPY, null, params, null, false, null);
    }

    private void handleCopyResult() {
        if (getAppCore().getAppDoc().mProcedureResult != null) {
            // Unlike a save, the copy result is shown in a message box rather than a toast.
            showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
            getAppCore().getAppDoc().mProcedureResult = null;
        }
        // Reloads so the copied texts appear and become the new reference list.
        requestTextList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.btn_standard_text_add:
                showTextDialog(null);
                break;
            case R.id.btn_standard_text_copy:
                copyTextList();
                break;
            case R.id.btn_obj_save:
                saveTextList();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_standard_text_list);

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        Intent intent = getIntent();
        companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);
        companyName = intent.getStringExtra(getString(R.string.key_company_name));
        if (companyId <= 0) {
            onBackPressed();
            return;
        }

        initToolbar();
        initViews();
        requestTextList();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object data) {
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(notify, data);
            return;
        }
        // A failed save or delete leaves the rest unanswered as far as this screen counts.
        if (notify == IAppNotify.APP_NOTIFY.WEB_RECV_FAIL) {
            pendingCount = 0;
        }
        // Everything except a non-null JSON answer goes to the base class, including the failure
        // that has just cleared the count.
        if (notify != IAppNotify.APP_NOTIFY.WEB_RECV_JSON || data == null) {
            super.onRecvControllerEvent(notify, data);
            return;
        }

        switch (((ProtocolHttpRest) data).getProcName()) {
            case COMPANY_STANDARDTEXT_LIST:
                refreshTextList();
                break;
            case COMPANY_STANDARDTEXT_OBJ_SAVE:
            // Saves and deletes count down the same pendingCount, because one save press sends
            // both kinds.
            case COMPANY_STANDARDTEXT_DELETE:
                handleSaveResult();
                break;
            case COMPANY_STANDARDTEXT_COPY:
                handleCopyResult();
                break;
            default:
                break;
        }
    }
}
