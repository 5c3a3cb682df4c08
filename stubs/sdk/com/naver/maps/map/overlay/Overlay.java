// Stand-in for the Naver map SDK, which no registry here serves: just what the app calls.
package com.naver.maps.map.overlay;

import androidx.annotation.NonNull;

import com.naver.maps.map.NaverMap;

/** Something drawn on a map: setMap(map) puts it on the map's overlay list, setMap(null) takes it off. */
public abstract class Overlay {
    public interface OnClickListener {
        boolean onClick(@NonNull Overlay overlay);
    }

    private NaverMap map;
    private Object tag;
    private OnClickListener onClickListener;

    public void setMap(NaverMap map) {
        if (this.map != null) {
            this.map.getOverlays().remove(this);
        }
        this.map = map;
        if (map != null) {
            map.getOverlays().add(this);
        }
    }

    public NaverMap getMap() {
        return map;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    /** A tap on this overlay: its click listener's answer, false without one. */
    public boolean performClick() {
        return onClickListener != null && onClickListener.onClick(this);
    }
}
