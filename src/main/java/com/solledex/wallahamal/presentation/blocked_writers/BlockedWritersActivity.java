/*
 * Screen listing the writers the user blocked, loaded once from the app database into the adapter.
 * It listens on the default EventBus from creation to destruction. It closes itself when an update
 * arrives while the adapter holds no writers, so removing the last entry leaves the screen.
 */
package com.solledex.wallahamal.presentation.blocked_writers;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.presentation.base.old.BaseActivity;
import com.solledex.wallahamal.presentation.blocked_writers.adapter.BlockedWritersAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlockedWritersActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    private BlockedWritersAdapter mBlockedWritersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list_layout);
        // Must run before toolbarText and mRecyclerView are used below, since binding assigns
        // them.
        ButterKnife.bind(this);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        toolbarText.setText(R.string.blocked_writers_activity_title);
        // The adapter has to exist before the fetch, whose callback writes into it.
        initRecyclerView();
        fetchBlockedWriters();
        sendPageViewAnalytics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void initRecyclerView() {
        mBlockedWritersAdapter = new BlockedWritersAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mBlockedWritersAdapter);
    }

    private void fetchBlockedWriters() {
        // Each emission appends to the adapter, and the subscription lives in the activity's
        // composite disposable.
        mCompositeDisposable.add(ModuleExtentionsKt.getAppDatabase()
                .getBlockedWriters()
                .subscribe(writers -> mBlockedWritersAdapter.setWritersData(writers)));
    }

    @Override
    public void sendPageViewAnalytics() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("blocked_writers"));
    }

    @OnClick(R.id.toolbar_close_button)
    public void onCloseClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Subscribe
    public void onBlockedWriterUpdate(BlockedWriterUpdateEvent event) {
        // Reacts to any update event, not just removals, because it reads adapter emptiness, which
        // the adapter updates itself when a row is removed.
        if (mBlockedWritersAdapter.isEmpty())
            finish();
    }
}
