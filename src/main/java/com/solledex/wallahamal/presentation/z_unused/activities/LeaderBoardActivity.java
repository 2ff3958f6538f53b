/*
 * Shows a leaderboard screen that lists writers read from the Firebase database, with a close
 * button and a screen-view analytics event. onCreate binds the views, attaches a TopWritersAdapter
 * to the RecyclerView and then starts the database query. The query listener filters the returned
 * writers and passes them to the adapter. Tapping the close button finishes the activity.
 */
package com.solledex.wallahamal.presentation.z_unused.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.z_unused.adapters.TopWritersAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardActivity extends AppCompatActivity {
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_text) TextView mToolbarText;

    private TopWritersAdapter mTopWritersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list_layout);

        // Views must be bound before mToolbarText or mRecyclerView is used; until then both fields
        // are null.
        ButterKnife.bind(this);
        mToolbarText.setText(R.string.leader_board_activity_title);

        // The adapter is created before the query starts, so mTopWritersAdapter is already set
        // when onDataChange runs.
        initRecyclerView();
        fetchTopWriters();

        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("leaderboard"));
    }

    private void initRecyclerView() {
        mTopWritersAdapter = new TopWritersAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mTopWritersAdapter);
    }

    private void fetchTopWriters() {
        FirebaseDataBaseManager.getInstance().getTopWriters(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Writer> writers = new ArrayList<>();
                // Writers keep the order in which the snapshot returns its children. A child is
                // skipped if it does not map to a Writer or if its score is null or zero.
                for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                    Writer writer = childDataSnapshot.getValue(Writer.class);
                    if (writer != null && writer.getScore() != null && writer.getScore() != 0) {
                        // Scores are stored as absolute values, so a score of -15 is shown as 15.
                        writer.setScore(Math.abs(writer.getScore()));
                        writers.add(writer);
                    }
                }

                // setWritersData appends to the adapter's existing list instead of replacing it,
                // so every call adds its whole filtered list again.
                mTopWritersAdapter.setWritersData(writers);
            }

            // A cancelled or failed query is ignored and the list stays as it was.
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    @OnClick(R.id.btn_close)
    public void onCloseClicked() {
        finish();
    }
}
