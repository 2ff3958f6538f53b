/*
 * Screen where the user searches towns, adds them as alert picks and removes them, with its colors
 * and font taken from the hosting application. Typed text is trimmed, filtered by length,
 * debounced and sent to the search API, and results already picked are dropped before they reach
 * the dropdown. Adding or removing a pick writes to AppDatabase first, then changes the topic
 * subscription through NotificationExecutor, updates the list adapter and refreshes the finish
 * button. Every Rx subscription goes into one CompositeDisposable that onDestroy disposes. When
 * the screen stops with network available, it executes the All selection if no picks remain and
 * Custom otherwise.
 */
package com.solledex.pikudaoref.ui.activities;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.core.utils.AnimationsUtil;
import com.solledex.core.utils.NetworkUtil;
import com.solledex.core.utils.UiUtil;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.R;
import com.solledex.pikudaoref.analytics.metadata.PikudAorefChooserMetadata;
import com.solledex.pikudaoref.api.ApiService;
import com.solledex.pikudaoref.models.PikudAorefNotificationSelection;
import com.solledex.pikudaoref.models.PikudAorefSearchItem;
import com.solledex.pikudaoref.models.PikudAorefSearchResult;
import com.solledex.pikudaoref.persistance.AppDatabase;
import com.solledex.pikudaoref.rx.RxAutoCompleteObservable;
import com.solledex.pikudaoref.ui.adapters.PikudAorefAutoCompleteAdapter;
import com.solledex.pikudaoref.ui.adapters.PikudAorefUserPicksAdapter;
import com.solledex.pikudaoref.ui.dialogs.DialogFactory;
import com.solledex.pikudaoref.ui.holders.PikudAorefUserPickHolder;
import com.solledex.pikudaoref.utils.Nav;
import com.solledex.pikudaoref.utils.NotificationExecutor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PikudAorefChooserActivity extends AppCompatActivity implements PikudAorefUserPickHolder.PikudAorefUserPickActions {

  /**
   * Holds every subscription this screen starts. onDestroy disposes it so that late results don't
   * update views after the activity is gone.
   */
  private CompositeDisposable mCompositeDisposable;
  private AppCompatAutoCompleteTextView mAutoComplete;
  private RecyclerView mRecyclerView;
  private PikudAorefUserPicksAdapter mUserPicksAdapter;
  private TextView mFinishButton;
  private TextView mToolbarText;
  private TextView mText;
  private LinearLayout mRootView;
  private ImageView mBackButton;
  private Toolbar mToolbar;

  /**
   * Used both as the autocomplete threshold and as the minimum length after trimming, so "a " (one
   * character once trimmed) never triggers a search.
   */
  private static final int MIN_NUMBER_OF_CHAR_TO_SEARCH = 2;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pikud_aoref_chooser);
    // Must be created before the init methods below, because they add subscriptions to it.
    mCompositeDisposable = new CompositeDisposable();
    bindViews();
    setTheme();
    initAutoCompleteView();
    initRecyclerView();
    sendPageViewAnalytics();
  }

  @Override protected void onStop() {
    super.onStop();
    if(NetworkUtil.Companion.isNetworkAvailable(this)) {
      // The adapter count decides the selection; for example, a user who removed every pick leaves
      // with the All selection.
      if (mUserPicksAdapter.getItemCount() == 0) {
        NotificationExecutor.getInstance().execute(PikudAorefNotificationSelection.Selection.All);
      } else {
        NotificationExecutor.getInstance().execute(PikudAorefNotificationSelection.Selection.Custom);
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    NotificationExecutor.getInstance().cleanUp();
    if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
      mCompositeDisposable.dispose();
    }
  }

  private void bindViews() {
    mAutoComplete = findViewById(R.id.pikud_aoref_chooser_autocomplete);
    mRecyclerView = findViewById(R.id.pikud_aoref_chooser_recyclerview);
    mToolbarText = findViewById(R.id.pikud_aoref_chooser_toolbar_text);
    mFinishButton = findViewById(R.id.pikud_aoref_chooser_finish);
    mBackButton = findViewById(R.id.pikud_aoref_chooser_close);
    mText = findViewById(R.id.pikud_aoref_chooser_text);
    mRootView = findViewById(R.id.pikud_aoref_chooser_root);
    mToolbar = findViewById(R.id.pikud_aoref_chooser_toolbar);
  }

  private void setTheme() {
    UiUtil.changeStatusBarColor(this, PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getStatusBarColor());
    mToolbar.setBackgroundColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getToolbarColor());
    mFinishButton.setOnClickListener(view -> Nav.openPikudAorefSummeryActivity(this));
    mBackButton.setOnClickListener(view -> finish());
    // Only NEWS overrides the font; other hosting applications keep the layout's fonts.
    switch (PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()){
      case NEWS:
        mFinishButton.setTypeface(ResourcesCompat.getFont(this,R.font.almoni_dl_aaa_regular));
        mText.setTypeface(ResourcesCompat.getFont(this,R.font.almoni_dl_aaa_regular));
        mToolbarText.setTypeface(ResourcesCompat.getFont(this,R.font.almoni_dl_aaa_regular));
        mAutoComplete.setTypeface(ResourcesCompat.getFont(this,R.font.almoni_dl_aaa_regular));
        break;
    }

    mText.setTextColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()
        .getHeadersColor());

    mAutoComplete.setTextColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()
        .getTextColor());

    mAutoComplete.setHintTextColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()
        .getAutoCompleteHintColor());

    mAutoComplete.setBackgroundColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()
        .getHoldersBackgroundColor());

    mRootView.setBackgroundColor(PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication()
        .getBackgroundColor());
  }

  private void initRecyclerView() {
    mUserPicksAdapter = new PikudAorefUserPicksAdapter(this);
    mRecyclerView.setAdapter(mUserPicksAdapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    // Loads the saved picks into the adapter and sets the finish button from them. Load errors are
    // swallowed, leaving the list empty.
    mCompositeDisposable.add(
        AppDatabase.getInstance().getPikudAorefPicksAsSingle()
            .subscribe(pikudAorefSearchItems -> {
              mUserPicksAdapter.setDate(pikudAorefSearchItems);
              handleFinishButtonState();
            }, throwable -> {
            })
    );

    // Also executes the Custom selection once when the screen opens, if network is available.
    if(NetworkUtil.Companion.isNetworkAvailable(this)) {
      NotificationExecutor.getInstance().execute(PikudAorefNotificationSelection.Selection.Custom);
    }
  }

  private void initAutoCompleteView() {
    PikudAorefAutoCompleteAdapter adapter = new PikudAorefAutoCompleteAdapter(this);
    mAutoComplete.setAdapter(adapter);
    mAutoComplete.setThreshold(MIN_NUMBER_OF_CHAR_TO_SEARCH);
    // Debouncing by 300 ms means typing "Ha" and then "Hai" within that window sends one request,
    // for "Hai". retry() resubscribes after any error, so a failed request doesn't end the search
    // stream. Network work runs on the io scheduler, and the results are delivered on the main
    // thread for the adapter.
    mCompositeDisposable.add(
        RxAutoCompleteObservable.fromView(mAutoComplete)
            .map(String::trim)
            .filter(s -> s.length() >= MIN_NUMBER_OF_CHAR_TO_SEARCH)
            .debounce(300, TimeUnit.MILLISECONDS)
            .flatMapSingle(s -> {
              // The configured URL is a format template, and the trimmed, URL-encoded query is
              // inserted as the argument.
              String url = String.format(PikudAorefModule.getInstance().getInternal().getPikudAutoCompleteUrl(), URLEncoder.encode(s, "UTF-8"));
              return ((ApiService)PikudAorefModule.getInstance().getInternal().getRetrofitCore().getApiService()).getPikudAorefSearchResult(url);
            })
            .retry()
            .map(pikudAorefSearchResult -> filterAlreadyPickedItems(pikudAorefSearchResult))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(pikudAorefSearchResult -> {
              // Results arrive asynchronously, after the view's own filtering, so the dropdown is
              // shown explicitly.
              adapter.setData(pikudAorefSearchResult);
              mAutoComplete.showDropDown();
            })
    );

    mAutoComplete.setOnItemClickListener((parent, view, position, id) -> {
        // The position indexes the adapter's current data. The chosen city is reported to
        // analytics before the pick is stored.
        PikudAorefSearchItem item = adapter.getDataAtIndex(position);
        PikudAorefModule.getInstance().getInternal().getDependencies().getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
            new PikudAorefChooserMetadata(item.getCityName())));

        onAddPickClicked(item);
    });

    mAutoComplete.setOnKeyListener((v, keyCode, event) -> {
      // Consumes the back key to drop focus from the search box instead of letting the activity
      // handle back while the box has focus.
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        removeAutoCompleteFocus();
        return true;
      }
      return false;
    });

    // Focus is cleared before the focus listener is installed, so the first clear doesn't run the
    // shade and fade animations.
    removeAutoCompleteFocus();
    handleAutoCompleteFocusChange();
  }

  private void handleAutoCompleteFocusChange() {
    mAutoComplete.setOnFocusChangeListener((view, focused) -> {
      int fromColor;
      int toColor;
      float fromAlpha;
      float toAlpha;
      // On focus, the background animates from its base color to the shade color, the picks list
      // fades out and the header text is hidden; losing focus runs the reverse.
      if (focused) {
        fromColor = PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getBackgroundColor();
        toColor = PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getAutoCompleteShadeColor();
        fromAlpha = 1.0f;
        toAlpha = 0.0f;
        mText.setVisibility(View.GONE);
      } else {
        fromColor = PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getAutoCompleteShadeColor();
        toColor = PikudAorefModule.getInstance().getInternal().getDependencies().getHostingApplication().getBackgroundColor();
        fromAlpha = 0.0f;
        toAlpha = 1.0f;
        mText.setVisibility(View.VISIBLE);
      }

      ValueAnimator colorAnimation = AnimationsUtil.animateColorUpdate(fromColor, toColor, animation -> mRootView.setBackgroundColor((int) animation.getAnimatedValue()));
      ValueAnimator fadeAnimation = AnimationsUtil.animateAlphaUpdate(fromAlpha, toAlpha, animation -> mRecyclerView.setAlpha((float) animation.getAnimatedValue()));

      colorAnimation.start();
      fadeAnimation.start();
    });
  }

  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    // A touch that goes down outside the focused search box clears focus and hides the keyboard.
    // Returning true consumes that down event, so views under the touch don't receive it.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (v instanceof AutoCompleteTextView) {
        Rect outRect = new Rect();
        v.getGlobalVisibleRect(outRect);
        if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
          removeAutoCompleteFocus();
          UiUtil.hideSoftKeyboard(this);
          return true;
        }
      }
    }

    return super.dispatchTouchEvent(event);
  }

  /**
   * Keeps the server's order and drops any item the picks adapter already holds, so a town can't
   * be offered twice.
   */
  private List<PikudAorefSearchItem> filterAlreadyPickedItems(PikudAorefSearchResult pikudAorefSearchResult) {
    List<PikudAorefSearchItem> filteredList = new LinkedList<>();
    List<PikudAorefSearchItem> orignalList = pikudAorefSearchResult.getData();
    for (PikudAorefSearchItem item : orignalList) {
      if (!mUserPicksAdapter.isItemExists(item)) {
        filteredList.add(item);
      }
    }
    return filteredList;
  }

  private void onAddPickClicked(final PikudAorefSearchItem userPick) {
    if(NetworkUtil.Companion.isNetworkAvailable(this)) {
      // doOnEvent runs on both completion and error, so the search box is cleared and the keyboard
      // hidden even if the insert fails. The topic subscription and the list update happen only on
      // success.
      mCompositeDisposable.add(
          AppDatabase.getInstance().addPikudAorefPick(userPick)
              .doOnEvent(throwable -> afterAutoCompletePick())
              .subscribe(() -> {
                NotificationExecutor.getInstance().subscribeToPikudTopic(userPick.getTopicName());
                mUserPicksAdapter.addPick(userPick);
                handleFinishButtonState();
              }, throwable -> {
              })
      );
    }else{
      // Without network, nothing is stored. The dialog's retry action calls this method again with
      // the same pick, which checks the network again.
      DialogFactory.getInstance().createNetworkErrorDialog(this, () -> onAddPickClicked(userPick)).show(getSupportFragmentManager());
    }
  }

  /**
   * Mirrors adding a pick: the database delete comes first, and the topic unsubscription and list
   * update follow only on success. The search box is not touched.
   */
  @Override
  public void onRemovePickClicked(final PikudAorefSearchItem userPick) {
    if(NetworkUtil.Companion.isNetworkAvailable(this)) {
      mCompositeDisposable.add(
          AppDatabase.getInstance().deletePikudAorefPick(userPick)
              .subscribe(() -> {
                NotificationExecutor.getInstance().unSubscribeToPikudTopic(String.valueOf(userPick.getTopicName()), true);
                mUserPicksAdapter.removePick(userPick);
                handleFinishButtonState();
              }, throwable -> {
              })
      );
    }else{
      DialogFactory.getInstance().createNetworkErrorDialog(this, () -> onRemovePickClicked(userPick)).show(getSupportFragmentManager());
    }
  }

  private void handleFinishButtonState(){
    // The finish button is enabled only while at least one pick is listed.
    if (mUserPicksAdapter.isEmpty()) {
      mFinishButton.setEnabled(false);
    } else {
      mFinishButton.setEnabled(true);
    }
  }

  //called on any auto-complete pick
  private void afterAutoCompletePick() {
    mAutoComplete.setText("");
    removeAutoCompleteFocus();
    UiUtil.hideSoftKeyboard(this);
  }

  /**
   * Moving focus to the list makes the search box lose focus, which runs the focus listener's
   * restore animation.
   */
  private void removeAutoCompleteFocus(){
    mAutoComplete.clearFocus();
    mRecyclerView.requestFocus();
  }

  private void sendPageViewAnalytics(){
    // Reported once from onCreate under the screen name "pikud_select_town".
    PikudAorefModule.getInstance().getInternal().getDependencies().getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent(
        "pikud_select_town"));
  }
}
