/*
 * Adds nothing to GridLayoutManager; the two-argument constructor gives a vertical grid of
 * spanCount columns that is not reversed.
 */
package norsaria.companyuser.mobileapp.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The vertical GridLayoutManager that the app's CustomRecyclerView grids use.
 */
public class CustomGridLayoutManager extends GridLayoutManager {
    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
