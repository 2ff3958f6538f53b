/*
 * Keeps a FIFO queue of prompt dialog types to show at app launch and persists it in preferences
 * as a JSON list of enum ordinals. The constructor restores the queue, and handleAppLaunch appends
 * every dialog that says it should show before handing off to the subclass's dequeueAppLaunch.
 * Every enqueue rewrites the stored JSON at once.
 */
package com.solledex.pikudaoref.promp;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solledex.pikudaoref.utils.PrefManager;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class PromptDialogsCore {
  protected AppCompatActivity mActivity;
  protected FragmentManager mFragmentManager;
  protected Queue<Integer> mAppLaunchQueue;

  protected BasePromptDialog mCurrentShownDialog;

  public PromptDialogsCore(AppCompatActivity activity, FragmentManager fragmentManager) {
    mActivity = activity;
    mFragmentManager = fragmentManager;

    mAppLaunchQueue = new LinkedList<>();
    String jsonQueue = PrefManager.getInstance().getString("prompt_app_launch_queue_v2", "");
    Type integerQueue = new TypeToken<List<Integer>>() {
    }.getType();
    // Gson returns null for the empty default string, so with no stored queue the queue starts
    // empty instead of failing.
    List<Integer> ints = new Gson().fromJson(jsonQueue, integerQueue);
    if (ints != null) {
      mAppLaunchQueue.addAll(ints);
    }
  }

  protected void handleAppLaunch(BasePromptDialog promptDialogs[]) {
    for (BasePromptDialog promptDialog : promptDialogs) {
      // There is no duplicate check, so a dialog that still qualifies is appended again on every
      // launch.
      if (promptDialog.shouldShowDialog(mActivity)) {
        enqueueAppLaunch(promptDialog);
      }
    }
    dequeueAppLaunch();
  }

  protected abstract void onAppLaunch();

  protected abstract void showDialog(BasePromptDialog dialog);

  protected abstract void dequeueAppLaunch();

  private void enqueueAppLaunch(BasePromptDialog dialog) {
    // Stores the ordinal; for example, PikudAorefOnBoarding is stored as 2.
    mAppLaunchQueue.add(dialog.getDialogType().ordinal());
    storeQueueToSharedPrefs();
  }

  /**
   * Subclasses that poll the queue must call this to persist the removal, or the entry comes back
   * on the next construction.
   */
  protected void storeQueueToSharedPrefs() {
    String jsonQueue = new Gson().toJson(mAppLaunchQueue);
    PrefManager.getInstance().setString("prompt_app_launch_queue_v2", jsonQueue);
  }
}
