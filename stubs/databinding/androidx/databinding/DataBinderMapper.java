// Stand-in for the data binding runtime (not the library), compiled with the app; see DataBindingUtil.
package androidx.databinding;

import android.view.View;

/**
 * Makes the binding of a layout from its root view; null for a layout it does not know.
 */
public abstract class DataBinderMapper {
    /**
     * The library types the first parameter as DataBindingComponent, while this stub takes any
     * Object.
     */
    public abstract ViewDataBinding getDataBinder(Object bindingComponent, View view, int layoutId);
}
