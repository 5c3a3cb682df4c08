/*
 * Keeps an empty view and the list in step. setAdapter moves a single AdapterDataObserver from the
 * old adapter to the new one. That observer and setEmptyView both call updateEmptyView, which
 * shows exactly one of the two views.
 */
package norsaria.companyuser.mobileapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with an empty view, like ListView's: while the adapter is missing or has no items
 * the empty view is shown and the list hidden. The two may be set in either order.
 */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView = null;

    /**
     * Changes and moves of items are not handled here, because they do not change the item count.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering first stops the replaced adapter from switching visibility afterwards.
        if (null != oldAdapter) oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        super.setAdapter(adapter);
        if (null != adapter) adapter.registerAdapterDataObserver(emptyObserver);
        // Also runs for a null adapter, which counts as empty.
        updateEmptyView();
    }

    /**
     * A null view turns the empty view off; the list then stays as it is.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (null == emptyView) return;
        // Example: an adapter with 0 items shows the empty view and hides the list; after 3 items
        // are inserted, the observer switches them back.
        boolean empty = null == getAdapter() || 0 == getAdapter().getItemCount();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
