// Stand-in for the mapper that the data binding build step generates for the app (not the library's).
package androidx.databinding;

import android.view.View;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.databinding.ActivityCompanyDeliveryLocateExceptSetupBinding;

/**
 * The app's layouts that have a binding class, each with its class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(Object bindingComponent, View view, int layoutId) {
        // The generated mappers check the view's tag and throw on a missing or wrong one; here any
        // root view gets the binding.
        if (layoutId == R.layout.activity_company_delivery_locate_except_setup) {
            return new ActivityCompanyDeliveryLocateExceptSetupBinding(bindingComponent, view);
        }
        return null;
    }
}
