// Stand-in for the Naver map SDK, which no registry here serves: just what the app calls.
package com.naver.maps.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the map: an empty view (no renderer), and one NaverMap handed to each getMapAsync
 * callback on the main thread once the fragment has started.
 */
public class MapFragment extends Fragment {
    private final NaverMap naverMap = new NaverMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean ready = false;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (ready) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(naverMap));
        } else {
            waiting.add(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        ready = true;
        for (OnMapReadyCallback callback : waiting) {
            callback.onMapReady(naverMap);
        }
        waiting.clear();
    }
}
