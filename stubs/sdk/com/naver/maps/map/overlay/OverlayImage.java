// Stand-in for the Naver map SDK, which no registry here serves: just what the app calls.
package com.naver.maps.map.overlay;

import android.graphics.Bitmap;

/** A marker's picture. */
public class OverlayImage {
    public final Bitmap bitmap;

    private OverlayImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static OverlayImage fromBitmap(Bitmap bitmap) {
        return new OverlayImage(bitmap);
    }
}
