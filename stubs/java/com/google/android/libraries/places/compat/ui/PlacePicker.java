// Stand-in for places-compat's PlacePicker (places-compat, not served). The picker intent has no
// activity here, so no place is picked: getPlace gives a place only when the result intent carries
// one (EXTRA_LAT_LNG, EXTRA_ADDRESS), and null otherwise.
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.Place;

public class PlacePicker {

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_LAT_LNG = "lat_lng";
    public static final String EXTRA_ADDRESS = "address";

    public static Place getPlace(Context context, Intent intent) {
        LatLng latLng = intent != null ? intent.getParcelableExtra(EXTRA_LAT_LNG) : null;
        return latLng != null ? new Place(latLng, intent.getCharSequenceExtra(EXTRA_ADDRESS)) : null;
    }

    public static class IntentBuilder {

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE).setPackage("com.google.android.gms");
        }
    }
}
