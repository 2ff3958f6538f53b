/*
 * Shows a bottom sheet with an optional title and a four-column grid of media choices rendered by
 * MediaPickAdapter. Callers create it through newInstance, which stores the title and the avatar
 * flag in the arguments bundle. They must also call setData before the sheet is set up, because
 * setupDialog reads mMediaPicks when it builds the grid. setupDialog inflates the layout, binds
 * the views, makes the sheet container transparent, and then fills in the title and the list.
 * MediaPickEvent pairs a chosen type with the avatar flag.
 */
package com.solledex.wallahamal.ui.fragments.dialogs;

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
import com.solledex.wallahamal.ui.adapters.MediaPickAdapter;

import java.util.List;

public class MediaPickDialog extends BottomSheetDialogFragment {

    @BindView(R.id.bottom_sheet_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottom_sheet_title)
    TextView mTitle;


    /**
     * Holds the media choice values handed to the adapter in initRecyclerView; it stays null
     * unless setData runs before setupDialog.
     */
    private List<Integer> mMediaPicks;


    public static MediaPickDialog newInstance(String title, boolean isAvatarSelection) {
        MediaPickDialog dialog = new MediaPickDialog();
        Bundle bundle = new Bundle();
        bundle.putString("media_picker_dialog_title", title);
        bundle.putBoolean("media_picker_is_avatar_selection", isAvatarSelection);

        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Passes an empty title, which initTitle treats as no title and hides the title view.
     */
    public static MediaPickDialog newInstance(boolean isAvatarSelection) {
        return newInstance("", isAvatarSelection);
    }

    private void initTitle() {
        String title = getArguments().getString("media_picker_dialog_title");
        // A missing or empty title sets the view to GONE, so it takes no space in the sheet.
        if (title != null && !title.equals("")) {
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }

    private void initDialogBackground(Dialog dialog, View contentView) {
        dialog.setContentView(contentView);
        // The parent is the bottom sheet container the dialog wraps around the content, and it
        // exists only after setContentView. Making its background transparent lets the layout's
        // own background show through.
        View parent = (View) contentView.getParent();
        parent.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    }

    private void initRecyclerView() {

        boolean isAvatarSelection = getArguments().getBoolean("media_picker_is_avatar_selection");
        MediaPickAdapter adapter = new MediaPickAdapter(isAvatarSelection);
        mRecyclerView.setAdapter(adapter);
        adapter.setData(mMediaPicks);
        // Four items per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(manager);

    }

    public void setData(List<Integer> mediaPicks) {
        mMediaPicks = mediaPicks;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.dialog_media_pick, null);
        // Binding has to come before initTitle and initRecyclerView, because both use mTitle and
        // mRecyclerView.
        ButterKnife.bind(this, contentView);
        initDialogBackground(dialog, contentView);
        initTitle();
        initRecyclerView();
    }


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
