/*
 * Base for screens that share three behaviours: an RxJava CompositeDisposable created in onCreate
 * and disposed in onDestroy, an interstitial ad request when the app returns after a long enough
 * pause, and a custom indefinite snackbar shown while the connection is lost. onPause stores the
 * current time in preferences, and onResume compares against it to decide on the ad. Connectivity
 * updates from the application stream drive handleInternetConnectionStateChange, which shows or
 * dismisses the snackbar. Subclasses supply sendPageViewAnalytics.
 */
package com.solledex.wallahamal.presentation.base.old;

import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getPrefManager;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getWallaHamalApplication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.FacebookInterstitial;
import com.solledex.core.ads.ui.ad_callbacks.FacebookAdListener;
import com.solledex.core.ads.ui.interstitial_holder.InterstitialAdsHolder;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.managers.FacebookInterstitialManager;
import com.solledex.wallahamal.presentation.dialogs.base.DialogBuilder;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate and disposed in onDestroy, so subscriptions added to it must start after
     * onCreate.
     */
    protected CompositeDisposable mCompositeDisposable;

    /**
     * Last value received from the application's connectivity stream; false until the first
     * update.
     */
    protected boolean isConnectedToInternet;

    protected Snackbar mNetworkErrorSnackBar;
    protected FrameLayout networkErrorSnackBarContainer;

    public abstract void sendPageViewAnalytics();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // request an interstitial ad when returning after a long enough time in background
        Long lastForegroundTimestamp = getPrefManager().getLong("last_foreground_timestamp_key", -1L);
        // -1 means no pause has been recorded yet, so there is no ad on the first resume. The
        // setting is in minutes and is multiplied by 60000 to get milliseconds: with 5, the app
        // must have been away for more than 300000 ms.
        if (lastForegroundTimestamp != -1 && (System.currentTimeMillis() - lastForegroundTimestamp) >
                getPrefManager().getSettings().getMinBackgroundTimeForAdRequest() * 60000) {
            // Nothing is requested unless the fusion flag is on; the Facebook flag then picks the
            // Facebook path over the configured interstitial model.
            if (getPrefManager().getSettings().getFeatureFlagFusion()) {
                if (getPrefManager().getSettings().getFeatureFlagFacebookAds()) {
                    FacebookInterstitial.registerForFacebookInterstitialAd(
                            new FacebookAdListener() {
                                @Override
                                public void onAdLoaded(InterstitialAd ad) {
                                    super.onAdLoaded(ad);
                                    // A loaded ad is handed to the shared
                                    // FacebookInterstitialManager instance.
                                    if (ad != null) {
                                        FacebookInterstitialManager.getInstance().setFacebookInterstitialAd(ad);
                                    }
                                }
                            }
                            , "YOUR_FACEBOOK_PLACEMENT_ID"
                            , BaseActivity.this
                            , true);
                } else {
                    AdModel adModel = getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_INTERSTITIAL);
                    // Needs an enabled interstitial model with a type, and loads only when the
                    // holder has no ad of that type ready, so repeated resumes do not start extra
                    // loads.
                    if (adModel != null && adModel.getType() != null && adModel.isEnabled()) {
                        boolean isAdAvailable = InterstitialAdsHolder.INSTANCE.getAd(adModel.getType()).isInterstitialAdAvailable();
                        if (!isAdAvailable) {
                            final Map<String, String> map = new HashMap<>();
                            // Passes the current theme to the ad as a black or white background.
                            map.put("app_background", (ApplicationUtil.Companion.isDarkTheme(this) ? "black" : "white"));
                            new AdBuilder(getWallaHamalApplication(), map, false)
                                    .loadInterstitialAd(BaseActivity.this, adModel, "hamal/main/", null);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause so the next onResume can measure the time spent away.
        getPrefManager().setLong("last_foreground_timestamp_key", System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    protected void handleNetworkErrorSnackBarLogic() {
        // Stream errors are ignored; the subscription is held in mCompositeDisposable, so this
        // must be called after onCreate, and it ends at onDestroy.
        mCompositeDisposable.add(getWallaHamalApplication().isConnectedToInternet
                .subscribe(isConnectedToInternet -> {
                            this.isConnectedToInternet = isConnectedToInternet;
                            handleInternetConnectionStateChange();
                        },
                        throwable -> {
                        }));
    }

    protected void handleInternetConnectionStateChange() {
        if (!isConnectedToInternet) {
            showNetworkErrorSnackBar();
        } else {
            dismissNetworkErrorSnackBar();
        }
    }

    protected void showNetworkErrorSnackBar() {
        // Avoids building a second snackbar while one is showing.
        if (mNetworkErrorSnackBar != null && mNetworkErrorSnackBar.isShown()) {
            return;
        }

        networkErrorSnackBarContainer = findViewById(R.id.networkErrorSnackBarContainer);
        // Screens whose layout lacks the container get no snackbar.
        if (networkErrorSnackBarContainer == null) {
            return;
        }

        networkErrorSnackBarContainer.setVisibility(View.VISIBLE);

        // The text is empty because the visible content is the inflated snack_bar_no_connection
        // layout added below.
        mNetworkErrorSnackBar = Snackbar.make(networkErrorSnackBarContainer, "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) mNetworkErrorSnackBar.getView();
        snackBarLayout.setPadding(0, 0, 0, 0);

        int expectedBarHeight = (int) getResources().getDimension((R.dimen.network_error_snack_bar));
        snackBarLayout.getLayoutParams().height = expectedBarHeight;

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.snack_bar_no_connection, null);
        View imgDismiss = view.findViewById(R.id.dismissImgVw);
        // Hides the layout and dismisses the snackbar; dismissNetworkErrorSnackBar reaches this
        // same listener by clicking the icon.
        imgDismiss.setOnClickListener(v -> {
            snackBarLayout.setVisibility(View.GONE);
            mNetworkErrorSnackBar.dismiss();
        });

        // Kept invisible until the onShown callback, so it does not appear before the snackbar has
        // finished showing.
        snackBarLayout.setVisibility(View.INVISIBLE);
        mNetworkErrorSnackBar.setCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar sb) {
                super.onShown(sb);
                snackBarLayout.setVisibility(View.VISIBLE);
            }
        });

        // Index 0 puts the custom view ahead of the snackbar's own children.
        snackBarLayout.addView(view, 0);

        networkErrorSnackBarContainer.addView(snackBarLayout);
        mNetworkErrorSnackBar.show();
    }

    protected void dismissNetworkErrorSnackBar() {
        // Hides the container even when no snackbar was ever built.
        if (networkErrorSnackBarContainer != null) {
            networkErrorSnackBarContainer.setVisibility(View.GONE);
        }

        if (mNetworkErrorSnackBar != null && mNetworkErrorSnackBar.isShown()) {
            // Only a snackbar that is showing is closed, and it is closed through the dismiss
            // icon's click listener.
            View closeButtonView = mNetworkErrorSnackBar.getView().findViewById(R.id.dismissImgVw);
            closeButtonView.callOnClick();
        }
    }

    /**
     * tryAgainAction goes to the dialog built by the shared DialogFactory, which is shown through
     * the support fragment manager.
     */
    public void showNetworkErrorDialog(DialogBuilder.OnClickListener tryAgainAction) {
        DialogFactory.getInstance()
                .createNetworkErrorDialog(this, tryAgainAction)
                .show(getSupportFragmentManager());
    }

    protected void log(String massage) {
    }
}
