/*
 * Routes callbacks from several unrelated sources through one class: profile-install results, menu
 * item selection and hover, connection events, and child-bounds queries for a layout manager. Each
 * callback casts the single delegate field to whatever type it needs. An instance therefore only
 * works for the callbacks matching its delegate's runtime type, and any callback that casts to
 * another type throws ClassCastException. The connection callbacks change a TimerItem's shared
 * state only while holding its lock. The hover callbacks share the popup's handler and use the
 * hovered menu as the message token that links enter to exit.
 */
package app.dalnobex;

import ads.request.BackInvokedListener;

import config.ContextClickListener;

import executors.TaskExecutors;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.D_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.internal.ads.Q7;
import com.google.android.gms.internal.ads.V7;
import com.google.android.gms.internal.ads.nc;
import com.google.android.gms.internal.ads.v8;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import menu.LongPressMenuListener;
import menu.MenuCallback;
import menu.MenuItemEntry;
import menu.MenuPopup;
import menu.MenuPopupEntry;

import menuview.ContentEventListener;
import menuview.MenuHoverListener;
import menuview.MenuItemClickCallback;

import client.AlarmColumns;
import client.ApiClient;
import client.ConnectionListener;
import client.TimerItem;

import profile.InstallResultListener;

import recycler.ChildBoundsCallback;
import recycler.ItemLayoutManager;
import recycler.ItemLayoutParams;

import tasks.TaskRunnable;

import actions.ActionObject;

/**
 * Shared callback object; each callback casts {@link #delegate} to the target it serves.
 */
public final class DalnoBexCallbacks
implements MenuHoverListener, MenuCallback, MenuItemClickCallback, ConnectionListener, InstallResultListener, ChildBoundsCallback {

  public static DalnoBexCallbacks instance;

  /**
   * Set once at construction; its runtime type decides which of the callbacks below may be called
   * on this instance.
   */
  public final Object delegate;

  // Variant 5 holds a weak set; any other variant holds a plain object and a main-looper handler.
  public DalnoBexCallbacks(int variant) {
    switch (variant) {
      case 5:
        // Backed by a WeakHashMap, so members drop out once nothing else strongly references them.
        this.delegate = Collections.newSetFromMap(new WeakHashMap());
        break;
      default:
        this.delegate = new Object();
        new Handler(
          Looper.getMainLooper(),
          new app.widget.WidgetMessageHandler(this, 1)
        );
    }
  }

  public DalnoBexCallbacks(Object obj) {
    this.delegate = obj;
  }

  /**
   * Names the code for the log, with 9 and any unlisted code giving an empty message. Every code,
   * named or not, is still passed to the receiver's setResultCode at the end.
   */
  @Override
  public final void onResultReceived(int resultCode, Serializable extra) {
    String str;
    switch (resultCode){
      case 1:
        str = "RESULT_INSTALL_SUCCESS";
        break;
      case 2:
        str = "RESULT_ALREADY_INSTALLED";
        break;
      case 3:
        str = "RESULT_UNSUPPORTED_ART_VERSION";
        break;
      case 4:
        str = "RESULT_NOT_WRITABLE";
        break;
      case 5:
        str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        break;
      case 6:
        str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        break;
      case 7:
        str = "RESULT_IO_EXCEPTION";
        break;
      case 8:
        str = "RESULT_PARSE_EXCEPTION";
        break;
      case 10:
        str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        break;
      case 11:
        str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        break;
      default:
        str = "";
        break;
    }
    // Codes 6, 7 and 8 log at error level with extra cast to Throwable, so for those codes extra
    // must be a Throwable or null. For example, code 7 logs RESULT_IO_EXCEPTION with that stack
    // trace.
    if ((resultCode == 6) || (resultCode == 7) || (resultCode == 8)) {
      Log.e("ProfileInstaller", str, (Throwable) extra);
    } else {
      Log.d("ProfileInstaller", str);
    }
    ((ProfileInstallReceiver) delegate).setResultCode(resultCode);
  }

  @Override
  public final void onDiagnosticReceived() {
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
  }

  // Lets the toolbar's menu providers handle the item first, then its click listener.
  @Override
  public final boolean onMenuItemSelected(LongPressMenuListener menu, MenuItem menuItem) {
    boolean handled = false;
    // The cast below requires this value to be a DalnoBexCallbacks wrapping a Toolbar; when it is
    // null the method returns false without consulting any provider.
    MenuItemClickCallback presenter = ((ActionMenuView) delegate).I;
    if (presenter != null) {
      Toolbar toolbar = (Toolbar) ((DalnoBexCallbacks) presenter).delegate;
      Iterator it = ((CopyOnWriteArrayList) toolbar.P_3.l).iterator();
      while (it.hasNext()) {
        // Stops at the first entry whose check returns true and reports the item as handled, so
        // the click listener never runs in that case.
        if (((D_2) it.next()).a.o()) {
          return true;
        }
      }
      ContentEventListener contentListener = toolbar.R;
      if (contentListener != null) {
        // The listener's return value is ignored; reaching this call alone makes the method return
        // true.
        contentListener.onMenuItemClick(menuItem);
        handled = true;
      }
    }
    return handled;
  }
  
  public final boolean isConnected() {
    ApiClient session = (ApiClient) delegate;
    AlarmColumns alarm = session.connection;
    // A session with no connection object counts as disconnected.
    if (alarm != null) {
      return alarm.isConnected();
    }
    return false;
  }

  // Posts the task for the entry after the hovered menu, delayed by 200 ms.
  @Override
  public final void onItemHoverEnter(LongPressMenuListener menu, MenuItemEntry item) {
    MenuPopup menuHostHelper = (MenuPopup) this.delegate;
    // The null token clears every pending message on the handler, not only this menu's, so earlier
    // hover tasks from any menu are dropped before the new one is queued.
    menuHostHelper.handler.removeCallbacksAndMessages(null);
    ArrayList arrayList = menuHostHelper.entries;
    int size = arrayList.size();
    int index = 0;
    // Linear search by reference equality on each entry's menu; no match leaves index at -1 and
    // nothing is posted.
    while (true) {
      if (index < size) {
        if (menu == ((MenuPopupEntry) arrayList.get(index)).menu) {
          break;
        }
        index++;
      } else {
        index = -1;
        break;
      }
    }
    if (index != -1) {
      int nextIndex = index + 1;
      // The last entry has no successor, so the task gets null. For example, with 3 entries and a
      // match at index 2, nextIndex 3 is not below 3.
      MenuPopupEntry nextEntry = nextIndex < menuHostHelper.entries.size() ? (MenuPopupEntry) menuHostHelper.entries.get(nextIndex) : null;
      TaskRunnable task = new TaskRunnable(
        this,
        nextEntry,
        item,
        menu,
        7,
        false
      );
      long uptimeMillis = SystemClock.uptimeMillis() + 200;
      // Using the menu as the token lets onItemHoverExit cancel just this task if the pointer
      // leaves within the 200 ms.
      menuHostHelper.handler.postAtTime(task, menu, uptimeMillis);
    }
  }

  @Override
  public final void onItemHoverExit(LongPressMenuListener menu, MenuItemEntry item) {
    ((MenuPopup) this.delegate).handler.removeCallbacksAndMessages(menu);
  }

  @Override
  public final void onMenuModeChange(LongPressMenuListener menu) {
    ActionObject actionObject = ((ActionMenuView) delegate).D;
    if (actionObject != null) {
      ((ActionObject) actionObject).onMenuModeChange(menu);
    }
  }

  @Override
  public final void onConnectionFailed(app.prefs.Repeat result) {
    TimerItem timerItem = (TimerItem) this.delegate;
    ((ReentrantLock) timerItem.lock).lock();
    // Holding the lock keeps the result write and refreshState together, so other holders of the
    // same lock see them as one step.
    try {
      timerItem.primaryResult = result;
      TimerItem.refreshState(timerItem);
    } finally {
      ((ReentrantLock) timerItem.lock).unlock();
    }
  }

  @Override
  public final void onConnected(Bundle bundle) {
    TimerItem timerItem = (TimerItem) delegate;
    ((ReentrantLock) timerItem.lock).lock();
    try {
      Bundle bundle2 = timerItem.connectionBundle;
      // The first bundle is kept by reference. Later bundles are merged in with putAll, their keys
      // overwriting existing ones. A null bundle leaves any stored one untouched, and with none
      // stored the field stays null.
      if (bundle2 == null) {
        timerItem.connectionBundle = bundle;
      } else if (bundle != null) {
        bundle2.putAll(bundle);
      }
      timerItem.primaryResult = app.prefs.Repeat.SUCCESS;
      TimerItem.refreshState(timerItem);
    } finally {
      ((ReentrantLock) timerItem.lock).unlock();
    }
  }

  @Override
  public final void onConnectionSuspended(int cause) {
    TimerItem timerItem = (TimerItem) delegate;
    ((ReentrantLock) timerItem.lock).lock();
    try {
      boolean forward = false;
      // Forwards only when the flag is not already set and secondaryResult exists and succeeded;
      // otherwise the flag is cleared and handleSuspension runs. With a successful secondary
      // result, two suspensions in a row alternate: the first goes to the listener and sets the
      // flag, and the second goes to handleSuspension and clears it.
      if (!timerItem.delegateSuspended) {
        app.prefs.Repeat result = timerItem.secondaryResult;
        if (result != null) {
          if (result.isSuccessful()) {
            forward = true;
          }
        }
      }
      if (forward) {
        timerItem.delegateSuspended = true;
        timerItem.listener.onSuspended(cause);
      } else {
        timerItem.delegateSuspended = false;
        TimerItem.handleSuspension(timerItem, cause);
      }
    } finally {
      ((ReentrantLock) timerItem.lock).unlock();
    }
  }

  public static void installProfile(Context context, ads.request.Repeat ads_request_repeat, BackInvokedListener backInvokedListener, Repeat util_repeat) {
    // Called on both paths, before either check is read.
    V7.a(context);
    // Only when both flags read true does the work go to the background executor as task variant
    // 4, returning at once. Otherwise nc runs d on the calling thread.
    if (((Boolean) v8.j.p()).booleanValue()) {
      Q7 q7 = V7.Aa;
      if (((Boolean) ContextClickListener.shared.flags.getValue(q7)).booleanValue()) {
        TaskExecutors.background.execute(
          new TaskRunnable(
            context,
            ads_request_repeat,
            backInvokedListener,
            util_repeat,
            4
          )
        );
        return;
      }
    }
    new nc(context, ads_request_repeat, backInvokedListener.request, 0).d(util_repeat);
  }

  @Override
  public final int getParentStart() {
    return ((ItemLayoutManager) this.delegate).getStartPadding();
  }
  
  @Override
  public final int getChildStart(View view) {
    // The view's layout params must be ItemLayoutParams or the cast throws. The getClass call only
    // dereferences the delegate, so a null delegate fails here.
    ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
    ((ItemLayoutManager) this.delegate).getClass();
    // The start includes the decoration inset and the margin: top 100, inset 8 and margin 4 give
    // 88.
    return view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.top - layoutParams.topMargin;
  }

  @Override
  public final int getChildEnd(View view) {
    ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
    ((ItemLayoutManager) this.delegate).getClass();
    // Mirrors getChildStart downward: bottom 200, inset 8 and margin 4 give 212.
    return view.getBottom() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.bottom + layoutParams.bottomMargin;
  }
  
  @Override
  public final View getChildAt(int i) {
    return ((ItemLayoutManager) this.delegate).getChildAtIndex(i);
  }
  
  @Override
  public final int getParentEnd() {
    // The end is the width less the end padding, for example 1080 less 16 gives 1064.
    return ((ItemLayoutManager) this.delegate).width - ((ItemLayoutManager) this.delegate).getEndPadding();
  }
}
