/*
 * Shows a bottom sheet that lists integer media-pick codes in a four-column grid, with an optional
 * title above them. The factory methods put the title and the avatar flag into the arguments
 * bundle, and setData puts the pick codes into both a field and that bundle. When the dialog is
 * built, setupDialog inflates the layout, binds the views, makes the sheet's container
 * transparent, and then fills in the title and the grid. Taps are not handled here: the adapter
 * posts a MediaPickEvent on the default EventBus with the tapped code and the avatar flag.
 */
package com.solledex.wallahamal.presentation.dialogs.media_pick;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.dialogs.media_pick.adapter.MediaPickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MediaPickDialog extends BottomSheetDialogFragment {
    @BindView(R.id.bottom_sheet_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottom_sheet_title)
    TextView mTitle;
    private List<Integer> mMediaPicks;

    /**
     * Passes an empty title, so initTitle hides the title view.
     */
    public static MediaPickDialog newInstance(boolean isAvatarSelection) {
        return newInstance("", isAvatarSelection);
    }

    /**
     * The two keys written here are read back by initTitle and initRecyclerView.
     */
    public static MediaPickDialog newInstance(String dialogTitle, boolean isAvatarSelection) {
        MediaPickDialog fragment = new MediaPickDialog();
        Bundle bundle = new Bundle();
        bundle.putString("media_picker_dialog_title", dialogTitle);
        bundle.putBoolean("media_picker_is_avatar_selection", isAvatarSelection);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Relies on the arguments set by newInstance. A null or empty title hides the view, so it
     * takes no space.
     */
    private void initTitle() {
        String title = getArguments().getString("media_picker_dialog_title");
        if (title == null || title.equals(""))
            mTitle.setVisibility(View.GONE);
        else
            mTitle.setText(title);
    }

    /**
     * setContentView has to run first, because the view has no parent until it is attached to the
     * dialog.
     */
    private void initDialogBackground(Dialog dialog, View view) {
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    }

    /**
     * The field takes priority. After recreation the field is null, so the codes come from the
     * bundle copy that setData wrote. If neither holds codes, the adapter gets null and shows no
     * items.
     */
    private void initRecyclerView() {
        boolean isAvatarSelection = getArguments().getBoolean("media_picker_is_avatar_selection");
        MediaPickAdapter adapter = new MediaPickAdapter(isAvatarSelection);
        mRecyclerView.setAdapter(adapter);
        if (mMediaPicks == null)
            mMediaPicks = getArguments().getIntegerArrayList("media_picker_media_picks");
        adapter.setData(mMediaPicks);
        // Four columns, so six codes lay out as two rows of four and two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Kept in a field and copied into the arguments bundle so it survives recreation.
     */
    public void setData(List<Integer> mediaPicks) {
        mMediaPicks = mediaPicks;
        // If the fragment has no arguments yet, only the field keeps the list. A bundle needs an
        // ArrayList, so the list is copied into one.
        if (getArguments() != null)
            getArguments().putIntegerArrayList("media_picker_media_picks",
                    mediaPicks == null ? null : new ArrayList<>(mediaPicks));
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.dialog_media_pick, null);
        // Must come before initTitle and initRecyclerView, which use the bound fields.
        ButterKnife.bind(this, contentView);
        initDialogBackground(dialog, contentView);
        initTitle();
        initRecyclerView();
    }

    /**
     * Posted once per tapped item. The type is the tapped pick code.
     */
    public static class MediaPickEvent {
        private int mType;
        private boolean isAvatarSelection;

        public MediaPickEvent(int type, boolean isAvatarSelection) {
            mType = type;
            this.isAvatarSelection = isAvatarSelection;
        }

        public int getType() {
            return mType;
        }

        public boolean isAvatarSelection() {
            return isAvatarSelection;
        }
    }
}
