// Stand-in for places-compat's Place (com.google.android.libraries.places:places-compat, not
// served): a picked place.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

/**
 * Only a position and an address are kept; the library's Place has more.
 */
public final class Place {

    private final LatLng mLatLng;
    private final CharSequence mAddress;

    public Place(LatLng latLng, CharSequence address) {
        mLatLng = latLng;
        mAddress = address;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public CharSequence getAddress() {
        return mAddress;
    }
}
