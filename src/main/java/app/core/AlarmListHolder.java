package app.core;

import app.alarm.AlarmInfo;
import app.alarm.AlarmManagerHelper;
import app.timer.AlarmStatus;
import app.ui.AlarmActionListener;
import app.ui.DialogClickHandler;
import app.ui.DialogDismissListener;
import app.ui.SyncNotifier;
import app.ui.LoadLogsTask;
import app.ui.TimerLogFragment;
import app.widget.ContentEventListener;

import P.x0_2;

import T1.A0_2;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.android.installreferrer.api.ReferrerDetails;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.Dj;
import com.google.android.gms.internal.ads.Q7;
import com.google.android.gms.internal.ads.QC;
import com.google.android.gms.internal.ads.V7;
import com.google.android.gms.internal.ads.ey;
import com.google.android.gms.internal.ads.hu;
import com.google.android.gms.internal.ads.hx;
import com.google.android.gms.internal.ads.su;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.TimerEdit;
import com.telmelio.timers4meplus.activity.TimerLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * One class fills many callback roles. `kind` records which constructor ran, and `target` holds
 * the object that role works on. Each method casts `target` to the type it expects, so calling a
 * method meant for another kind throws ClassCastException. Known pairings: 0 holds an X0.a_2, 12
 * an A0_2, 13 a ContentInfo, 14 a Q.l_2 or Q.k_2, 18 an application Context, 23 an
 * AlarmManagerHelper, and any other kind from the int-only constructor holds a main-looper
 * Handler.
 */
public class AlarmListHolder implements app.ui3.Refreshable, ContentEventListener, app.pager.OnPageChangeListener, P.r_2, G0.q_2, P.e, app.menu.MenuItemClickListener, P.h, androidx.emoji2.text.i, androidx.activity.result.ActivityResultCallback, L.c_2, hx {
   /**
    * Fixed at construction; toString relies on 13 meaning `target` is a ContentInfo.
    */
   public final int kind;
   public Object target;

   public AlarmListHolder(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Only kinds 12 and 14 are special-cased; every other value gets a Handler on the main looper.
    */
   public AlarmListHolder(int kind) {
      this.kind = kind;
      switch (kind) {
         case 12:
            A0_2 requestBuilder = new A0_2();
            this.target = requestBuilder;
            // putAdRequestExtras removes this exact literal again, so both places must use the
            // same string.
            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            return;
         case 14:
            // API 26 and up gets Q.l_2, older releases Q.k_2; both receive this holder.
            if (Build.VERSION.SDK_INT >= 26) {
               this.target = new Q.l_2(this);
            } else {
               this.target = new Q.k_2(this);
            }
            return;
         default:
            Looper mainLooper = Looper.getMainLooper();
            Handler handler;
            if (Build.VERSION.SDK_INT >= 28) {
               handler = L.g_2.a(mainLooper);
            } else {
               // Older API levels only expose the async handler through a hidden constructor
               try {
                  Class<?>[] parameterTypes = new Class<?>[]{Looper.class, Handler.Callback.class, boolean.class};
                  // Arguments are the main looper, no callback, and async = true.
                  handler = (Handler)Handler.class.getDeclaredConstructor(parameterTypes).newInstance(mainLooper, null, Boolean.TRUE);
               } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                  // If the constructor is missing or not accessible, this logs and falls back to
                  // an ordinary handler.
                  Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                  handler = new Handler(mainLooper);
               } catch (InvocationTargetException e) {
                  // Unwrap the constructor's own failure so callers see the real exception.
                  // Unchecked throwables are rethrown as they are, and checked ones are wrapped
                  // once.
                  Throwable cause = e.getCause();
                  if (cause instanceof RuntimeException) {
                     throw (RuntimeException)cause;
                  }

                  if (cause instanceof Error) {
                     throw (Error)cause;
                  }

                  throw new RuntimeException(cause);
               }
            }

            this.target = handler;
            return;
      }
   }

   public AlarmListHolder(ContentInfo contentInfo) {
      this.kind = 13;
      // Throws NullPointerException on a null argument before anything is stored.
      contentInfo.getClass();
      this.target = contentInfo;
   }

   public AlarmListHolder(EditText editText) {
      this.kind = 23;
      this.target = new AlarmManagerHelper(editText);
   }

   /**
    * commonUtils is accepted but not kept.
    */
   public AlarmListHolder(X0.a_2 referrerClient, app.prefs.CommonUtils commonUtils) {
      this.kind = 0;
      this.target = referrerClient;
   }

   /**
    * Compares the live schema with what createTables builds. Tables are checked in the order
    * Dependency, WorkSpec, WorkTag, SystemIdInfo, WorkName, WorkProgress, Preference, and the
    * first mismatch returns a failed result whose message holds both the expected and the found
    * description. Only a full match returns (null, true). In each column entry the first number
    * lines up with the column's place in that table's PRIMARY KEY (0 when outside it), and the
    * boolean lines up with NOT NULL. Any change here must be mirrored in createTables.
    */
   public static q2.I_2 checkDatabaseSchema(y0.b_2 db) {
      HashMap columns = new HashMap(2);
      columns.put("work_spec_id", new v0.a_2(1, 1, "work_spec_id", "TEXT", (String)null, true));
      columns.put("prerequisite_id", new v0.a_2(2, 1, "prerequisite_id", "TEXT", (String)null, true));
      HashSet foreignKeys = new HashSet(2);
      foreignKeys.add(new v0.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
      foreignKeys.add(new v0.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
      HashSet indices = new HashSet(2);
      indices.add(new v0.d_2("index_Dependency_work_spec_id", false, Arrays.asList("work_spec_id")));
      indices.add(new v0.d_2("index_Dependency_prerequisite_id", false, Arrays.asList("prerequisite_id")));
      v0.e expected = new v0.e("Dependency", columns, foreignKeys, indices);
      v0.e found = v0.e.a(db, "Dependency");
      if (!expected.equals(found)) {
         StringBuilder message = new StringBuilder("Dependency(androidx.work.impl.model.Dependency).\n Expected:\n");
         message.append(expected);
         message.append("\n Found:\n");
         message.append(found);
         return new q2.I_2(message.toString(), false);
      } else {
         // Capacity 25 matches the 25 columns of the WorkSpec CREATE TABLE. Only
         // required_network_type, input_merger_class_name and content_uri_triggers may be null.
         columns = new HashMap(25);
         columns.put("id", new v0.a_2(1, 1, "id", "TEXT", (String)null, true));
         columns.put("state", new v0.a_2(0, 1, "state", "INTEGER", (String)null, true));
         columns.put("worker_class_name", new v0.a_2(0, 1, "worker_class_name", "TEXT", (String)null, true));
         columns.put("input_merger_class_name", new v0.a_2(0, 1, "input_merger_class_name", "TEXT", (String)null, false));
         columns.put("input", new v0.a_2(0, 1, "input", "BLOB", (String)null, true));
         columns.put("output", new v0.a_2(0, 1, "output", "BLOB", (String)null, true));
         columns.put("initial_delay", new v0.a_2(0, 1, "initial_delay", "INTEGER", (String)null, true));
         columns.put("interval_duration", new v0.a_2(0, 1, "interval_duration", "INTEGER", (String)null, true));
         columns.put("flex_duration", new v0.a_2(0, 1, "flex_duration", "INTEGER", (String)null, true));
         columns.put("run_attempt_count", new v0.a_2(0, 1, "run_attempt_count", "INTEGER", (String)null, true));
         columns.put("backoff_policy", new v0.a_2(0, 1, "backoff_policy", "INTEGER", (String)null, true));
         columns.put("backoff_delay_duration", new v0.a_2(0, 1, "backoff_delay_duration", "INTEGER", (String)null, true));
         columns.put("period_start_time", new v0.a_2(0, 1, "period_start_time", "INTEGER", (String)null, true));
         columns.put("minimum_retention_duration", new v0.a_2(0, 1, "minimum_retention_duration", "INTEGER", (String)null, true));
         columns.put("schedule_requested_at", new v0.a_2(0, 1, "schedule_requested_at", "INTEGER", (String)null, true));
         columns.put("run_in_foreground", new v0.a_2(0, 1, "run_in_foreground", "INTEGER", (String)null, true));
         columns.put("out_of_quota_policy", new v0.a_2(0, 1, "out_of_quota_policy", "INTEGER", (String)null, true));
         columns.put("required_network_type", new v0.a_2(0, 1, "required_network_type", "INTEGER", (String)null, false));
         columns.put("requires_charging", new v0.a_2(0, 1, "requires_charging", "INTEGER", (String)null, true));
         columns.put("requires_device_idle", new v0.a_2(0, 1, "requires_device_idle", "INTEGER", (String)null, true));
         columns.put("requires_battery_not_low", new v0.a_2(0, 1, "requires_battery_not_low", "INTEGER", (String)null, true));
         columns.put("requires_storage_not_low", new v0.a_2(0, 1, "requires_storage_not_low", "INTEGER", (String)null, true));
         columns.put("trigger_content_update_delay", new v0.a_2(0, 1, "trigger_content_update_delay", "INTEGER", (String)null, true));
         columns.put("trigger_max_content_delay", new v0.a_2(0, 1, "trigger_max_content_delay", "INTEGER", (String)null, true));
         columns.put("content_uri_triggers", new v0.a_2(0, 1, "content_uri_triggers", "BLOB", (String)null, false));
         // WorkSpec is the referenced table, so it declares no foreign keys of its own.
         foreignKeys = new HashSet(0);
         indices = new HashSet(2);
         indices.add(new v0.d_2("index_WorkSpec_schedule_requested_at", false, Arrays.asList("schedule_requested_at")));
         indices.add(new v0.d_2("index_WorkSpec_period_start_time", false, Arrays.asList("period_start_time")));
         expected = new v0.e("WorkSpec", columns, foreignKeys, indices);
         found = v0.e.a(db, "WorkSpec");
         if (!expected.equals(found)) {
            StringBuilder message = new StringBuilder("WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n");
            message.append(expected);
            message.append("\n Found:\n");
            message.append(found);
            return new q2.I_2(message.toString(), false);
         } else {
            columns = new HashMap(2);
            columns.put("tag", new v0.a_2(1, 1, "tag", "TEXT", (String)null, true));
            columns.put("work_spec_id", new v0.a_2(2, 1, "work_spec_id", "TEXT", (String)null, true));
            foreignKeys = new HashSet(1);
            foreignKeys.add(new v0.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
            indices = new HashSet(1);
            indices.add(new v0.d_2("index_WorkTag_work_spec_id", false, Arrays.asList("work_spec_id")));
            expected = new v0.e("WorkTag", columns, foreignKeys, indices);
            found = v0.e.a(db, "WorkTag");
            if (!expected.equals(found)) {
               StringBuilder message = new StringBuilder("WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n");
               message.append(expected);
               message.append("\n Found:\n");
               message.append(found);
               return new q2.I_2(message.toString(), false);
            } else {
               columns = new HashMap(2);
               columns.put("work_spec_id", new v0.a_2(1, 1, "work_spec_id", "TEXT", (String)null, true));
               columns.put("system_id", new v0.a_2(0, 1, "system_id", "INTEGER", (String)null, true));
               foreignKeys = new HashSet(1);
               foreignKeys.add(new v0.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
               // No indices are expected here because createTables creates none for SystemIdInfo.
               expected = new v0.e("SystemIdInfo", columns, foreignKeys, new HashSet(0));
               found = v0.e.a(db, "SystemIdInfo");
               if (!expected.equals(found)) {
                  StringBuilder message = new StringBuilder("SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n");
                  message.append(expected);
                  message.append("\n Found:\n");
                  message.append(found);
                  return new q2.I_2(message.toString(), false);
               } else {
                  columns = new HashMap(2);
                  columns.put("name", new v0.a_2(1, 1, "name", "TEXT", (String)null, true));
                  columns.put("work_spec_id", new v0.a_2(2, 1, "work_spec_id", "TEXT", (String)null, true));
                  foreignKeys = new HashSet(1);
                  foreignKeys.add(new v0.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                  indices = new HashSet(1);
                  indices.add(new v0.d_2("index_WorkName_work_spec_id", false, Arrays.asList("work_spec_id")));
                  expected = new v0.e("WorkName", columns, foreignKeys, indices);
                  found = v0.e.a(db, "WorkName");
                  if (!expected.equals(found)) {
                     StringBuilder message = new StringBuilder("WorkName(androidx.work.impl.model.WorkName).\n Expected:\n");
                     message.append(expected);
                     message.append("\n Found:\n");
                     message.append(found);
                     return new q2.I_2(message.toString(), false);
                  } else {
                     columns = new HashMap(2);
                     columns.put("work_spec_id", new v0.a_2(1, 1, "work_spec_id", "TEXT", (String)null, true));
                     columns.put("progress", new v0.a_2(0, 1, "progress", "BLOB", (String)null, true));
                     foreignKeys = new HashSet(1);
                     foreignKeys.add(new v0.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                     // As with SystemIdInfo, createTables creates no index for WorkProgress.
                     expected = new v0.e("WorkProgress", columns, foreignKeys, new HashSet(0));
                     found = v0.e.a(db, "WorkProgress");
                     if (!expected.equals(found)) {
                        StringBuilder message = new StringBuilder("WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n");
                        message.append(expected);
                        message.append("\n Found:\n");
                        message.append(found);
                        return new q2.I_2(message.toString(), false);
                     } else {
                        columns = new HashMap(2);
                        columns.put("key", new v0.a_2(1, 1, "key", "TEXT", (String)null, true));
                        columns.put("long_value", new v0.a_2(0, 1, "long_value", "INTEGER", (String)null, false));
                        foreignKeys = new HashSet(0);
                        indices = new HashSet(0);
                        expected = new v0.e("Preference", columns, foreignKeys, indices);
                        found = v0.e.a(db, "Preference");
                        if (!expected.equals(found)) {
                           StringBuilder message = new StringBuilder("Preference(androidx.work.impl.model.Preference).\n Expected:\n");
                           message.append(expected);
                           message.append("\n Found:\n");
                           message.append(found);
                           return new q2.I_2(message.toString(), false);
                        } else {
                           return new q2.I_2((String)null, true);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Every statement uses IF NOT EXISTS, so running this on an existing database changes nothing.
    * Dependency may name WorkSpec before that table exists because SQLite resolves foreign key
    * targets only when they are used.
    */
   public static void createTables(y0.b_2 db) {
      db.h("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.h("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
      db.h("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
      db.h("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
      db.h("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
      db.h("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
      db.h("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.h("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
      db.h("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.h("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.h("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
      db.h("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.h("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
      db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // INSERT OR REPLACE on the fixed id 42 keeps a single row, so reruns overwrite it instead of
      // adding rows.
      db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
   }

   public Q.j_2 createFooter(int virtualViewId) {
      return null;
   }

   public Q.j_2 createItemHolder(int focus) {
      return null;
   }

   /**
    * A zero velocity is refused without stopping any running scroll. Otherwise the running
    * animation is aborted first so the new fling starts from the current position. The cast
    * truncates toward zero, so 0.9f flings with 0 yet still reports true.
    */
   @Override
   public boolean g(float velocity) {
      if (velocity == 0.0F) {
         return false;
      } else {
         this.p();
         ((NestedScrollView)this.target).fling((int)velocity);
         return true;
      }
   }

   @Override
   public ContentInfo l() {
      return (ContentInfo)this.target;
   }

   @Override
   public ClipData a() {
      return ((ContentInfo)this.target).getClip();
   }

   @Override
   public int k() {
      return ((ContentInfo)this.target).getFlags();
   }

   @Override
   public String[] b() {
      return ((WebViewProviderFactoryBoundaryInterface)this.target).getSupportedFeatures();
   }

   @Override
   public StaticsBoundaryInterface getStatics() {
      return (StaticsBoundaryInterface)u4.b_2.e(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.target).getStatics());
   }

   @Override
   public int n() {
      return ((ContentInfo)this.target).getSource();
   }

   @Override
   public float m() {
      // Returned negated, so the sign is opposite to the view's own factor.
      return -((NestedScrollView)this.target).getVerticalScrollFactorCompat();
   }

   @Override
   public void p() {
      ((NestedScrollView)this.target).m.abortAnimation();
   }

   public boolean handleCommand(int virtualViewId, int action, Bundle arguments) {
      return false;
   }

   /**
    * With 0 core threads, at most 1 thread and a 15 second keep-alive, loading runs on a single
    * background thread that exits after 15 idle seconds. The unbounded deque queues any further
    * tasks behind it. The executor is passed along with the task so the task itself has access to
    * it.
    */
   @Override
   public void j(H1.b_2 loaderCallback) {
      androidx.emoji2.text.a_2 threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
      ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
      executor.allowCoreThreadTimeOut(true);
      executor.execute(new SyncNotifier(this, loaderCallback, executor, 3));
   }

   @Override
   public void onActivityResult(Object result) {
      ActivityResult activityResult = (ActivityResult)result;
      androidx.fragment.app.K fragmentManager = (androidx.fragment.app.K)this.target;
      // Takes the oldest pending launch, so results are matched to launches in first-in, first-out
      // order. With an empty queue, or a fragment that can no longer be found, the result is
      // logged and dropped.
      androidx.fragment.app.H_2 launchedInfo = (androidx.fragment.app.H_2)fragmentManager.C.pollFirst();
      if (launchedInfo == null) {
         StringBuilder message = new StringBuilder("No Activities were started for result for ");
         message.append(this);
         Log.w("FragmentManager", message.toString());
      } else {
         String who = launchedInfo.j;
         androidx.fragment.app.t_2 fragment = fragmentManager.c.d(who);
         if (fragment == null) {
            StringBuilder message = new StringBuilder("Activity result delivered for unknown Fragment ");
            message.append(who);
            Log.w("FragmentManager", message.toString());
         } else {
            int resultCode = activityResult.j;
            fragment.E(launchedInfo.k, resultCode, activityResult.k);
         }
      }
   }

   /**
    * The adapter's item id for the row is narrowed to int and used as the alarm id. The cursor is
    * closed by try-with-resources before any dialog or state change.
    */
   public void onAlarmItemAction(View view, int position) {
      AlarmList alarmList = (AlarmList)this.target;
      int alarmId = (int)alarmList.recyclerView.getAdapter().b(position);
      alarmList.selectedPosition = position;
      AlarmInfo alarmInfo;
      try (Cursor cursor = AlarmList.database.alarmTable.queryAlarm(alarmId)) {
         alarmInfo = new AlarmInfo(alarmList.getApplicationContext(), cursor);
      }

      int viewId = view.getId();
      if (viewId != 2131297185) {
         // A stopped alarm is snoozed, a paused one resumed and an active one paused. Any other
         // status changes nothing here. Rescheduling, reloading and the final toast happen in
         // every case.
         if (viewId == 2131297187) {
            AlarmStatus status = alarmInfo.alarmStatus;
            if (status == AlarmStatus.STOP) {
               alarmList.listManager.snoozeAlarm(alarmId);
            } else if (status == AlarmStatus.PAUSE) {
               Toast.makeText(alarmList, alarmList.getString(2131755768), 0).show();
               alarmList.listManager.resumeAlarm(alarmId);
            } else if (AlarmStatus.ACTIVE.equals(status)) {
               Toast.makeText(alarmList, alarmList.getString(2131755597), 0).show();
               alarmList.listManager.pauseAlarm(alarmId);
            }

            alarmList.listManager.rescheduleAlarm(alarmId);
            AlarmList.reloadList();
            Toast.makeText(alarmList, alarmList.getString(2131755768), 0).show();
         }
      } else {
         (new AlertDialog.Builder(alarmList)).setMessage(2131755247).setPositiveButton(2131755571, new AlarmActionListener(alarmId, 1, this)).setNegativeButton(2131755116, new DialogDismissListener(2)).show();
      }
   }

   @Override
   public void o(Object result) {
      QC listener = (Dj)this.target;
      d2.o_2 value = (d2.o_2)result;
      // Calls into the listener are made while holding its monitor, so o and y never run m1 at the
      // same time on one listener.
      synchronized (listener) {
         listener.m1(new hu(value, 16));
      }
   }

   @Override
   public void y(Throwable error) {
      QC listener = (Dj)this.target;
      String message = error.getMessage();
      synchronized (listener) {
         listener.m1(new ey(message, 5));
      }
   }

   public void onInstallReferrerReady(int responseCode) {
      // When F1.a_2.b reports this instance, the callback does nothing. Any throwable below is
      // handed to F1.a_2.a rather than propagated.
      if (F1.a_2.b(this)) {
         return;
      }
      X0.a_2 referrerClient = (X0.a_2)this.target;
      try {
         // Code 2 marks the referrer as updated without storing one. Codes other than 0 and 2
         // write nothing.
         if (responseCode != 0) {
            if (responseCode == 2) {
               l1.u_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putBoolean("is_referrer_updated", true).apply();
            }
         } else {
            ReferrerDetails details;
            try {
               details = referrerClient.b();
            } catch (RemoteException e) {
               // A RemoteException returns before any preference is written.
               return;
            }
            String referrer = details.a.getString("install_referrer");
            // The referrer is stored only when p4.k_2.C accepts it for one of the two markers. The
            // updated flag is set either way.
            if (referrer != null && (p4.k_2.C(referrer, "fb") || p4.k_2.C(referrer, "facebook"))) {
               ScheduledThreadPoolExecutor executor = m1.k_2.c;
               l1.u_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putString("install_referrer", referrer).apply();
            }
            l1.u_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putBoolean("is_referrer_updated", true).apply();
         }
         try {
            // The connection is closed after both codes 0 and 2, and close failures are ignored.
            referrerClient.a();
         } catch (Exception e) {
            // closing the connection is best effort
         }
      } catch (Throwable t) {
         F1.a_2.a(this, t);
      }
   }

   public void onItemDelete(int position) {
      AlarmList alarmList = (AlarmList)this.target;
      alarmList.showTimerMenu((int)alarmList.recyclerView.getAdapter().b(position));
   }

   public void onItemLongClick(int position) {
      // A stored value of 0 turns long-click handling off; the default of 1 leaves it on.
      int longClickMark = AlarmList.settings.getInt("longClickMark", 1);
      AlarmList alarmList = (AlarmList)this.target;
      int alarmId = (int)alarmList.recyclerView.getAdapter().b(position);
      if (longClickMark != 0) {
         int menuControl = AlarmList.settings.getInt("item_men_control", 0);
         Cursor cursor = AlarmList.database.alarmTable.queryAlarm(alarmId);
         AlarmInfo alarmInfo;
         try {
            alarmInfo = new AlarmInfo(alarmList.getApplicationContext(), cursor);
         } finally {
            if (cursor != null) {
               cursor.close();
            }

         }

         AlarmStatus status = alarmInfo.alarmStatus;
         // Throws if the alarm row produced no status.
         Objects.requireNonNull(status);
         // A snoozed alarm always opens the menu, whatever menuControl says. Otherwise 0 (the
         // default) opens the menu, 1 pauses, 2 stops, and any other value does nothing.
         if (status == AlarmStatus.SNOOZE) {
            alarmList.showTimerMenu(alarmId);
         } else if (menuControl != 0) {
            if (menuControl != 1) {
               if (menuControl == 2) {
                  AlarmList.applyTimerAction(alarmList, alarmId, AlarmStatus.STOP);
               }
            } else {
               AlarmList.applyTimerAction(alarmList, alarmId, AlarmStatus.PAUSE);
            }
         } else {
            alarmList.showTimerMenu(alarmId);
         }
      }
   }

   @Override
   public void onMenuItemClick(MenuItem item) {
      if (item.getItemId() == 2131297274) {
         TimerEdit timerEdit = (TimerEdit)this.target;
         (new AlertDialog.Builder(timerEdit)).setMessage(2131755247).setPositiveButton(2131755571, new DialogClickHandler(timerEdit, 0)).setNegativeButton(2131755116, null).show();
      }

   }

   public void onOverlayEvent(su event) {
      V1.n_2 overlay = (V1.n_2)this.target;
      overlay.getClass();
      String eventValue = event.b;
      // The event value is kept only when it is non-empty and the V7.Qa flag reads false.
      if (!TextUtils.isEmpty(eventValue)) {
         Q7 flag = V7.Qa;
         if (!((Boolean)T1.r_2.d.c.a(flag)).booleanValue()) {
            overlay.b = eventValue;
         }
      }

      HashMap params = new HashMap();
      // 8152, 8153 and 8155 forward a named event with empty params. 8157 clears b, c and a. 8160
      // to 8162 report the code as a string, e.g. "8161". Every other code, including 8154, is
      // ignored.
      switch(event.a) {
      case 8152:
         overlay.a("onLMDOverlayOpened", params);
         return;
      case 8153:
         overlay.a("onLMDOverlayClicked", params);
         return;
      default:
         switch(event.a) {
         case 8155:
            overlay.a("onLMDOverlayClose", params);
            return;
         case 8156:
         case 8158:
         case 8159:
         default:
            return;
         case 8157:
            overlay.b = null;
            overlay.c = null;
            overlay.a = false;
            return;
         case 8160:
         case 8161:
         case 8162:
            params.put("error", String.valueOf(event.a));
            overlay.a("onLMDOverlayFailedToOpen", params);
         }
      }
   }

   @Override
   public void onPageSelected(int page) {
      TimerLog timerLog = (TimerLog)this.target;
      timerLog.invalidateOptionsMenu();
      timerLog.pageNum = page;
      // apply() writes the page asynchronously; pageNum in memory is already updated.
      SharedPreferences.Editor editor = timerLog.preferences.edit();
      editor.putInt("pageNum", page);
      editor.apply();
   }

   @Override
   public void onPageScrolled(float offset, int position, int offsetPixels) {
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   public void putAdRequestExtras(Bundle extras) {
      A0_2 requestBuilder = (A0_2)this.target;
      requestBuilder.getClass();
      String adapterName = AdMobAdapter.class.getName();
      requestBuilder.b.putBundle(adapterName, extras);
      // The class comparison always holds, so removal depends only on the "_emulatorLiveAds"
      // extra.
      if (AdMobAdapter.class.equals(AdMobAdapter.class) && extras.getBoolean("_emulatorLiveAds")) {
         requestBuilder.d.remove("B3EEABB8EE11C2BE770B684D95219ECB");
      }

   }

   @Override
   public void refresh() {
      (new LoadLogsTask((TimerLogFragment)this.target, 0)).execute(new Void[0]);
   }

   @Override
   public void f() {
      ((androidx.fragment.app.a0_2)this.target).a();
   }

   public void refreshState() {
      ((androidx.fragment.app.v_2)this.target).m.M();
   }

   @Override
   public x0_2 i(View view, x0_2 insets) {
      CoordinatorLayout layout = (CoordinatorLayout)this.target;
      // Unchanged insets return at once, with no redraw or relayout.
      if (!Objects.equals(layout.w, insets)) {
         layout.w = insets;
         boolean drawBackground = true;
         // A background is drawn only when insets.d() is positive.
         if (insets.d() <= 0) {
            drawBackground = false;
         }

         layout.x = drawBackground;
         // The view skips drawing only when there is neither an inset background nor a view
         // background.
         layout.setWillNotDraw(drawBackground ^ true && layout.getBackground() == null);
         if (!insets.a.m()) {
            int childCount = layout.getChildCount();

            for(int index = 0; index < childCount; ++index) {
               View child = layout.getChildAt(index);
               WeakHashMap viewMap = P.S_2.a;
               if (child.getFitsSystemWindows() && ((C.d_2)child.getLayoutParams()).a != null && insets.a.m()) {
                  break;
               }
            }
         }

         layout.requestLayout();
      }

      return insets;
   }

   @Override
   public String toString() {
      int currentKind = this.kind;
      // Only kind 13 has a custom form, since only that kind is known to hold a ContentInfo.
      return currentKind != 13 ? super.toString() : "ContentInfoCompat{" + (ContentInfo)this.target + "}";
   }

   @Override
   public WebViewProviderBoundaryInterface createWebView(WebView webView) {
      return (WebViewProviderBoundaryInterface)u4.b_2.e(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.target).createWebView(webView));
   }

   public AlarmListHolder(Context context) {
      this.kind = 18;
      // The application context is kept, so this holder does not retain a shorter-lived context
      // such as an Activity.
      this.target = context.getApplicationContext();
   }

   /**
    * `target` stays null for this constructor.
    */
   public AlarmListHolder(int kind, boolean flag) {
      this.kind = kind;
   }
}
