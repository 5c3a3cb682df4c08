/*
 * Keeps direct references to the eleven views of the delivery-locate-except setup layout. They are
 * looked up once by id when the binding is built over the inflated root. The screen then reaches
 * its toolbar, both lists, the arrow, clear and memo buttons, the memo field and the close button
 * without further searches.
 */
package norsaria.companyuser.mobileapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import norsaria.companyuser.mobileapp.R;

/**
 * Binding of activity_company_delivery_locate_except_setup: the views that
 * CompanyDeliveryLocateExceptActivity uses, each named after its id as the data binding build step
 * names them. DataBinderMapperImpl makes it for DataBindingUtil.setContentView.
 */
public class ActivityCompanyDeliveryLocateExceptSetupBinding extends ViewDataBinding {
    public final TextView toolbarTitle;
    public final LinearLayout toolbarBtnBack;
    public final TextView tvwCompanyName;
    public final RecyclerView rvLocate;
    public final RecyclerView rvLocateExcept;
    public final ImageButton ibtnLocateRight;
    public final ImageButton ibtnLocateLeft;
    public final Button btnLocateClear;
    public final EditText edtLocateMemo;
    public final Button btnLocateMemo;
    public final Button btnClose;

    public ActivityCompanyDeliveryLocateExceptSetupBinding(Object bindingComponent, View root) {
        // The 0 is the count of observable local fields, so this binding tracks no variables and
        // nothing ever schedules a rebind.
        super(bindingComponent, root, 0);
        // Each lookup searches the root's view tree. An id absent from the inflated layout leaves
        // its field null, and the final fields cannot be set again later.
        toolbarTitle = root.findViewById(R.id.toolbar_title);
        toolbarBtnBack = root.findViewById(R.id.toolbar_btn_back);
        tvwCompanyName = root.findViewById(R.id.tvw_company_name);
        rvLocate = root.findViewById(R.id.rv_locate);
        rvLocateExcept = root.findViewById(R.id.rv_locate_except);
        ibtnLocateRight = root.findViewById(R.id.ibtn_locate_right);
        ibtnLocateLeft = root.findViewById(R.id.ibtn_locate_left);
        btnLocateClear = root.findViewById(R.id.btn_locate_clear);
        edtLocateMemo = root.findViewById(R.id.edt_locate_memo);
        btnLocateMemo = root.findViewById(R.id.btn_locate_memo);
        btnClose = root.findViewById(R.id.btn_close);
    }
}
