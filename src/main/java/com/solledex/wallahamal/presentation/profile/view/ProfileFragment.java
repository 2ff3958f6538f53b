/*
 * Runs the profile screen as a fragment that the view model drives through IProfileView. After the
 * view is created, the fragment looks up a parent callback, attaches the view model to the view
 * lifecycle, hands itself over with viewReady, and only then builds the media picker and click
 * listeners. Clicks go to the view model, which calls back into the setters, dialogs and upload
 * methods here. The layout switches between a compact header and an expanded profile with a list
 * by rewriting ConstraintSet rules inside an animated transition. The isUiExpended flag records
 * which form is on screen, and the parent is told of each switch.
 */
package com.solledex.wallahamal.presentation.profile.view;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.app.utils.Utils;
import com.solledex.wallahamal.data.api.firebase.storage.StorageEventsCallBack;
import com.solledex.wallahamal.data.api.firebase.storage.StorageManager;
import com.solledex.wallahamal.managers.MediaPickerManager;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.ProfileItem;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;
import com.solledex.wallahamal.presentation.dialogs.media_pick.MediaPickDialog;
import com.solledex.wallahamal.presentation.dialogs.udapte_username.UpdateUsernameDialog;
import com.solledex.wallahamal.presentation.profile.ProfileFragmentCallback;
import com.solledex.wallahamal.presentation.profile.adapter.ProfileAdapter;
import com.solledex.wallahamal.presentation.profile.view_model.IProfileViewModel;
import com.solledex.wallahamal.presentation.profile.view_model.ProfileViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProfileFragment extends Fragment implements IProfileView {

    /**
     * Request code passed with the storage permission request.
     */
    private static final int REQ_PERMISSION_STORAGE = 1;
    /**
     * Fallback title, used only when neither a context nor an activity is available to read the
     * string resource.
     */
    private static final String DEFAULT_LOGGED_OUT_TITLE = "הצטרף לצוות חמ\"ל";
    @BindView(R.id.profileLayout)
    public ConstraintLayout rootLayout;
    @BindView(R.id.profileRecyclerVw)
    public RecyclerView profileRecyclerVw;
    @BindView(R.id.editAvatarImgVw)
    public ImageView editAvatarImgVw;
    @BindView(R.id.avatarImgVw)
    public CircleImageView avatarImgVw;
    @BindView(R.id.usernameTxtVw)
    public TextView usernameTxtVw;
    @BindView(R.id.editUsernameImgVw)
    public ImageView editUsernameImgVw;
    @BindView(R.id.editProfileLabelTxtVw)
    public TextView editProfileLabelTxtVw;
    @BindView(R.id.editAvatarProgressBar)
    public ProgressBar editAvatarProgressBar;
    @BindView(R.id.expandBtn)
    public View expandBtn;
    private MediaPickDialog mediaDialog;
    private IProfileViewModel viewModel;
    /**
     * True after expendUiState has applied, false after collapseUiState; toggleUiState reads it to
     * pick the opposite state.
     */
    private boolean isUiExpended;
    private MediaPickerManager mediaPickerManager;
    /**
     * Stays null when the parent fragment is missing or not a ProfileFragmentCallback, so every
     * use checks for null first.
     */
    private ProfileFragmentCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binds the @BindView fields to views in this layout; the listeners and setters below need
        // them bound first.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is resolved before the view model can drive the UI, so transitions started
        // by viewReady already see it.
        onAttachToParentFragment();
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // Ties the view model to the view's lifecycle rather than the fragment's, so the
        // attachment ends in onDestroyView.
        viewModel.attachFragmentLifecycle(getViewLifecycleOwner());
        viewModel.viewReady(this);
        // Runs after viewReady, so the media picker and click listeners only exist once the view
        // model has been handed this view.
        init();
    }

    @Override
    public void onDestroyView() {
        // Detaches with the same view lifecycle owner used in onViewCreated, before the view is
        // torn down.
        viewModel.detachFragmentLifecycle(getViewLifecycleOwner());
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with the two media picker codes go to the media picker;
        // cancelled results and every other code go to the default handling.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // media picker request codes
                case 3111:
                case 4222:
                    mediaPickerManager.handleActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onAttachToParentFragment() {
        Fragment parentFragment = getParentFragment();

        try {
            // A null parent casts without error, leaving callback null; a parent of another type
            // throws, the trace is printed and callback keeps its old value.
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
        // Created here with this fragment, so the picker's activity results come back through
        // onActivityResult above.
        mediaPickerManager = new MediaPickerManager(this, true);
    }

    private void handleButtons() {
        expandBtn.setOnClickListener(v -> {
            // The label has a %s slot that sendAnalyticsEvent fills with the connection state, and
            // the event is sent before the branch, so both outcomes are logged.
            sendAnalyticsEvent("settings", "to_profile_screen", "settings_screen_%s");
            // Connected users expand or collapse the profile in place; others are sent to
            // pre-registration, which needs a host activity.
            if (viewModel.isUserConnected()) {
                toggleUiState();
            } else {
                if (getActivity() == null) {
                    return;
                }
                Nav.openPreRegistrationActivity(getActivity());
            }
        });

        // Both the avatar and its edit icon go to the same view-model action, and so do the name
        // and its edit icon.
        avatarImgVw.setOnClickListener(v -> viewModel.editAvatar());

        editAvatarImgVw.setOnClickListener(v -> viewModel.editAvatar());

        usernameTxtVw.setOnClickListener(v -> viewModel.editUsername());

        editUsernameImgVw.setOnClickListener(v -> viewModel.editUsername());
    }

    @Override
    public void setLoggedInUsername() {
        String username = viewModel.getUsername();
        // A null name means no usable logged-in name, so the logged-out title is shown instead.
        if (username != null) {
            usernameTxtVw.setText(username);
            editProfileLabelTxtVw.setVisibility(View.VISIBLE);
        } else {
            setLoggedOutUsername();
        }
    }

    @Override
    public void setLoggedOutUsername() {
        String title = DEFAULT_LOGGED_OUT_TITLE;
        // Resolves the title from the context's resources, then the activity's, and keeps the
        // hardcoded constant only if both are null.
        if (getContext() != null) {
            title = getContext().getResources().getString(R.string.profile_click_to_connect);
        } else if (getActivity() != null) {
            title = getActivity().getResources().getString(R.string.profile_click_to_connect);
        }

        String finalTitle = title;
        // Posting to the text view applies the change on the UI thread, so this can be reached
        // from a non-UI callback.
        usernameTxtVw.post(() -> {
            usernameTxtVw.setText(finalTitle);
            editProfileLabelTxtVw.setVisibility(View.GONE);
        });
    }

    @Override
    public void setLoggedInAvatar() {
        loadAvatar(viewModel.getAvatarUrl());
        // A colored border marks the logged-in avatar; setLoggedOutAvatar switches it to
        // transparent.
        avatarImgVw.setBorderColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void setLoggedOutAvatar() {
        // Without a host, getResources below would throw, so the call does nothing.
        if (getActivity() == null || getContext() == null) {
            return;
        }

        avatarImgVw.setImageResource(R.drawable.avatar_gray);
        avatarImgVw.setBorderColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void setAvatarLoading(boolean isLoading) {
        if (getActivity() == null) {
            return;
        }

        // Switches the edit icon and progress bar on the UI thread, since upload progress can be
        // reported from other threads.
        getActivity().runOnUiThread(() -> {
            if (isLoading) {
                // INVISIBLE keeps the icon's space so the layout does not shift while the spinner
                // shows.
                editAvatarImgVw.setVisibility(View.INVISIBLE);
                editAvatarProgressBar.setVisibility(View.VISIBLE);
            } else {
                editAvatarImgVw.setVisibility(View.VISIBLE);
                editAvatarProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void loadAvatar(String avatarUrl) {
        // Glide.with needs a context, so a detached fragment skips loading and keeps whatever
        // image is shown.
        if (getContext() == null) {
            return;
        }

        Glide.with(getContext())
                .load(avatarUrl)
                .fitCenter()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        setLoggedOutAvatar();
                        // Returning true tells Glide the failure is handled, so its own error
                        // handling is skipped and the gray placeholder set by setLoggedOutAvatar
                        // stays.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide place the loaded drawable into avatarImgVw as
                        // usual.
                        return false;
                    }
                })
                .into(avatarImgVw);
    }

    @Override
    public void handleAvatarPickEvent(int which) {
        // Values 2 and 3 are the two items showMediaPickDialog offers; any other value is ignored.
        switch (which) {
            case 2:
                mediaPickerManager.onImageFromCameraSelected();
                break;

            case 3:
                mediaPickerManager.onImageFromGallerySelected(false);
                break;
        }
    }

    @Override
    public void uploadAvatar(StorageManager storageManager, String avatarFilePath, StorageEventsCallBack storageCallback) {
        // When detached, nothing is uploaded and storageCallback is never called.
        if (getActivity() == null) {
            return;
        }

        storageManager.uploadProfileImage(getActivity(), avatarFilePath, storageCallback);
    }

    @Override
    public void initProfileList(boolean showLogoutBtn) {
        // Guards against a call before ButterKnife has bound the view.
        if (profileRecyclerVw == null) {
            return;
        }
        profileRecyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter's two events are routed to the private navigation methods, which send
        // analytics and then open activities.
        ProfileAdapter adapter = new ProfileAdapter(getChildFragmentManager(), getProfileActionsList(showLogoutBtn), new ProfileAdapter.ProfileEvent() {
            @Override
            public void actionOpenWriterActivity() {
                openWriterActivity();
            }

            @Override
            public void actionOpenWriterInstructionsWebActivity(String instructionsUrl) {
                openWriterInstructionsWebActivity(instructionsUrl);
            }
        });
        profileRecyclerVw.setAdapter(adapter);
    }

    @Override
    public void toggleUiState() {
        if (isUiExpended) {
            collapseUiState();
        } else {
            expendUiState();
        }
    }

    @Override
    public void expendUiState() {
        // When detached, nothing changes and isUiExpended keeps its old value.
        if (getActivity() == null) {
            return;
        }
        sendPageViewAnalytics();

        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);

        // The 120dp size is converted to pixels for the current density, because ConstraintSet
        // sizes and margins are in pixels.
        int avatarSize = (int) UiUtil.convertDpToPixels(getActivity(), 120);

        set.constrainHeight(R.id.avatarImgVw, avatarSize);
        set.constrainWidth(R.id.avatarImgVw, avatarSize);

        // Linking both start and end to the parent centers the avatar horizontally; the bottom is
        // cleared so it sits 24dp from the top.
        set.connect(R.id.avatarImgVw, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        set.connect(R.id.avatarImgVw, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);

        set.connect(R.id.avatarImgVw, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) UiUtil.convertDpToPixels(getActivity(), 24));
        set.clear(R.id.avatarImgVw, ConstraintSet.BOTTOM);

        // editAvatarImgVw
        set.setVisibility(R.id.editAvatarImgVw, View.VISIBLE);

        // usernameTxtVw
        int margin = (int) UiUtil.convertDpToPixels(getActivity(), 4);

        set.connect(R.id.usernameTxtVw, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
        // usernameTxtVw and editUsernameImgVw link to each other, forming a horizontal chain that
        // the packed style and 0.5 bias center as a group.
        set.connect(R.id.usernameTxtVw, ConstraintSet.END, R.id.editUsernameImgVw, ConstraintSet.START, margin);

        // The name sits 24dp below the avatar, and its bottom is cleared so the row does not
        // stretch.
        set.connect(R.id.usernameTxtVw, ConstraintSet.TOP, R.id.avatarImgVw, ConstraintSet.BOTTOM, (int) UiUtil.convertDpToPixels(getActivity(), 24));
        set.clear(R.id.usernameTxtVw, ConstraintSet.BOTTOM);

        set.setHorizontalChainStyle(R.id.usernameTxtVw, ConstraintSet.CHAIN_PACKED);
        set.setHorizontalBias(R.id.usernameTxtVw, 0.5f);

        // editProfileLabelTxtVw
        set.setVisibility(R.id.editProfileLabelTxtVw, View.GONE);

        // editUsernameImgVw
        set.setVisibility(R.id.editUsernameImgVw, View.VISIBLE);

        // Recomputed with the same 4dp value for the edit icon's gaps.
        margin = (int) UiUtil.convertDpToPixels(getActivity(), 4);

        set.connect(R.id.editUsernameImgVw, ConstraintSet.START, R.id.usernameTxtVw, ConstraintSet.END, margin);
        set.connect(R.id.editUsernameImgVw, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin);

        // Top and bottom tied to the name center the edit icon vertically on the text.
        set.connect(R.id.editUsernameImgVw, ConstraintSet.TOP, R.id.usernameTxtVw, ConstraintSet.TOP, 0);
        set.connect(R.id.editUsernameImgVw, ConstraintSet.BOTTOM, R.id.usernameTxtVw, ConstraintSet.BOTTOM, 0);

        set.setVisibility(R.id.divider, View.VISIBLE);

        set.setVisibility(R.id.profileRecyclerVw, View.VISIBLE);

        // The expand button is hidden while expanded, so the only way back is a toggleUiState
        // call.
        set.setVisibility(R.id.expandBtn, View.GONE);

        Transition transition = new AutoTransition().setDuration(200);
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                if (callback != null) {
                    // The parent is notified as the expand animation starts; collapse notifies
                    // only when its animation ends.
                    callback.onUiStateChange(true);
                }
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }
        });
        // beginDelayedTransition must come before applyTo so the new constraints animate over
        // 200ms instead of jumping.
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        set.applyTo(rootLayout);
        isUiExpended = true;
    }

    @Override
    public void collapseUiState() {
        if (getActivity() == null) {
            return;
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);

        // The collapsed header uses a 64dp avatar pinned 16dp from the end and centered vertically
        // by equal 24dp top and bottom margins.
        int avatarSize = (int) UiUtil.convertDpToPixels(getActivity(), 64);

        set.constrainHeight(R.id.avatarImgVw, avatarSize);
        set.constrainWidth(R.id.avatarImgVw, avatarSize);

        set.clear(R.id.avatarImgVw, ConstraintSet.START);
        set.connect(R.id.avatarImgVw, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, (int) UiUtil.convertDpToPixels(getActivity(), 16));
        set.connect(R.id.avatarImgVw, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) UiUtil.convertDpToPixels(getActivity(), 24));
        set.connect(R.id.avatarImgVw, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) UiUtil.convertDpToPixels(getActivity(), 24));

        // editAvatarImgVw
        set.setVisibility(R.id.editAvatarImgVw, View.GONE);

        int margin = (int) UiUtil.convertDpToPixels(getActivity(), 16);

        // usernameTxtVw
        set.connect(R.id.usernameTxtVw, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
        // The name fills the space between the parent start and the avatar, and a horizontal bias
        // of 1 pushes it to the avatar side.
        set.connect(R.id.usernameTxtVw, ConstraintSet.END, R.id.avatarImgVw, ConstraintSet.START, margin);
        set.connect(R.id.usernameTxtVw, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        // The name and editProfileLabelTxtVw form a packed vertical chain, centering the two lines
        // as a block.
        set.connect(R.id.usernameTxtVw, ConstraintSet.BOTTOM, R.id.editProfileLabelTxtVw, ConstraintSet.TOP, 0);
        set.setVerticalChainStyle(R.id.usernameTxtVw, ConstraintSet.CHAIN_PACKED);
        set.setHorizontalBias(R.id.usernameTxtVw, 1f);

        // editProfileLabelTxtVw
        set.setVisibility(R.id.editProfileLabelTxtVw, View.VISIBLE);

        // editUsernameImgVw
        set.setVisibility(R.id.editUsernameImgVw, View.GONE);

        set.connect(R.id.editUsernameImgVw, ConstraintSet.START, R.id.usernameTxtVw, ConstraintSet.END, (int) UiUtil.convertDpToPixels(getActivity(), 16));
        // The edit icon is hidden here, but its end link is cleared so the username chain from the
        // expanded state no longer binds it.
        set.clear(R.id.editUsernameImgVw, ConstraintSet.END);
        set.connect(R.id.editUsernameImgVw, ConstraintSet.TOP, R.id.usernameTxtVw, ConstraintSet.TOP, 0);
        set.connect(R.id.editUsernameImgVw, ConstraintSet.BOTTOM, R.id.usernameTxtVw, ConstraintSet.BOTTOM, 0);

        // divider
        set.setVisibility(R.id.divider, View.GONE);

        set.setVisibility(R.id.profileRecyclerVw, View.GONE);

        set.setVisibility(R.id.expandBtn, View.VISIBLE);

        Transition transition = new AutoTransition().setDuration(200);
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                if (callback != null) {
                    // Reports the collapsed state only after the animation finishes.
                    callback.onUiStateChange(false);
                }
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }
        });
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        set.applyTo(rootLayout);
        isUiExpended = false;
    }

    @Override
    public void showEditUsernameDialog() {
        // The dialog is prefilled with whatever text the name view currently shows.
        UpdateUsernameDialog dialog = new UpdateUsernameDialog(getActivity(), usernameTxtVw.getText().toString());
        dialog.show();
    }

    @Override
    public void showMediaPickDialog() {
        // Kept in a field and tagged "mediaDialog" so dismissMediaPickDialog can find it,
        // including after recreation.
        mediaDialog = MediaPickDialog.newInstance(true);
        List<Integer> avatarDialogItems = new LinkedList<>();
        // These values are the options handed back to handleAvatarPickEvent: 2 goes to the camera
        // picker and 3 to the gallery picker.
        avatarDialogItems.add(2);
        avatarDialogItems.add(3);
        mediaDialog.setData(avatarDialogItems);
        mediaDialog.show(getChildFragmentManager(), "mediaDialog");
    }

    @Override
    public void dismissMediaPickDialog() {
        // Dismisses only while the dialog is still added to the fragment manager; after
        // recreation the restored dialog is found by its tag.
        if (mediaDialog == null)
            mediaDialog = (MediaPickDialog) getChildFragmentManager().findFragmentByTag("mediaDialog");
        if (mediaDialog != null && mediaDialog.isAdded()) {
            mediaDialog.dismiss();
        }
    }

    @Override
    public void showNetworkErrorDialog() {
        DialogFactory.getInstance()
                .createNetworkErrorDialog(getActivity(), () -> avatarImgVw.callOnClick())
                .show(getChildFragmentManager());
    }

    @Override
    public void showGeneralErrorDialog(String errorMessage) {
        DialogFactory.getInstance()
                .createGeneralMessageDialog(getResources().getString(R.string.error_title), errorMessage)
                .show(getChildFragmentManager());
    }

    @Override
    public boolean isStoragePermissionsGranted() {
        // Reports false when detached, even if permission was granted.
        if (getActivity() == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(getActivity(), permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestStoragePermissions() {
        if (getActivity() == null) {
            return;
        }
        // Asked through the activity, so the answer is delivered to the activity's permission
        // callback, not this fragment's.
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission.READ_EXTERNAL_STORAGE}, REQ_PERMISSION_STORAGE);
    }

    @Override
    public void logout() {
        if (getActivity() == null) {
            return;
        }
        Utils.logout(getActivity());
    }

    private List<ProfileItem> getProfileActionsList(boolean showLogoutBtn) {
        List<ProfileItem> optionList = new ArrayList<>();

        // The view model's article count is inserted into the counter string resource, so a count
        // of 5 gives that string with 5 in its slot.
        String counterLabel = String.format(getResources()
                        .getString(R.string.profile_post_counter_label)
                , String.valueOf(viewModel.getWriterArticleCount()));
        optionList.add(new ProfileItem(12, counterLabel));

        String label = getResources().getString(R.string.profile_writer_instructions_label);
        optionList.add(new ProfileItem(13, label));

        // The list always holds items 12, 13 and 99, then 14 only when showLogoutBtn is set and
        // the user is connected, then a final 99, so it has four or five entries.
        optionList.add(new ProfileItem(99, null));

        if (showLogoutBtn && viewModel.isUserConnected()) {
            optionList.add(new ProfileItem(14, getString(R.string.profile_disconnect_label)));
        }

        optionList.add(new ProfileItem(99, null));
        return optionList;
    }

    private void openWriterInstructionsWebActivity(String writerInstructionsUrl) {
        // The analytics event is sent before the host check, so it is logged even when no activity
        // can be opened.
        sendAnalyticsEvent("settings", "writer_terms", "profile_screen");
        if (getActivity() == null) {
            return;
        }

        Nav.openWebActivity(getActivity(), writerInstructionsUrl, getString(R.string.profile_writer_instructions_label), false);
    }

    private void openWriterActivity() {
        sendAnalyticsEvent("settings", "my_posts", "profile_screen");

        if (getActivity() == null) {
            return;
        }
        // The writer's name and uid come from the application-level Writer object.
        Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
        Nav.openWriterPostsActivity(getActivity(), writer.getName(), writer.getUid());
    }

    @Override
    public void sendAnalyticsEvent(String category, String action, String label) {
        // Connection state is read from HamalAuthManager directly, not through the view model.
        String userType = HamalAuthManager.isUserConnected() ? "connected" : "notconnected";
        // The label is used as a format string: "settings_screen_%s" becomes
        // "settings_screen_connected", while a label without %s such as "profile_screen" passes
        // through unchanged.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent((new GeneralEvent("GA_events", action, category, String.format(label, userType))));
    }

    @Override
    public void toast(int messageResId) {
        Toast.makeText(getActivity(), getResources().getString(messageResId), Toast.LENGTH_LONG).show();
    }

    private void sendPageViewAnalytics() {
        // Sent only from expendUiState, so a profile screen view is counted each time the layout
        // expands.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView((new ScreenViewEvent("profile")));
    }
}
