/*
 * Base activity for the new UI that inflates a layout, binds views and links a view model to the
 * activity lifecycle. In onCreate the subclass supplies the layout, view model and view, and the
 * view model gets the lifecycle and the view before the subclass hook runs. The view model
 * detaches from the lifecycle in onDestroy. The activity also serves the view model's view calls:
 * it loads an interstitial ad into the shared holder when none is cached, and it toggles a network
 * error view. It also offers a tooltip helper and a network error dialog.
 */
package com.solledex.wallahamal.ui_new.common.base.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdListener;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.InterstitialAdsHolder;
import com.solledex.wallahamal.ui.dialogs.DialogBuilder;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;
import com.solledex.wallahamal.ui_new.common.base.view_model.IBaseActivityViewModel;

import java.util.HashMap;

/**
 * T is the view model that drives this screen, and V is the view interface handed to it, which the
 * subclass provides through getView.
 */
public abstract class NewBaseActivity<T extends IBaseActivityViewModel,V extends IBaseActivity> extends AppCompatActivity implements IBaseActivity
{
    /**
     * Assigned in onCreate and used again in onDestroy, so both callbacks work on the same view
     * model instance.
     */
    private T newBaseActivityViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up the
        // annotated views in the content view.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        newBaseActivityViewModel = getViewModel();
        V view = getView();
        // The lifecycle is attached before viewReady and before the subclass hook, so the view
        // model is already observing the activity when the subclass starts using it.
        newBaseActivityViewModel.attachActivityLifecycle(getLifecycle());
        newBaseActivityViewModel.viewReady(view);
        onCreateBaseActivity(savedInstanceState,newBaseActivityViewModel,view);
    }

    protected abstract int getLayoutResId();

    protected abstract void onCreateBaseActivity(@Nullable Bundle savedInstanceState, T newBaseActivityViewModel, V view);

    public abstract T getViewModel();

    public abstract V getView();

    public void showNetworkErrorDialog(DialogBuilder.OnClickListener retryListener)
    {
        // The retry listener is passed through to the dialog; BaseFeedViewModel passes null when
        // it wants the dialog shown without a retry action.
        DialogFactory.getInstance().createNetworkErrorDialog(this,retryListener).show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy()
    {
        // Detaching before super.onDestroy stops the view model from observing this activity's
        // lifecycle once the activity goes away.
        newBaseActivityViewModel.detachActivityLifecycle(getLifecycle());
        super.onDestroy();
    }

    /**
     * text and iconResID are resource ids that are resolved here; the balloon sits above the
     * anchor with a centred bottom arrow and is offset 15 pixels on the y axis.
     */
    protected void showTooltip(View tooltipAnchor, int text, int iconResID)
    {
        Resources r = getResources();
        Balloon balloon = new Balloon.Builder(this)
                .setHeight(75)
                .setText(r.getString(text))
                .setTextSize(16f)
                .setTextColor(r.getColor(R.color.white))
                .setIconDrawable(r.getDrawable(iconResID))
                .setBackgroundColor(r.getColor(R.color.colorPrimary))
                .setArrowOrientation(ArrowOrientation.BOTTOM)
                .setArrowSize(10)
                .setArrowVisible(true)
                .setArrowPosition(0.5f)
                .setCornerRadius(5f)
                .setBalloonAnimation(BalloonAnimation.ELASTIC)
                .setLifecycleOwner(this)
                .setOnBalloonClickListener(view ->
                {
                })
                .build();
        balloon.show(tooltipAnchor,0, 15);
    }


    @Override
    public void loadInterstitial(AdModel interstitialAdModel)
    {
        // A request is made only when the holder has no ready interstitial for this ad type; once
        // one has been stored, later calls do nothing until it is gone.
        if(!InterstitialAdsHolder.getInstance().getAd(interstitialAdModel.getType()).isInterstitialAdAvailable())
        {
            HashMap<String, String> customTargeting = new HashMap<>();
            // The targeting value follows the current theme, "black" in dark theme and "white"
            // otherwise.
            customTargeting.put("app_background", ApplicationUtil.Companion.isDarkTheme(this) ? "black" : "white");

            new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), customTargeting).loadInterstitialAd(this, interstitialAdModel, "hamal/main/", true, new InterstitialAdListener()
            {
                @Override
                public void onAdLoaded(PublisherInterstitialAd mInterstitialAd)
                {
                    // The loaded ad is stored under the model's type, which is the same key the
                    // availability check above reads.
                    InterstitialAdsHolder.getInstance().getAd(interstitialAdModel.getType()).setInterstitialAd(mInterstitialAd);
                }

                @Override
                public void onAdClosed()
                {

                }

                @Override
                public void onAdFailedToLoad(String adError)
                {

                }
            });
        }
    }

    @Override
    public void handleNetworkErrorSnackBar(boolean isShow)
    {
        // Layouts that lack the error view make this call a no-op.
        View networkErrorView = findViewById(R.id.network_error_view);
        if(networkErrorView == null) return;
        // The argument is the connection state sent by BaseActivityViewModel, so the error view is
        // shown when it is false and hidden when it is true.
        if(!isShow)
            networkErrorView.setVisibility(View.VISIBLE);
        else
            networkErrorView.setVisibility(View.GONE);
    }

}
