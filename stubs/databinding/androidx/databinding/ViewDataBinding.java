// Stand-in for the data binding runtime (not the library), compiled with the app; see DataBindingUtil.
package androidx.databinding;

import android.view.View;

/**
 * Base of the binding classes: the root view of the layout that the binding holds views of.
 */
public abstract class ViewDataBinding {
    private final View mRoot;

    /**
     * The component and localFieldCount are ignored here; the library keeps the component and
     * makes observers for that many local fields.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
