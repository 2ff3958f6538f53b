/*
 * Runs the sign-in screen. On creation it reports a screen view, checks the network and starts
 * sign-in through the shared auth manager, offering a retry dialog while offline. On success it
 * hides the cover background, fills the licence text with the terms link and publishes a compose
 * shortcut. On error it shows a dialog that closes the screen. A SaveWriterDone event from the
 * EventBus then starts the tag flip and fall animation, and 1.5 seconds after it ends the writer's
 * name and avatar appear and the finish and close controls become active; animationEnd gates
 * leaving, and isShown, tracked in onStart and onStop, gates the avatar load.
 */
package com.solledex.wallahamal.presentation.registration;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.core.utils.NetworkUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Utils;
import com.solledex.wallahamal.data.analytics.metadata_models.RegistrationMetadata;
import com.solledex.wallahamal.listeners.bus.RegistrationEvent;
import com.solledex.wallahamal.listeners.bus.SaveWriterDone;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.managers.auth.HamalAuthManager.SignInType;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.base.old.BaseActivity;
import com.solledex.wallahamal.presentation.custom.widgets.flip_layout.FlipLayout;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;
import com.solledex.wallahamal.presentation.dialogs.general_try_again.GeneralTryAgainDialog;
import com.solledex.wallahamal.presentation.send_post.SendPostActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegistrationActivity extends BaseActivity {

    /**
     * Intent extra key holding a SignInType; getSignInType reads it and falls back to TYPE_DEFAULT
     * when it is absent or unusable.
     */
    public static final String EXTRA_REGISTRATION_TYPE = "registration_type";

    @BindView(R.id.fake_bg)
    FrameLayout mFakeBG;
    @BindView(R.id.flip_container)
    FlipLayout flipLayout;
    @BindView(R.id.licence)
    TextView licenceAgreement;
    @BindView(R.id.finish_btn)
    Button finishBtn;
    @BindView(R.id.close_image)
    ImageView closeBtn;

    private HamalAuthManager hamalAuthManager;
    /**
     * Becomes true only inside the delayed block of handleAnimationEnd; until then the back press
     * and the close icon do nothing.
     */
    private boolean animationEnd;
    /**
     * True between onStart and onStop; the avatar load in handleAnimationEnd is skipped while it
     * is false.
     */
    private boolean isShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Registered before init(), which starts sign-in, and released in onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShown = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShown = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Until the tag animation has finished and its delay has run, back presses are swallowed.
        if (animationEnd) {
            finishRegistration();
        }
    }

    @OnClick(R.id.finish_btn)
    public void onFinishButtonClick() {
        finishRegistration();
    }

    @OnClick(R.id.close_image)
    public void onClick() {
        if (animationEnd) {
            finishRegistration();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the external sign-in flow are passed to the auth manager
        if (requestCode == 64206 || requestCode == 64207) {
            hamalAuthManager.handleSignInResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void init() {
        // The manager stored here is the one onActivityResult forwards sign-in results to.
        hamalAuthManager = HamalAuthManager.getInstance().init(getApplicationContext());
        sendPageViewAnalytics();
        startSignInProcess();
    }

    private SignInType getSignInType() {
        if (getIntent() == null) return SignInType.TYPE_DEFAULT;
        Intent intent = getIntent();
        // A missing extra, or a cast failure from an extra of another type, falls back to
        // TYPE_DEFAULT.
        try {
            SignInType type = (SignInType) intent.getSerializableExtra(EXTRA_REGISTRATION_TYPE);
            return type != null ? type : SignInType.TYPE_DEFAULT;
        } catch (Exception e) {
            return SignInType.TYPE_DEFAULT;
        }

    }

    @Override
    public void sendPageViewAnalytics() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("go_to_registration", null, new RegistrationMetadata()));
    }

    private void startSignInProcess() {
        // When offline, a non-cancelable dialog offers a retry that re-runs this same method, so
        // the check repeats until the network is back, or the activity is finished.
        if (NetworkUtil.Companion.isNetworkAvailable(this)) {
            signIn();
        } else {
            GeneralTryAgainDialog networkErrorDialog = DialogFactory.getInstance().createNetworkErrorDialog(this,
                    RegistrationActivity.this::startSignInProcess, this::finish);
            networkErrorDialog.setCancelable(false);
            networkErrorDialog.show(getSupportFragmentManager());
        }
    }

    private void signIn() {
        HamalAuthManager.getInstance().signIn(getSignInType(), this, new HamalAuthManager.SignInCallback() {
            @Override
            public void onSignInSuccess() {
                sendSignInResultAnalytics(true);
                hideFakeBG();
                createDynamicShortcut();
            }

            @Override
            public void onSignInError(String errorMessage) {
                // A null message closes the screen with no analytics and no dialog; only a
                // non-null message is reported as a failure and shown.
                if (errorMessage == null) {
                    finish();
                    return;
                }
                System.out.println("onSignInError = [" + errorMessage + "]");
                sendSignInResultAnalytics(false);
                // Both dialog actions finish the activity, so a failed sign-in always ends this
                // screen.
                GeneralTryAgainDialog dialog = DialogFactory.getInstance().createGeneralErrorDialog(RegistrationActivity.this, errorMessage,
                        RegistrationActivity.this::finish, RegistrationActivity.this::finish);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager());
            }
        });
    }

    private void hideFakeBG() {
        // Reached only after a successful sign-in; reveals the content underneath and then fills
        // in the licence text.
        mFakeBG.setVisibility(View.GONE);
        initPrivacy();
    }

    private void initPrivacy() {
        // The licenceHtml string is a format whose argument is the terms URL from stored settings;
        // LinkMovementMethod makes the resulting links tappable.
        licenceAgreement.setText(Utils.fromHtml(String.format(getString(R.string.licenceHtml), ModuleExtentionsKt.getPrefManager().getSettings().getTermsUrl())));
        licenceAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void createDynamicShortcut() {
        // ShortcutManager exists from API 25 (N_MR1); older devices get no shortcut.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

                Intent intent = new Intent(this, SendPostActivity.class);
                intent.putExtra("extra_shortcut_compose", true);
                intent.setAction(Intent.ACTION_VIEW);

                final Intent[] intents = {intent};

                // The fixed id "compose" and setDynamicShortcuts, which replaces the whole dynamic
                // set, mean repeated sign-ins leave exactly one such shortcut.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(this, "compose")
                                .setIntents(intents)
                                .setShortLabel(getString(R.string.shortcut_send_post))
                                .setLongLabel(getString(R.string.shortcut_send_post))
                                .setDisabledMessage(getString(R.string.shortcut_send_post_disabled))
                                .setIcon(Icon.createWithResource(this, R.drawable.post_template))
                                .build();

                List<ShortcutInfo> shortcutInfoList = Collections.singletonList(pinShortcutInfo);
                shortcutManager.setDynamicShortcuts(shortcutInfoList);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void finishRegistration() {
        // Uses the same "registration_completed" action as sendSignInResultAnalytics, but with
        // RegistrationMetadata and no result field.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "registration_completed", new RegistrationMetadata()));
        EventBus.getDefault().post(new RegistrationEvent(1));
        finish();
    }

    private void initTag(final Writer writer) {
        // The name and avatar are filled in only from onAnimationEnd; the other callbacks do
        // nothing.
        flipLayout.toggleView();
        flipLayout.animateTagFall(flipLayout.getSecondView(), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handleAnimationEnd(writer);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // do nothing
            }
        });
    }

    private void handleAnimationEnd(Writer writer) {
        // The name is set at once while the spinner keeps showing for another 1500 ms before the
        // avatar replaces it.
        flipLayout.toggleLeft(false);
        View firstView = flipLayout.getFirstView();
        final ProgressBar progressBar = firstView.findViewById(R.id.progress_bar);
        final TextView tagText = firstView.findViewById(R.id.tag_name);
        final CircleImageView tagAvatar = firstView.findViewById(R.id.avatar_image);
        tagText.setText(writer.getName());
        // After 1500 ms the spinner gives way to the avatar view, the finish button is enabled and
        // both controls fade in.
        new Handler().postDelayed(() -> {
            progressBar.setVisibility(View.GONE);
            tagAvatar.setVisibility(View.VISIBLE);
            // When the screen is stopped the image request is not made, and the avatar view keeps
            // whatever drawable it already had.
            if (isShown) {
                Glide.with(this)
                        .load(writer.getImage())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                tagAvatar.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            }
            finishBtn.setEnabled(true);
            animateAlpha(finishBtn);
            animateAlpha(closeBtn);
            // Set last, so back and close start working only after the controls are enabled and
            // fading in.
            animationEnd = true;
        }, 1500);
    }

    private void animateAlpha(View v) {
        // Fades from 20% to full opacity over 500 ms; setAlpha(1) is needed because a view
        // animation does not change the view's own alpha property.
        AlphaAnimation alpha = new AlphaAnimation(0.2F, 1.0F);
        alpha.setDuration(500);
        v.setAlpha(1.0F);
        v.startAnimation(alpha);
    }

    private void sendSignInResultAnalytics(boolean loginSuccess) {
        // The label comes from the intent's SignInType, and the result is "success" or "fail",
        // e.g. a failed default sign-in sends TYPE_DEFAULT's label with "fail".
        SignInType registered = getSignInType();
        String value = loginSuccess ? "success" : "fail";
        BaseMetadataModel baseMetadataModel = new BaseMetadataModel();
        baseMetadataModel.add("event_label", registered.label);
        baseMetadataModel.add("result", value);
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "registration_completed", "registration", baseMetadataModel));
    }

    @Subscribe
    public void startAnimation(SaveWriterDone event) {
        initTag(event.getWriter());
    }

}
