/*
 * Base activity that wires a view model to its screen. onCreate sets the subclass layout, binds
 * views, attaches the view model to the activity lifecycle, hands it the view and then calls the
 * subclass hook; onDestroy detaches the same view model. It also implements the shared
 * IBaseActivity actions, interstitial preload and the offline banner, and gives subclasses a
 * network error dialog and a tooltip helper.
 */
package com.solledex.wallahamal.presentation.base.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.interstitial_holder.InterstitialAdsHolder;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.presentation.base.view_model.IBaseActivityViewModel;
import com.solledex.wallahamal.presentation.dialogs.base.DialogBuilder;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;

import java.util.HashMap;

public abstract class NewBaseActivity<T extends IBaseActivityViewModel, V extends IBaseActivity> extends AppCompatActivity implements IBaseActivity {
    /**
     * Cached so onDestroy detaches the same instance that onCreate attached; null until onCreate
     * runs.
     */
    private T newBaseActivityViewModel;

    protected abstract int getLayoutResId();

    public abstract T getViewModel();

    public abstract V getView();

    /**
     * Called last in onCreate, after views are bound and the view model already holds the view, so
     * subclasses can use both at once.
     */
    protected abstract void onCreateBaseActivity(Bundle savedInstanceState, T viewModel, V view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up the annotated views
        // in this layout.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);

        // getViewModel and getView are each called once per onCreate; only the view model is kept
        // in a field.
        newBaseActivityViewModel = getViewModel();
        V view = getView();

        // Lifecycle is attached before viewReady, so the view model observes this activity by the
        // time it receives the view.
        newBaseActivityViewModel.attachActivityLifecycle(getLifecycle());
        newBaseActivityViewModel.viewReady(view);

        onCreateBaseActivity(savedInstanceState, newBaseActivityViewModel, view);
    }

    public void showNetworkErrorDialog(DialogBuilder.OnClickListener tryAgainAction) {
        DialogFactory.getInstance().createNetworkErrorDialog(this, tryAgainAction).show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        // Detach runs before super.onDestroy, mirroring the attach in onCreate.
        newBaseActivityViewModel.detachActivityLifecycle(getLifecycle());
        super.onDestroy();
    }

    /**
     * Builds a balloon with the given text and icon on the primary colour, arrow centred on its
     * bottom edge, and shows it at the anchor with a y offset of 15; setLifecycleOwner ties it to
     * this activity.
     */
    protected void showTooltip(View anchor, int txtId, int iconResId){
        Resources resources = getResources();
        final Balloon balloon = new Balloon.Builder(this)
                .setHeight(75)
                .setText(resources.getString(txtId))
                .setTextSize(16f)
                .setTextColor(resources.getColor(R.color.white))
                .setIconDrawable(resources.getDrawable(iconResId))
                .setBackgroundColor(resources.getColor(R.color.colorPrimary))
                .setArrowOrientation(ArrowOrientation.BOTTOM)
                .setArrowSize(10)
                .setIsVisibleArrow(true)
                .setArrowPosition(0.5f)
                .setCornerRadius(5f)
                .setBalloonAnimation(BalloonAnimation.ELASTIC)
                .setLifecycleOwner(this)
                .setOnBalloonClickListener(view -> {
                })
                .build();

        balloon.show(anchor, 0, 15);
    }

    public void loadInterstitial(AdModel interstitialAdModel) {
        // A null model or one without a type is skipped, since the type is the key used to look up
        // the holder entry.
        if (interstitialAdModel != null && interstitialAdModel.getType() != null) {
            // Requests a load only when the holder has no ad ready for this type, so repeated
            // calls while one is cached do not request again.
            boolean shouldLoadAd = !InterstitialAdsHolder.INSTANCE.getAd(interstitialAdModel.getType()).isInterstitialAdAvailable();

            if (shouldLoadAd) {
                HashMap<String, String> hashMap = new HashMap<>();
                // The current theme is passed to the ad request as app_background, for example
                // black in dark theme.
                String appBackground = ApplicationUtil.Companion.isDarkTheme(this) ? "black" : "white";
                hashMap.put("app_background", appBackground);

                new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), hashMap).loadInterstitialAd(this, interstitialAdModel, "hamal/main/", null);
            }
        }
    }

    public void handleNetworkErrorSnackBar(boolean isNetworkConnected){
        View includedLayout = findViewById(R.id.network_error_view);

        // Screens whose layout has no network_error_view are left alone.
        if (includedLayout == null) {
            return;
        }

        if(!isNetworkConnected){
            includedLayout.setVisibility(View.VISIBLE);
        } else {
            includedLayout.setVisibility(View.GONE);
        }
    }
}
