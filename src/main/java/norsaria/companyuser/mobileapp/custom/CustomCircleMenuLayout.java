/*
 * Builds a ring of text items from ObjMenu names, with a close item in the middle, and reports
 * taps through OnMenuItemClickListener. setMenuItemIconsAndTexts rebuilds all children and adds
 * the center item last. onMeasure makes the view square and caps each item at a quarter of its
 * side. onLayout spreads the children before the center item evenly around the ring.
 */
package norsaria.companyuser.mobileapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjMenu;

/**
 * The quick menu: one item for each menu, laid out on a circle around a center item that closes
 * the menu.
 */
public class CustomCircleMenuLayout extends ViewGroup {

    /**
     * pos is the index into the menus list last passed to setMenuItemIconsAndTexts.
     */
    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    /**
     * While this is null, taps on any item are ignored.
     */
    private OnMenuItemClickListener listener = null;
    private TextView centerView = null;

    public CustomCircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the items with one for each menu, in the list's order, and the center item.
     */
    public void setMenuItemIconsAndTexts(ArrayList<ObjMenu> menus) {
        removeAllViews();
        for (int i = 0; i < menus.size(); i++) {
            // Copied to a final local so each click lambda keeps its own index rather than the
            // loop variable.
            final int pos = i;
            TextView item = createItem(menus.get(i).m_menu_name);
            item.setOnClickListener(v -> {
                if (listener != null) listener.itemClick(v, pos);
            });
            addView(item);
        }
        // Added after the menu items, so onLayout can take getChildCount() - 1 as the number of
        // ring items.
        centerView = createItem(getContext().getString(R.string.close));
        centerView.setOnClickListener(v -> {
            if (listener != null) listener.itemCenterClick(v);
        });
        addView(centerView);
    }

    private TextView createItem(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 600x900 space gives a 600x600 view, and items at most 150 px on each side.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int itemSpec = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.AT_MOST);
        measureChildren(itemSpec, itemSpec);
        setMeasuredDimension(size, size);
    }

    /**
     * The menu items go clockwise from the top on a circle of a third of the size; the center item
     * in the middle.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width only; onMeasure made the view square, so the height is the same.
        int center = (r - l) / 2;
        int radius = (r - l) / 3;
        int count = getChildCount() - 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With 4 items, i=0 gives -π/2 (top), i=1 gives 0 (right), then bottom, then left;
            // screen y grows downward, so rising angles run clockwise. With no menu items, count
            // is 0 and the guard avoids dividing by zero.
            double angle = (count > 0) ? (2 * Math.PI * i / count - Math.PI / 2) : 0;
            int x = (child == centerView) ? center : center + (int) (radius * Math.cos(angle));
            int y = (child == centerView) ? center : center + (int) (radius * Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Centers each child on its point (x, y), using its measured size.
            child.layout(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
        }
    }
}
