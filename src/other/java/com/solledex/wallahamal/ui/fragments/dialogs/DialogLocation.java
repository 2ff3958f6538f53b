/*
 * Dialog that shows one post location on an embedded map. getInstance packs the location's text,
 * latitude and longitude into the arguments, and onCreate unpacks them. onCreateDialog inflates
 * the layout and starts the MapView, whose asynchronous onMapReady places a titled marker and
 * zooms the camera to it. The fragment forwards its lifecycle callbacks to the MapView, which the
 * Maps SDK requires for the view to render and release resources.
 */
package com.solledex.wallahamal.ui.fragments.dialogs;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.PostLocation;

public class DialogLocation extends DialogFragment implements OnMapReadyCallback {

    @BindView(R.id.dialog_location_title)
    AppCompatTextView mTitleView;

    @BindView(R.id.dialog_location_map_view)
    MapView mMapView;

    private String mTitle;
    private double mLat;
    private double mLong;

    private GoogleMap mGoogleMap;

    private View mRootView;

    /**
     * postLocation is read only here; the dialog keeps primitive copies in the argument bundle,
     * which is restored if the fragment is recreated.
     */
    public static DialogLocation getInstance(@NonNull final PostLocation postLocation) {
        DialogLocation frag = new DialogLocation();
        Bundle args = new Bundle();
        args.putString("location_title", postLocation.getText());
        args.putDouble("location_lat", postLocation.getLatitude());
        args.putDouble("location_long", postLocation.getLongitude());
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getArguments().getString("location_title");
        // getDouble yields 0.0 for a missing key, which would place the marker at latitude 0,
        // longitude 0.
        mLat = getArguments().getDouble("location_lat");
        mLong = getArguments().getDouble("location_long");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomTheme_Dialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        mRootView = inflater.inflate(R.layout.dialog_location, null, false);
        ButterKnife.bind(this, mRootView);
        builder.setView(mRootView);

        initViews(savedInstanceState);
        return builder.create();
    }

    private void initViews(Bundle savedInstanceState) {
        // The MapView's onCreate must run before getMapAsync. Because this happens inside
        // onCreateDialog, the map exists before onStart or onResume forward to it.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);

        mTitleView.setText(mTitle);
    }

    @OnClick(R.id.dialog_location_close_btn)
    public void onCloseBtnClicked() {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        // set dialog's size and style
        Window window = getDialog().getWindow();
        // Resized here because the window exists once the dialog is shown. The width comes from
        // the dialog_location_width dimension in pixels, the height follows the content, and the
        // transparent background leaves only the inflated layout visible.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(getResources().getDimensionPixelSize(R.dimen.dialog_location_width),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onResume() {
        // The MapView resumes before the fragment and pauses after it, so the map is active only
        // within the fragment's resumed span.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        UiSettings settings = mGoogleMap.getUiSettings();
        // Hides the built-in button that recenters the map on the user.
        settings.setMyLocationButtonEnabled(false);

        // setMyLocationEnabled needs a granted location permission, so the user's position layer
        // is turned on only when coarse location is already held.
        boolean showLocation = ContextCompat.checkSelfPermission(mMapView.getContext(), ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
        if (showLocation)
            mGoogleMap.setMyLocationEnabled(showLocation);

        LatLng latLng = new LatLng(mLat, mLong);
        mGoogleMap.addMarker(new MarkerOptions().position(latLng)
                .title(mTitle));

        // Zoom level 15 centred on the marker; animateCamera moves there with an animation rather
        // than jumping.
        CameraUpdate cameraPos = CameraUpdateFactory.newLatLngZoom(latLng, 15);
        mGoogleMap.animateCamera(cameraPos);
    }
}
