// Stand-in for the data binding runtime (not the library), compiled with the app.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The part of the data binding runtime that the app calls. The runtime's package is not served by
 * the registries this build uses, so this stand-in does what its setContentView does: sets the
 * layout as the activity's content and asks the app's mapper (DataBinderMapperImpl, which the data
 * binding build step would generate) for the binding of its root view.
 */
public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Only the last child of the content view is bound here, while the library binds every
        // view the layout added.
        View root = content.getChildAt(content.getChildCount() - 1);
        return (T) sMapper.getDataBinder(null, root, layoutId);
    }
}
