/*
 * Tracks whether a prompt dialog has been shown by keeping its state as a string in preferences
 * under the key passed to the constructor. Subclasses decide whether to show the dialog, how to
 * show it and how its state moves forward. sendPageViewAnalytics sends an impression event only
 * when a subclass overrides getImpressionEvent to return one.
 */
package com.solledex.pikudaoref.promp;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.pikudaoref.PikudAorefModule;
import com.solledex.pikudaoref.utils.PrefManager;

public abstract class BasePromptDialog {

  private String mPrefKey;

  public BasePromptDialog(String prefKey) {
    mPrefKey = prefKey;
  }

  public abstract boolean shouldShowDialog(Activity activity);

  public abstract void showDialog(Activity activity, FragmentManager fragmentManager);

  public abstract void updateDialogState();

  public abstract PromptDialogType getDialogType();

  public void setState(PrompterState state) {
    PrefManager.getInstance().setString(mPrefKey, state.name());
  }

  public PrompterState getState() {
    // Returns NeverShown when nothing is stored under the key. The stored string must match a
    // constant name exactly, or valueOf throws IllegalArgumentException.
    return PrompterState.valueOf(PrefManager.getInstance().getString(mPrefKey, PrompterState.NeverShown.name()));
  }

  public enum PrompterState {
    NeverShown, ShownOnce, NeverShowAgain
  }

  /**
   * PromptDialogsCore persists the ordinals of these constants, not their names, so reordering or
   * inserting constants changes the meaning of any queue already stored.
   */
  public enum PromptDialogType {
    HamalNotificationsOnAppLaunch,
    HamalNotificationsOnPostSent,

    PikudAorefOnBoarding,

    NewsMainWalkThrough,
    NewsSettingsWalkThrough,
    NewsItemWalkThrough,
    NewsFavoriteItemWalkThrough,
    NewsFavoritesWalkThrough,
  }

  public void sendPageViewAnalytics() {
    getPageViewAnalytics();
    // The base implementation returns null, so no event is sent unless a subclass supplies one.
    BaseMetadataModel impressionEvent = getImpressionEvent();
    if (impressionEvent != null) {
      PikudAorefModule.getInstance().getInternal().getDependencies().getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", impressionEvent));
    }
  }

  public String getPageViewAnalytics() {
    return null;
  }

  public BaseMetadataModel getImpressionEvent() {
    return null;
  }
}
