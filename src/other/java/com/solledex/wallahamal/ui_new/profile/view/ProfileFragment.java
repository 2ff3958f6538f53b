/*
 * Shows the user's profile as a header that switches between collapsed and expanded constraint
 * layouts, with a list of actions below it. The fragment hands itself to ProfileViewModel through
 * viewReady, and the view model then calls back into the IProfileView methods to fill in the name,
 * avatar and list. Clicks on the avatar and username go to the view model. Avatar changes go
 * through the media pick dialog, then handleAvatarPickEvent, then MediaPickerManager, with results
 * returning through onActivityResult. isUiExpended is the single source of truth for the layout
 * state, and the parent fragment is told of changes through the optional ProfileFragmentCallback.
 */
package com.solledex.wallahamal.ui_new.profile.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Scene;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.api.firebase.storage.StorageEventsCallBack;
import com.solledex.wallahamal.api.firebase.storage.StorageManager;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.MediaPickerManager;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.ProfileItem;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui.adapters.ProfileAdapter;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;
import com.solledex.wallahamal.ui.dialogs.UpdateUsernameDialog;
import com.solledex.wallahamal.ui.fragments.dialogs.MediaPickDialog;
import com.solledex.wallahamal.ui_new.profile.ProfileFragmentCallback;
import com.solledex.wallahamal.ui_new.profile.view_model.IProfileViewModel;
import com.solledex.wallahamal.ui_new.profile.view_model.ProfileViewModel;
import com.solledex.wallahamal.ui_new.web.view.WebActivity;
import com.solledex.wallahamal.utils.Nav;
import com.solledex.wallahamal.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProfileFragment extends Fragment implements IProfileView {

    /**
     * Passed to ActivityCompat on the host activity, so the permission result is delivered to the
     * activity, not to this fragment.
     */
    private static final int REQ_PERMISSION_STORAGE = 1;

    /**
     * Bound by ButterKnife in onCreateView; these fields are null until then.
     */
    @BindView(R.id.avatarImgVw) public CircleImageView avatarImgVw;
    @BindView(R.id.usernameTxtVw) public TextView usernameTxtVw;
    @BindView(R.id.editProfileLabelTxtVw) public TextView editProfileLabelTxtVw;
    @BindView(R.id.editAvatarImgVw) public ImageView editAvatarImgVw;
    @BindView(R.id.editUsernameImgVw) public ImageView editUsernameImgVw;
    @BindView(R.id.profileRecyclerVw) public RecyclerView profileRecyclerVw;
    @BindView(R.id.profileLayout) public ConstraintLayout rootLayout;
    @BindView(R.id.expandBtn) public View expandBtn;

    /**
     * Starts false because onCreateView inflates the collapsed layout; it must stay in step with
     * whichever constraint set was last applied.
     */
    private boolean isUiExpended;

    private IProfileViewModel viewModel;
    private MediaPickDialog mediaDialog;
    private MediaPickerManager mediaPickerManager;
    /**
     * Stays null when there is no parent fragment or the parent does not implement the interface;
     * every use checks for null.
     */
    private ProfileFragmentCallback callback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The collapsed layout is inflated first, so the initial view matches isUiExpended being
        // false.
        View v = inflater.inflate(R.layout.fragment_profile_collapsed, rootLayout, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is resolved before viewReady, so any expand or collapse triggered during
        // setup can already reach the parent.
        onAttachToParentFragment();
        // Scoped to this fragment, so the same view model survives configuration changes.
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        viewModel.attachFragmentLifecycle(getViewLifecycleOwner());
        // viewReady runs before init, so while it executes the click listeners and
        // mediaPickerManager are not yet created.
        viewModel.viewReady(this);
        init();
    }

    @Override
    public void onDestroyView() {
        // Paired with attachFragmentLifecycle in onViewCreated, using the same view lifecycle
        // owner.
        viewModel.detachFragmentLifecycle(getViewLifecycleOwner());
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results go to the media picker; cancelled or failed results, and any
        // other request codes, go to the default handling.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // camera / gallery results handled by the media picker
                case 3111:
                case 4222:
                    mediaPickerManager.handleActivityResult(requestCode, resultCode, data);
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onAttachToParentFragment() {
        Fragment parentFragment = getParentFragment();
        try {
            // A null parent casts to null without error; a parent of another type throws, and the
            // exception is only printed.
            callback = (ProfileFragmentCallback) parentFragment;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        initMediaPicker();
        handleButtons();
    }

    private void initMediaPicker() {
        // Created in init, so it is null while viewReady runs, and handleAvatarPickEvent or
        // onActivityResult must not be reached before init.
        mediaPickerManager = new MediaPickerManager(this, true);
    }

    private void handleButtons() {
        // The event label is filled in by sendAnalyticsEvent, so it becomes
        // "settings_screen_connected" or "settings_screen_notconnected". Signed-in users toggle
        // the layout; everyone else is sent to pre-registration instead, and nothing happens if
        // the fragment is detached.
        expandBtn.setOnClickListener(v -> {
            sendAnalyticsEvent("settings", "to_profile_screen", "settings_screen_%s");
            if (viewModel.isUserConnected()) {
                toggleUiState();
            } else {
                if (getActivity() == null) {
                    return;
                }

                Nav.openPreRegistrationActivity(getActivity());
            }
        });

        // The avatar and its edit icon both trigger the same view-model action, as do the username
        // and its edit icon.
        avatarImgVw.setOnClickListener(v -> viewModel.editAvatar());
        editAvatarImgVw.setOnClickListener(v -> viewModel.editAvatar());

        usernameTxtVw.setOnClickListener(v -> viewModel.editUsername());
        editUsernameImgVw.setOnClickListener(v -> viewModel.editUsername());
    }

    //-------------------------
    //  UI - Native actions //
    //-------------------------

    @Override
    public void setLoggedInUsername() {

        String username = viewModel.getUsername();

        // A missing username falls back to the logged-out label and hides the edit label, even
        // though the caller treated the user as logged in.
        if (username != null) {
            usernameTxtVw.setText(username);
            editProfileLabelTxtVw.setVisibility(View.VISIBLE);

        } else {
            setLoggedOutUsername();
        }
    }

    @Override
    public void setLoggedOutUsername() {

        String notConnectedLabel = getResources().getString(R.string.profile_click_to_connect);
        usernameTxtVw.setText(notConnectedLabel);
        editProfileLabelTxtVw.setVisibility(View.GONE);
    }

    @Override
    public void setLoggedInAvatar() {

        loadAvatar(viewModel.getAvatarUrl());
        avatarImgVw.setBorderColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void setLoggedOutAvatar() {
        if (getActivity() == null || getContext() == null) {
            return;
        }

        avatarImgVw.setImageResource(R.drawable.avatar_gray);
        avatarImgVw.setBorderColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void loadAvatar(String avatarUrl) {
        if (getContext() == null) {
            return;
        }

        // If loading fails, the listener swaps in the gray logged-out avatar and returns true so
        // Glide does not apply its own failure handling to the view. On success it returns false
        // so Glide sets the drawable itself.
        Glide.with(getContext())
                .load(avatarUrl)
                .fitCenter()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        setLoggedOutAvatar();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(avatarImgVw);
    }

    @Override
    public void handleAvatarPickEvent(int source) {
        // Codes match the items added in showMediaPickDialog; any other code is ignored.
        switch (source) {
            // camera
            case 2:
                mediaPickerManager.onImageFromCameraSelected();
                break;

            // gallery
            case 3:
                mediaPickerManager.onImageFromGallerySelected(false);
                break;
        }
    }

    @Override
    public void uploadAvatar(StorageManager storageManager, String path, StorageEventsCallBack storageEventsCallBack) {
        if (getActivity() == null) {
            return;
        }

        // Skipped when the fragment is detached, so the callback is never called in that case.
        storageManager.uploadProfileImage(getActivity(), path, storageEventsCallBack);
    }

    /**
     * The parameter only decides whether the disconnect row is offered; see getProfileActionsList.
     */
    @Override
    public void initProfileList(boolean connected) {
        // Returns quietly when called before binding.
        if (profileRecyclerVw == null) {
            return;
        }
        profileRecyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Adapter row events are routed to this fragment's private navigation methods, which log
        // analytics first.
        ProfileAdapter adapter = new ProfileAdapter(getChildFragmentManager(), getProfileActionsList(connected),
                new ProfileAdapter.ProfileEvent() {
                    @Override
                    public void actionOpenWriterActivity() {
                        openWriterActivity();
                    }

                    @Override
                    public void actionOpenWebActivity(String url) {
                        openWebActivity(url);
                    }
                });
        profileRecyclerVw.setAdapter(adapter);
    }

    @Override
    public void toggleUiState() {
        // Decided solely by isUiExpended, so a toggle that returns early because the fragment is
        // detached leaves the flag unchanged.
        if (isUiExpended) {
            collapseUiState();

        } else {
            expendUiState();
        }
    }

    @Override
    public void expendUiState() {

        if (getActivity() == null) {
            return;
        }

        // A screen view is sent on every expansion, not just the first.
        sendPageViewAnalytics();

        final ConstraintSet constraintSet = new ConstraintSet();
        // Only the constraints are read from the expanded layout file; the existing views in
        // rootLayout are repositioned rather than re-inflated.
        constraintSet.load(getActivity(), R.layout.fragment_profile_expended);

        final Transition transition = new AutoTransition()
                .setDuration(200);

        // The parent is told about the expansion as soon as the animation starts.
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                if (callback != null) {
                    callback.onUiStateChange(true);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });

        // The transition is started on rootLayout before applyTo, so the constraint change is
        // captured and animated over 200 ms instead of jumping.
        TransitionManager.go(new Scene(rootLayout), transition);
        constraintSet.applyTo(rootLayout);

        // Set right away, not when the animation ends, so a quick second tap collapses again.
        isUiExpended = true;
    }

    @Override
    public void collapseUiState() {

        if (getActivity() == null) {
            return;
        }

        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.load(getActivity(), R.layout.fragment_profile_collapsed);

        final Transition transition = new AutoTransition()
                .setDuration(200);

        // Unlike expansion, the parent learns about the collapse only after the animation ends.
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (callback != null) {
                    callback.onUiStateChange(false);
                }
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });

        TransitionManager.go(new Scene(rootLayout), transition);
        constraintSet.applyTo(rootLayout);

        isUiExpended = false;
    }

    @Override
    public void showEditUsernameDialog() {
        // The dialog is pre-filled with whatever the username view shows at that moment.
        UpdateUsernameDialog usernameDialog = new UpdateUsernameDialog(getActivity(), usernameTxtVw.getText().toString());
        usernameDialog.show();
    }

    @Override
    public void showMediaPickDialog() {
        // Kept in a field so that dismissMediaPickDialog can close this instance later.
        mediaDialog = com.solledex.wallahamal.ui.fragments.dialogs.MediaPickDialog.newInstance(true);

        // camera, gallery
        List<Integer> items = new LinkedList<>();
        items.add(2);
        items.add(3);

        mediaDialog.setData(items);
        mediaDialog.show(getChildFragmentManager(), "mediaDialog");
    }

    @Override
    public void dismissMediaPickDialog() {
        // The isAdded check avoids dismissing a dialog that is not, or is no longer, attached.
        if (mediaDialog.isAdded()) {
            mediaDialog.dismiss();
        }
    }

    @Override
    public void showNetworkErrorDialog() {
        // The retry action replays a click on the avatar, which asks the view model to edit the
        // avatar again.
        DialogFactory.getInstance().createNetworkErrorDialog(getActivity(), () -> avatarImgVw.callOnClick())
                .show(getChildFragmentManager());
    }

    @Override
    public boolean isStoragePermissionsGranted() {
        // Reports false while detached, so callers treat a detached fragment as lacking
        // permission.
        if (getActivity() == null) {
            return false;
        }

        // Only read access to external storage is checked and requested.
        final boolean isReadStoragePermissionGranted = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        return isReadStoragePermissionGranted;
    }

    @Override
    public void requestStoragePermissions() {
        if (getActivity() == null) {
            return;
        }

        ActivityCompat.requestPermissions(getActivity(),
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, REQ_PERMISSION_STORAGE);
    }

    @Override
    public void logout() {
        if (getActivity() == null) {
            return;
        }

        // Nothing happens while the fragment is detached.
        Utils.logout(getActivity());
    }
    //--------------
    //  UI Helpers
    //--------------

    /**
     * Construct a list of actions
     */
    private List<ProfileItem> getProfileActionsList(boolean connected) {
        // Built in a fixed order: the posts counter, the writer instructions, a spacer, the
        // disconnect row when allowed, and a final spacer. For example, with an article count of 5
        // the first label is the counter string formatted with "5". The list has five rows for a
        // connected user and four otherwise.
        List<ProfileItem> list = new ArrayList<>();

        // write posts
        String writerPostsText = String.format(getResources().getString(R.string.profile_post_counter_label),
                String.valueOf(viewModel.getWriterArticleCount()));

        list.add(new ProfileItem(12, writerPostsText));

        // writer instructions
        String writerInstructionsText = getResources().getString(R.string.profile_writer_instructions_label);
        list.add(new ProfileItem(13, writerInstructionsText));

        // space
        list.add(new ProfileItem(99, null));

        // disconnect
        if (connected && viewModel.isUserConnected()) {
            // Both the argument and the view model's live check must be true for the disconnect
            // row to appear.
            list.add(new ProfileItem(14, getString(R.string.profile_disconnect_label)));
        }

        // space
        list.add(new ProfileItem(99, null));

        return list;
    }

    //--------------
    //  Navigation
    //--------------

    private void openWebActivity(String url) {
        // Analytics are sent before the detachment check, so the event is logged even when
        // navigation is skipped.
        sendAnalyticsEvent("settings", "writer_terms", "profile_screen");

        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), WebActivity.class);
        // The URL from the adapter row is passed under this extra key unchanged.
        intent.putExtra("web_view_url", url);
        startActivity(intent);
    }

    private void openWriterActivity() {
        sendAnalyticsEvent("settings", "my_posts", "profile_screen");

        if (getActivity() == null) {
            return;
        }

        // Name and uid come from the application-wide writer, not from the view model.
        Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
        Nav.openWriterPostsActivity(getActivity(), writer.getName(), writer.getUid());
    }

    //-------------
    //  GA Events
    //-------------

    @Override
    public void sendAnalyticsEvent(String eventCategory, String action, String labelPrefix) {
        // The prefix is used as a format string with the connection status as its one argument.
        // Prefixes without %s, such as "profile_screen", ignore the argument, because
        // String.format drops extra arguments, so the label stays "profile_screen".
        String label = String.format(labelPrefix, HamalAuthManager.isUserConnected() ? "connected" : "notconnected");
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", action, eventCategory, label));
    }

    @Override
    public void toast(int messageRes) {
        // A long toast tied to the current activity; the message resource is resolved first.
        Toast.makeText(getActivity(), getResources().getString(messageRes), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Called only from expendUiState.
     */
    private void sendPageViewAnalytics() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("profile"));
    }
}
