/*
 * Runs the sign-in and welcome flow after registration is requested. onCreate binds views,
 * registers on EventBus, sends a screen view and starts sign-in. If the device is offline it first
 * shows a retryable network dialog. A successful sign-in hides the cover background, fills the
 * licence text and publishes a compose shortcut. A later SaveWriterDone event starts a tag
 * animation that reveals the writer's name and avatar, then enables finishing. The animationEnd
 * flag gates the back and close actions, and isShown gates the avatar load. Finishing sends
 * analytics and posts RegistrationEvent(1).
 */
package com.solledex.wallahamal.ui.activities;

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
import com.solledex.wallahamal.analytics.metadata_models.RegistrationMetadata;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.RegistrationEvent;
import com.solledex.wallahamal.listeners.bus.SaveWriterDone;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui.custom.FlipLayout;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;
import com.solledex.wallahamal.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegistrationActivity extends BaseActivity {

    /**
     * The extra should hold a serializable SignInType; getSignInType falls back to TYPE_DEFAULT
     * when it is missing or of another type.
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
     * Becomes true only at the end of the delayed block in handleAnimationEnd; before that, back
     * and close presses do nothing.
     */
    private boolean animationEnd;
    /**
     * True between onStart and onStop; the avatar image is requested only while this holds.
     */
    private boolean isShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Registering before init means a SaveWriterDone posted during sign-in already reaches
        // startAnimation; onDestroy undoes it.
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
        // You can close only by user action
        if (animationEnd) {
            finishRegistration();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sign-in results are handed to the auth manager
        if (requestCode == 64206 || requestCode == 64207) {
            hamalAuthManager.handleSignInResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void init() {
        // The returned manager is kept for onActivityResult, while signIn reaches the manager
        // through getInstance() again.
        hamalAuthManager = HamalAuthManager.getInstance().init(getApplicationContext());
        sendPageViewAnalytics();
        startSignInProcess();
    }

    /**
     * A null intent, a missing extra or a cast failure caught below all yield TYPE_DEFAULT. This
     * method is also called for the result analytics, so both uses read the same value.
     */
    private HamalAuthManager.SignInType getSignInType() {
        if (getIntent() == null)
            return HamalAuthManager.SignInType.TYPE_DEFAULT;
        Intent intent = getIntent();
        try {
            HamalAuthManager.SignInType type = (HamalAuthManager.SignInType) intent.getSerializableExtra(EXTRA_REGISTRATION_TYPE);
            return type != null ? type : HamalAuthManager.SignInType.TYPE_DEFAULT;
        } catch (Exception e) {
            return HamalAuthManager.SignInType.TYPE_DEFAULT;
        }
    }

    @Override
    public void sendPageViewAnalytics() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("go_to_registration", null, new RegistrationMetadata()));
    }

    private void startSignInProcess() {
        if (NetworkUtil.Companion.isNetworkAvailable(this)) {
            // Runs immediately when a network is available.
            signIn();
        } else {
            RegistrationActivity self = this;
            // The retry callback reruns this method, so the network is checked again on every
            // retry until sign-in can start.
            DialogFactory.getInstance().createNetworkErrorDialog(this, () ->
                    self.startSignInProcess());
        }
    }

    private void signIn() {
        // On success: analytics, reveal of the content, then the shortcut. On error: a null
        // message finishes silently without analytics. Any other message is printed, reported as a
        // failure, and shown in a dialog whose two callbacks both finish the activity.
        HamalAuthManager.getInstance().signIn(getSignInType(), this, new HamalAuthManager.SignInCallback() {

            @Override
            public void onSignInSuccess() {
                sendSignInResultAnalytics(true);
                hideFakeBG();
                createDynamicShortcut();
            }

            @Override
            public void onSignInError(String msg) {
                if (msg == null) {
                    finish();
                    return;
                }
                System.out.println("onSignInError = [" + msg + "]");
                sendSignInResultAnalytics(false);
                DialogFactory.getInstance().createGeneralErrorDialog(RegistrationActivity.this,
                        msg, () -> finish(), () -> finish())
                        .show(getSupportFragmentManager());
            }
        });
    }

    private void hideFakeBG() {
        // Hiding the cover exposes the layout beneath; the licence text is filled only now, after
        // a successful sign-in.
        mFakeBG.setVisibility(View.GONE);
        initPrivacy();
    }

    private void initPrivacy() {
        // The licenceHtml format string receives the terms URL from settings, and
        // LinkMovementMethod makes its links clickable.
        licenceAgreement.setText(Utils.fromHtml(String.format(getString(R.string.licenceHtml),
                ModuleExtentionsKt.getPrefManager().getSettings().getTermsUrl())));
        licenceAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void createDynamicShortcut() {
        // ShortcutManager exists from API 25 (N_MR1), so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                Intent intent = new Intent(this, SendPostActivity.class);
                intent.putExtra("extra_shortcut_compose", true);
                intent.setAction(Intent.ACTION_VIEW);
                Intent[] intents = {intent};
                // setDynamicShortcuts replaces every dynamic shortcut of the app with this single
                // "compose" entry, which opens SendPostActivity with the compose flag set.
                shortcutManager.setDynamicShortcuts(Collections.singletonList(new ShortcutInfo.Builder(this, "compose")
                        .setIntents(intents)
                        .setShortLabel(getString(R.string.shortcut_send_post))
                        .setLongLabel(getString(R.string.shortcut_send_post))
                        .setDisabledMessage(getString(R.string.shortcut_send_post_disabled))
                        .setIcon(Icon.createWithResource(this, R.drawable.post_template))
                        .build()));
            } catch (NullPointerException e) {
                // A null ShortcutManager from getSystemService ends up here, and sign-in continues
                // without a shortcut.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached from the finish button at any time, and from back or close only after animationEnd.
     * The event lets other EventBus subscribers react before the activity closes.
     */
    private void finishRegistration() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "registration_completed", new RegistrationMetadata()));
        EventBus.getDefault().post(new RegistrationEvent(1));
        finish();
    }

    private void initTag(Writer writer) {
        // Flips to the second view, then lets it fall. Only the end callback continues the flow,
        // in handleAnimationEnd.
        flipLayout.toggleView();
        flipLayout.animateTagFall(flipLayout.getSecondView(), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                RegistrationActivity.this.handleAnimationEnd(writer);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    private void handleAnimationEnd(Writer writer) {
        flipLayout.toggleLeft(false);
        View view = flipLayout.getFirstView();
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        TextView tagName = view.findViewById(R.id.tag_name);
        CircleImageView avatarImage = view.findViewById(R.id.avatar_image);
        // The name is shown at once, while the progress bar keeps running for the 1500 ms delay
        // below.
        tagName.setText(writer.getName());

        new Handler().postDelayed(() -> {
            progressBar.setVisibility(View.GONE);
            avatarImage.setVisibility(View.VISIBLE);
            if (isShown) {
                // Skipped while the activity is stopped, leaving the avatar view visible but
                // without the writer's image. onLoadCleared does nothing, so the drawable already
                // set stays.
                Glide.with(this).load(writer.getImage()).transition(DrawableTransitionOptions.withCrossFade()).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        avatarImage.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
            finishBtn.setEnabled(true);
            animateAlpha(finishBtn);
            animateAlpha(closeBtn);
            // Set last, so back and close work only once the buttons are enabled and faded in.
            animationEnd = true;

        }, 1500);
    }

    /**
     * The animation fades from 20% to full opacity over 500 ms. Alpha is set to 1 first because
     * AlphaAnimation does not keep its end value, so the view stays fully visible afterwards.
     */
    private void animateAlpha(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(500);
        view.setAlpha(1f);
        view.startAnimation(anim);
    }

    @Subscribe
    public void startAnimation(SaveWriterDone event) {
        initTag(event.getWriter());
    }

    private void sendSignInResultAnalytics(boolean signInResult) {
        // For example, a failed sign-in of type TYPE_DEFAULT sends event_label =
        // TYPE_DEFAULT.label and result = "fail". It uses the same action as finishRegistration,
        // but with the "registration" category and this metadata.
        HamalAuthManager.SignInType signInType = getSignInType();
        String result = signInResult ? "success" : "fail";

        BaseMetadataModel metadata = new BaseMetadataModel();
        metadata.add("event_label", signInType.label);
        metadata.add("result", result);

        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                "registration_completed", "registration", metadata));
    }

    @OnClick(R.id.finish_btn)
    public void onFinishButtonClick() {
        finishRegistration();
    }

    @OnClick(R.id.close_image)
    public void onClick() {
        // You can close only by user action
        if (animationEnd) {
            finishRegistration();
        }
    }

}
