// Stand-in for the Daum map SDK, which no registry here serves: just what the app calls.
package net.daum.mf.map.api;

/** Only its listener is used: the app starts no look-up. */
public class MapReverseGeoCoder {
    public interface ReverseGeoCodingResultListener {
        void onReverseGeoCoderFoundAddress(MapReverseGeoCoder reverseGeoCoder, String address);

        void onReverseGeoCoderFailedToFindAddress(MapReverseGeoCoder reverseGeoCoder);
    }
}
