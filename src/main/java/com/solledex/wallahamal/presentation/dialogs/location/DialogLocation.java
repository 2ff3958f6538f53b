/*
 * Shows one post location on a map in a dialog. getInstance packs the title and coordinates into
 * the fragment arguments, and onCreate reads them back. onCreateDialog inflates the layout, binds
 * the views and starts loading the map. onMapReady then places a marker and moves the camera. Each
 * lifecycle callback is passed on to the MapView, which the map needs in order to load, draw and
 * release its resources.
 */
package com.solledex.wallahamal.presentation.dialogs.location;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.PostLocation;

public class DialogLocation extends DialogFragment implements OnMapReadyCallback {
    @BindView(R.id.dialog_location_title)
    AppCompatTextView mTitleView;
    @BindView(R.id.dialog_location_map_view)
    MapView mMapView;

    private View mRootView;
    private GoogleMap mGoogleMap;
    private String mTitle;
    private double mLat, mLong;

    /**
     * The values travel in the arguments bundle so they survive when the fragment is recreated.
     * The keys must match the ones read in onCreate.
     */
    public static DialogLocation getInstance(PostLocation location) {
        DialogLocation f = new DialogLocation();
        Bundle args = new Bundle();
        args.putString("location_title", location.getText());
        args.putDouble("location_lat", location.getLatitude());
        args.putDouble("location_long", location.getLongitude());

        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the fragment was made through getInstance. Without arguments, getArguments
        // returns null and this line throws. A missing double key reads as 0.0.
        mTitle = getArguments().getString("location_title");
        mLat = getArguments().getDouble("location_lat");
        mLong = getArguments().getDouble("location_long");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This asks for the soft keyboard to be shown when the dialog window gets focus.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomTheme_Dialog);
        // The view is inflated with no parent because the AlertDialog hosts it. Binding must come
        // before initViews, which uses mMapView and mTitleView.
        mRootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_location, null, false);
        ButterKnife.bind(this, mRootView);
        dialogBuilder.setView(mRootView);
        initViews(savedInstanceState);
        return dialogBuilder.create();
    }

    private void initViews(Bundle savedInstanceState) {
        // MapView.onCreate must run before any other MapView lifecycle call. The saved bundle
        // restores the map state written in onSaveInstanceState.
        mMapView.onCreate(savedInstanceState);
        // onMapReady is called back later, once the map is ready, so the marker cannot be added
        // here.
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
        mMapView.onStart();
        Window window = getDialog().getWindow();

        // getWindow can return null. The background is made transparent, and the width comes from
        // a dimension resource while the height wraps the content.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = getResources().getDimensionPixelSize(R.dimen.dialog_location_width);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
        }
    }

    @Override
    public void onResume() {
        // The map is resumed before the fragment's own onResume, while the other forwards run
        // after super.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes its state into the same bundle that later reaches mMapView.onCreate
        // through onCreateDialog.
        mMapView.onSaveInstanceState(outState);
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

    /**
     * The map is stored in mGoogleMap, but this method uses it only here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        // hide the my-location button; show the user's location only if permitted
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The location layer is turned on only when coarse location permission is granted, because
        // setMyLocationEnabled throws a SecurityException without a location permission.
        boolean permissionGranted = ContextCompat.checkSelfPermission(mMapView.getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (permissionGranted) {
            mGoogleMap.setMyLocationEnabled(permissionGranted);
        }

        //update the UI
        LatLng location = new LatLng(mLat, mLong);
        MarkerOptions marker = new MarkerOptions()
                .position(location)
                .title(mTitle);

        mGoogleMap.addMarker(marker);
        // Zoom 15 is on the Google Maps scale, where higher values show a closer view.
        // animateCamera moves the camera smoothly instead of jumping.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(location, 15);

        mGoogleMap.animateCamera(update);
    }
}
