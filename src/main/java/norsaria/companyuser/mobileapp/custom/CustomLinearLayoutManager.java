/*
 * Adds nothing to LinearLayoutManager; the one-argument constructor gives a vertical list that is
 * not reversed.
 */
package norsaria.companyuser.mobileapp.custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical LinearLayoutManager that the app's CustomRecyclerView lists use.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
