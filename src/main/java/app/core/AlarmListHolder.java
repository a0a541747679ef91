/*
 * Adapts many callback roles onto one object. Each constructor stores a kind number and a target,
 * and each method casts target to the one type its role needs: ContentInfo, NestedScrollView, a
 * WebView provider factory, FragmentManager, the alarm list, timer edit and timer log screens, a
 * CoordinatorLayout, an install referrer client or an ad request builder. A method therefore works
 * only on an instance built around that type. The int constructor builds its own target from the
 * kind; apart from that, kind is read only by toString. Two static methods stand apart:
 * createTables builds the tables of a work-scheduling database and checkDatabaseSchema verifies
 * the same tables, so the two must change together.
 */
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
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewConfigurationCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;
import androidx.core.widget.NestedScrollView;
import androidx.emoji2.text.EmojiCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.viewpager.widget.ViewPager;

import com.android.installreferrer.api.InstallReferrerClient;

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
import com.facebook.FacebookSdk;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmList;
import com.telmelio.timers4meplus.activity.TimerEdit;
import com.telmelio.timers4meplus.activity.TimerLog;
import com.telmelio.timers4meplus.view.PullToRefreshListView;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * One object serves every interface listed here. Which methods can be used depends on what target
 * holds: each method casts target to a single type and throws ClassCastException on an instance
 * built around anything else.
 */
public class AlarmListHolder implements app.ui3.Refreshable, PullToRefreshListView.OnRefreshListener, Toolbar.OnMenuItemClickListener, ViewPager.OnPageChangeListener, OnApplyWindowInsetsListener, EmojiCompat.MetadataRepoLoader, androidx.activity.result.ActivityResultCallback, hx {
   /**
    * Set once by every constructor. Only toString reads it, where 13 marks a wrapped ContentInfo.
    * In the int constructor it also chooses which target is built (12, 14 or anything else).
    */
   public final int kind;
   /**
    * The object every method works on. It is public and not final, and the (int, boolean)
    * constructor leaves it null.
    */
   public Object target;

   /**
    * Stores both values as given, with no check that the target suits the kind.
    */
   public AlarmListHolder(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Builds its own target from the kind: 12 gives an ad request builder seeded with one string,
    * 14 gives an accessibility node provider, and any other value gives a Handler on the main
    * looper.
    */
   public AlarmListHolder(int kind) {
      this.kind = kind;
      switch (kind) {
         case 12:
            A0_2 requestBuilder = new A0_2();
            this.target = requestBuilder;
            // putAdRequestExtras removes this same literal again when the extras ask for it, so
            // the two strings must stay identical.
            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            return;
         case 14:
            // AccessibilityNodeProviderCompat picks the platform wrapper for the API level; its
            // callbacks are forwarded to this holder.
            this.target = new AccessibilityNodeProviderCompat() {
               // Every callback delegates back to this holder. createFooter, createItemHolder and
               // handleCommand return null, null and false, so the provider exposes no virtual
               // views, reports no focus and performs no actions.
               @Override
               public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
                  return AlarmListHolder.this.createFooter(virtualViewId);
               }

               @Override
               public AccessibilityNodeInfoCompat findFocus(int focus) {
                  return AlarmListHolder.this.createItemHolder(focus);
               }

               @Override
               public boolean performAction(int virtualViewId, int action, Bundle arguments) {
                  return AlarmListHolder.this.handleCommand(virtualViewId, action, arguments);
               }
            }.getProvider();
            return;
         default:
            // Any kind other than 12 and 14 gets an asynchronous handler. Messages posted to it
            // are not held back by sync barriers on the main looper.
            Looper mainLooper = Looper.getMainLooper();
            Handler handler;
            // From API 28 the public factory method creates the asynchronous handler directly.
            if (Build.VERSION.SDK_INT >= 28) {
               handler = Handler.createAsync(mainLooper);
            } else {
               // Older API levels only expose the async handler through a hidden constructor
               try {
                  Class<?>[] parameterTypes = new Class<?>[]{Looper.class, Handler.Callback.class, boolean.class};
                  // The arguments are the main looper, no callback, and true for asynchronous
                  // delivery.
                  handler = (Handler)Handler.class.getDeclaredConstructor(parameterTypes).newInstance(mainLooper, null, Boolean.TRUE);
               } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                  // When the hidden constructor is missing or not accessible, a plain synchronous
                  // handler on the main looper is used instead of failing construction.
                  Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                  handler = new Handler(mainLooper);
               } catch (InvocationTargetException e) {
                  // Here the constructor was found and ran, but it threw. An unchecked cause is
                  // rethrown unchanged and a checked cause is wrapped, so no fallback handler
                  // hides the failure.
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

   /**
    * Kind 13 is what makes toString print the wrapped value. getClass() serves as a null check: a
    * null argument throws NullPointerException before target is set.
    */
   public AlarmListHolder(ContentInfo contentInfo) {
      this.kind = 13;
      contentInfo.getClass();
      this.target = contentInfo;
   }

   /**
    * Kind 23. The target is a new AlarmManagerHelper built from the text field, not the field
    * itself.
    */
   public AlarmListHolder(EditText editText) {
      this.kind = 23;
      this.target = new AlarmManagerHelper(editText);
   }

   /**
    * Kind 0. Only the client is kept and the second argument is ignored; onInstallReferrerReady
    * later casts target back to this client.
    */
   public AlarmListHolder(InstallReferrerClient referrerClient, app.prefs.CommonUtils commonUtils) {
      this.kind = 0;
      this.target = referrerClient;
   }

   /**
    * Checks seven tables in a fixed order: Dependency, WorkSpec, WorkTag, SystemIdInfo, WorkName,
    * WorkProgress, Preference. For each it builds the expected TableInfo, reads the real one from
    * the database and compares the two. The first mismatch returns a failed result whose message
    * names the table and shows the expected form, then the found form. Only when all seven match
    * does it return success, with a null message.
    */
   public static RoomOpenHelper.ValidationResult checkDatabaseSchema(SupportSQLiteDatabase db) {
      HashMap columns = new HashMap(2);
      // The Column arguments are the name, the type affinity, not-null, the position in the
      // primary key (0 when the column is not part of it) and the default value. Dependency's key
      // is the pair work_spec_id then prerequisite_id, at positions 1 and 2.
      columns.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, (String)null, 1));
      columns.put("prerequisite_id", new TableInfo.Column("prerequisite_id", "TEXT", true, 2, (String)null, 1));
      HashSet foreignKeys = new HashSet(2);
      // Both columns refer to WorkSpec.id with cascading update and delete. Foreign keys and
      // indices are held in sets, so the order in which they are added does not affect the
      // comparison.
      foreignKeys.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
      foreignKeys.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
      HashSet indices = new HashSet(2);
      indices.add(new TableInfo.Index("index_Dependency_work_spec_id", false, Arrays.asList("work_spec_id")));
      indices.add(new TableInfo.Index("index_Dependency_prerequisite_id", false, Arrays.asList("prerequisite_id")));
      TableInfo expected = new TableInfo("Dependency", columns, foreignKeys, indices);
      // TableInfo.read queries the open database, so a table that createTables did not build shows
      // up here as a mismatch.
      TableInfo found = TableInfo.read(db, "Dependency");
      if (!expected.equals(found)) {
         StringBuilder message = new StringBuilder("Dependency(androidx.work.impl.model.Dependency).\n Expected:\n");
         message.append(expected);
         message.append("\n Found:\n");
         message.append(found);
         return new RoomOpenHelper.ValidationResult(false, message.toString());
      } else {
         // WorkSpec has 25 columns, with id as its only key column. Only input_merger_class_name,
         // required_network_type and content_uri_triggers may be null, matching the columns
         // without NOT NULL in createTables.
         columns = new HashMap(25);
         columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, (String)null, 1));
         columns.put("state", new TableInfo.Column("state", "INTEGER", true, 0, (String)null, 1));
         columns.put("worker_class_name", new TableInfo.Column("worker_class_name", "TEXT", true, 0, (String)null, 1));
         columns.put("input_merger_class_name", new TableInfo.Column("input_merger_class_name", "TEXT", false, 0, (String)null, 1));
         columns.put("input", new TableInfo.Column("input", "BLOB", true, 0, (String)null, 1));
         columns.put("output", new TableInfo.Column("output", "BLOB", true, 0, (String)null, 1));
         columns.put("initial_delay", new TableInfo.Column("initial_delay", "INTEGER", true, 0, (String)null, 1));
         columns.put("interval_duration", new TableInfo.Column("interval_duration", "INTEGER", true, 0, (String)null, 1));
         columns.put("flex_duration", new TableInfo.Column("flex_duration", "INTEGER", true, 0, (String)null, 1));
         columns.put("run_attempt_count", new TableInfo.Column("run_attempt_count", "INTEGER", true, 0, (String)null, 1));
         columns.put("backoff_policy", new TableInfo.Column("backoff_policy", "INTEGER", true, 0, (String)null, 1));
         columns.put("backoff_delay_duration", new TableInfo.Column("backoff_delay_duration", "INTEGER", true, 0, (String)null, 1));
         columns.put("period_start_time", new TableInfo.Column("period_start_time", "INTEGER", true, 0, (String)null, 1));
         columns.put("minimum_retention_duration", new TableInfo.Column("minimum_retention_duration", "INTEGER", true, 0, (String)null, 1));
         columns.put("schedule_requested_at", new TableInfo.Column("schedule_requested_at", "INTEGER", true, 0, (String)null, 1));
         columns.put("run_in_foreground", new TableInfo.Column("run_in_foreground", "INTEGER", true, 0, (String)null, 1));
         columns.put("out_of_quota_policy", new TableInfo.Column("out_of_quota_policy", "INTEGER", true, 0, (String)null, 1));
         columns.put("required_network_type", new TableInfo.Column("required_network_type", "INTEGER", false, 0, (String)null, 1));
         columns.put("requires_charging", new TableInfo.Column("requires_charging", "INTEGER", true, 0, (String)null, 1));
         columns.put("requires_device_idle", new TableInfo.Column("requires_device_idle", "INTEGER", true, 0, (String)null, 1));
         columns.put("requires_battery_not_low", new TableInfo.Column("requires_battery_not_low", "INTEGER", true, 0, (String)null, 1));
         columns.put("requires_storage_not_low", new TableInfo.Column("requires_storage_not_low", "INTEGER", true, 0, (String)null, 1));
         columns.put("trigger_content_update_delay", new TableInfo.Column("trigger_content_update_delay", "INTEGER", true, 0, (String)null, 1));
         columns.put("trigger_max_content_delay", new TableInfo.Column("trigger_max_content_delay", "INTEGER", true, 0, (String)null, 1));
         columns.put("content_uri_triggers", new TableInfo.Column("content_uri_triggers", "BLOB", false, 0, (String)null, 1));
         // WorkSpec references no other table. Dependency, WorkTag, SystemIdInfo, WorkName and
         // WorkProgress all point their work_spec_id at its id.
         foreignKeys = new HashSet(0);
         indices = new HashSet(2);
         indices.add(new TableInfo.Index("index_WorkSpec_schedule_requested_at", false, Arrays.asList("schedule_requested_at")));
         indices.add(new TableInfo.Index("index_WorkSpec_period_start_time", false, Arrays.asList("period_start_time")));
         expected = new TableInfo("WorkSpec", columns, foreignKeys, indices);
         found = TableInfo.read(db, "WorkSpec");
         if (!expected.equals(found)) {
            StringBuilder message = new StringBuilder("WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n");
            message.append(expected);
            message.append("\n Found:\n");
            message.append(found);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
         } else {
            columns = new HashMap(2);
            columns.put("tag", new TableInfo.Column("tag", "TEXT", true, 1, (String)null, 1));
            columns.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 2, (String)null, 1));
            foreignKeys = new HashSet(1);
            foreignKeys.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
            indices = new HashSet(1);
            indices.add(new TableInfo.Index("index_WorkTag_work_spec_id", false, Arrays.asList("work_spec_id")));
            expected = new TableInfo("WorkTag", columns, foreignKeys, indices);
            found = TableInfo.read(db, "WorkTag");
            if (!expected.equals(found)) {
               StringBuilder message = new StringBuilder("WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n");
               message.append(expected);
               message.append("\n Found:\n");
               message.append(found);
               return new RoomOpenHelper.ValidationResult(false, message.toString());
            } else {
               columns = new HashMap(2);
               columns.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, (String)null, 1));
               columns.put("system_id", new TableInfo.Column("system_id", "INTEGER", true, 0, (String)null, 1));
               foreignKeys = new HashSet(1);
               foreignKeys.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
               // SystemIdInfo is expected to have no indices, and createTables creates none for
               // it. WorkProgress below is checked the same way.
               expected = new TableInfo("SystemIdInfo", columns, foreignKeys, new HashSet(0));
               found = TableInfo.read(db, "SystemIdInfo");
               if (!expected.equals(found)) {
                  StringBuilder message = new StringBuilder("SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n");
                  message.append(expected);
                  message.append("\n Found:\n");
                  message.append(found);
                  return new RoomOpenHelper.ValidationResult(false, message.toString());
               } else {
                  columns = new HashMap(2);
                  columns.put("name", new TableInfo.Column("name", "TEXT", true, 1, (String)null, 1));
                  columns.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 2, (String)null, 1));
                  foreignKeys = new HashSet(1);
                  foreignKeys.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                  indices = new HashSet(1);
                  indices.add(new TableInfo.Index("index_WorkName_work_spec_id", false, Arrays.asList("work_spec_id")));
                  expected = new TableInfo("WorkName", columns, foreignKeys, indices);
                  found = TableInfo.read(db, "WorkName");
                  if (!expected.equals(found)) {
                     StringBuilder message = new StringBuilder("WorkName(androidx.work.impl.model.WorkName).\n Expected:\n");
                     message.append(expected);
                     message.append("\n Found:\n");
                     message.append(found);
                     return new RoomOpenHelper.ValidationResult(false, message.toString());
                  } else {
                     columns = new HashMap(2);
                     columns.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, (String)null, 1));
                     columns.put("progress", new TableInfo.Column("progress", "BLOB", true, 0, (String)null, 1));
                     foreignKeys = new HashSet(1);
                     foreignKeys.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                     expected = new TableInfo("WorkProgress", columns, foreignKeys, new HashSet(0));
                     found = TableInfo.read(db, "WorkProgress");
                     if (!expected.equals(found)) {
                        StringBuilder message = new StringBuilder("WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n");
                        message.append(expected);
                        message.append("\n Found:\n");
                        message.append(found);
                        return new RoomOpenHelper.ValidationResult(false, message.toString());
                     } else {
                        columns = new HashMap(2);
                        columns.put("key", new TableInfo.Column("key", "TEXT", true, 1, (String)null, 1));
                        // long_value is the only nullable column of Preference, and Preference has
                        // no foreign keys or indices.
                        columns.put("long_value", new TableInfo.Column("long_value", "INTEGER", false, 0, (String)null, 1));
                        foreignKeys = new HashSet(0);
                        indices = new HashSet(0);
                        expected = new TableInfo("Preference", columns, foreignKeys, indices);
                        found = TableInfo.read(db, "Preference");
                        if (!expected.equals(found)) {
                           StringBuilder message = new StringBuilder("Preference(androidx.work.impl.model.Preference).\n Expected:\n");
                           message.append(expected);
                           message.append("\n Found:\n");
                           message.append(found);
                           return new RoomOpenHelper.ValidationResult(false, message.toString());
                        } else {
                           return new RoomOpenHelper.ValidationResult(true, (String)null);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Creates every table and index that checkDatabaseSchema expects, each with IF NOT EXISTS so
    * that a repeated call leaves existing tables alone. Any change to these statements must be
    * mirrored in checkDatabaseSchema, or the next validation fails. Dependency is created before
    * WorkSpec; SQLite accepts this because foreign keys are checked when rows are written, not at
    * CREATE TABLE.
    */
   public static void createTables(SupportSQLiteDatabase db) {
      db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
      db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
      db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
      db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
      db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
      db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // INSERT OR REPLACE keeps a single row with id 42 and overwrites any hash stored by an
      // earlier call.
      db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
   }

   /**
    * Callback of the kind 14 provider. Returning null means no node exists for any virtual view
    * id.
    */
   public AccessibilityNodeInfoCompat createFooter(int virtualViewId) {
      return null;
   }

   /**
    * Used by the kind 14 provider for findFocus; null reports that nothing holds that kind of
    * focus.
    */
   public AccessibilityNodeInfoCompat createItemHolder(int focus) {
      return null;
   }

   /**
    * Works only with a NestedScrollView target. A velocity of exactly zero returns false and
    * touches nothing. Any other velocity first stops the running scroll through p(), then flings
    * with the float truncated toward zero: 1200.9 flings at 1200, and -0.5 flings at 0 but still
    * returns true.
    */
   public boolean g(float velocity) {
      if (velocity == 0.0F) {
         return false;
      } else {
         this.p();
         ((NestedScrollView)this.target).fling((int)velocity);
         return true;
      }
   }

   /**
    * Returns the ContentInfo given to the ContentInfo constructor. a, k and n read its clip, flags
    * and source from the same target.
    */
   public ContentInfo l() {
      return (ContentInfo)this.target;
   }

   public ClipData a() {
      return ((ContentInfo)this.target).getClip();
   }

   public int k() {
      return ((ContentInfo)this.target).getFlags();
   }

   /**
    * Needs a WebView provider factory as target. No typed constructor here stores one, so only the
    * (Object, int) constructor or a direct assignment can supply it.
    */
   public String[] b() {
      return ((WebViewProviderFactoryBoundaryInterface)this.target).getSupportedFeatures();
   }

   public StaticsBoundaryInterface getStatics() {
      // The factory returns a plain object; castToSuppLibClass wraps it so that it can be called
      // through StaticsBoundaryInterface.
      return BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.target).getStatics());
   }

   public int n() {
      return ((ContentInfo)this.target).getSource();
   }

   public float m() {
      // Returned negated, so the sign is opposite to the view's own factor. The view keeps its
      // own factor private; ViewConfigurationCompat gives the platform's vertical scroll factor.
      NestedScrollView view = (NestedScrollView)this.target;
      return -ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(view.getContext()), view.getContext());
   }

   public void p() {
      // The view's scroller is private; a zero-velocity fling replaces the running animation and
      // stops it where it is.
      ((NestedScrollView)this.target).fling(0);
   }

   /**
    * Action handler of the kind 14 provider. Returning false reports every action as not
    * performed.
    */
   public boolean handleCommand(int virtualViewId, int action, Bundle arguments) {
      return false;
   }

   @Override
   public void load(EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
      // Threads named after the initializer, with the priority emoji2's own helper gives them.
      ThreadFactory threadFactory = runnable -> {
         Thread thread = new Thread(runnable, "EmojiCompatInitializer");
         thread.setPriority(Thread.MAX_PRIORITY);
         return thread;
      };
      // Zero core threads and at most one worker mean the load runs on a single thread.
      // allowCoreThreadTimeOut lets that thread end after 15 idle seconds, so the pool winds down
      // without a shutdown call.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
      executor.allowCoreThreadTimeOut(true);
      // Nothing is loaded on the calling thread; the callback is reached only through the
      // SyncNotifier task running on this pool.
      executor.execute(new SyncNotifier(this, loaderCallback, executor, 3));
   }

   @Override
   public void onActivityResult(Object result) {
      // Both casts throw unless the result is an ActivityResult and target is a FragmentManager.
      ActivityResult activityResult = (ActivityResult)result;
      FragmentManager fragmentManager = (FragmentManager)this.target;
      // The queue of pending launches (which fragment asked, with which request code) is private to
      // androidx.fragment, and FragmentManager matches its results itself. This copy cannot see a
      // pending launch, so it takes the library's "nothing was started" path: log and drop.
      StringBuilder message = new StringBuilder("No Activities were started for result for ");
      message.append(this);
      message.append(" (result code ");
      message.append(activityResult.getResultCode());
      message.append(", ");
      message.append(fragmentManager.getFragments().size());
      message.append(" fragments)");
      // For example, result code -1 with 3 attached fragments logs "... for <holder> (result code
      // -1, 3 fragments)".
      Log.w("FragmentManager", message.toString());
   }

   /**
    * Handles a swipe button on an alarm row. The position becomes the adapter's stable item id,
    * which serves as the alarm id, and is remembered as selectedIndex before the row is read.
    */
   public void onAlarmItemAction(View view, int position) {
      AlarmList alarmList = (AlarmList)this.target;
      int alarmId = (int)alarmList.recyclerView.getAdapter().getItemId(position);
      alarmList.selectedIndex = position;
      AlarmInfo alarmInfo;
      // try-with-resources closes the cursor as soon as AlarmInfo is built. Every later decision
      // uses this snapshot, not live data.
      try (Cursor cursor = AlarmList.app.database.queryAlarm(alarmId)) {
         alarmInfo = new AlarmInfo(alarmList.getApplicationContext(), cursor);
      }

      int viewId = view.getId();
      // swipe_delete opens a confirmation dialog and swipe_stop changes the timer; any other view
      // id does nothing.
      if (viewId != R.id.swipe_delete) {
         if (viewId == R.id.swipe_stop) {
            // The stop button acts by status. A stopped alarm starts the next timer, a paused one
            // resumes and an active one pauses. Any other status changes nothing here, but still
            // goes through the reschedule and reload below.
            AlarmStatus status = alarmInfo.alarmStatus;
            if (status == AlarmStatus.STOP) {
               alarmList.listManager.startNextTimer(alarmId);
            } else if (status == AlarmStatus.PAUSE) {
               Toast.makeText(alarmList, alarmList.getString(R.string.resumed), Toast.LENGTH_SHORT).show();
               alarmList.listManager.resumeTimer(alarmId);
            } else if (AlarmStatus.ACTIVE.equals(status)) {
               Toast.makeText(alarmList, alarmList.getString(R.string.paused), Toast.LENGTH_SHORT).show();
               alarmList.listManager.pauseTimer(alarmId);
            }

            // Rescheduling and reloading follow every branch, so the system alarm and the list
            // both reflect the new status.
            alarmList.listManager.rescheduleAlarm(alarmId);
            AlarmList.reloadList();
            Toast.makeText(alarmList, alarmList.getString(R.string.resumed), Toast.LENGTH_SHORT).show();
         }
      } else {
         (new AlertDialog.Builder(alarmList)).setMessage(R.string.dialog_delete_confirm).setPositiveButton(R.string.ok, new AlarmActionListener(alarmId, 1, this)).setNegativeButton(R.string.cancel, new DialogDismissListener(2)).show();
      }
   }

   @Override
   public void o(Object result) {
      // The value is wrapped and handed on while the target's monitor is held. y locks the same
      // object, so a result and an error are never passed on at the same time.
      QC listener = (Dj)this.target;
      Object value = result;
      synchronized (listener) {
         listener.m1(new hu(value, 16));
      }
   }

   @Override
   public void y(Throwable error) {
      // Only the throwable's message is passed on, and it may be null; the stack trace is dropped.
      QC listener = (Dj)this.target;
      String message = error.getMessage();
      synchronized (listener) {
         listener.m1(new ey(message, 5));
      }
   }

   public void onInstallReferrerReady(int responseCode) {
      // When the crash shield reports this instance, the callback does nothing. Any throwable
      // below is handed to the crash shield rather than propagated.
      if (CrashShieldHandler.isObjectCrashing(this)) {
         return;
      }
      InstallReferrerClient referrerClient = (InstallReferrerClient)this.target;
      try {
         // Code 0 (OK) reads the referrer. Code 2 (feature not supported) only marks the referrer
         // as updated, without reading it. Any other code writes nothing, so the updated flag
         // stays unset and only the connection is closed.
         if (responseCode != 0) {
            if (responseCode == 2) {
               FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putBoolean("is_referrer_updated", true).apply();
            }
         } else {
            ReferrerDetails details;
            try {
               details = referrerClient.getInstallReferrer();
            } catch (RemoteException e) {
               // A RemoteException returns at once. endConnection below is skipped, and the
               // updated flag is not set.
               return;
            }
            // For example, a referrer of "source=fb" is stored, while "source=web" is not; both
            // still set is_referrer_updated.
            String referrer = details.getInstallReferrer();
            // The referrer is stored only when it contains one of the two markers. The updated
            // flag is set either way.
            if (referrer != null && (referrer.contains("fb") || referrer.contains("facebook"))) {
               FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putString("install_referrer", referrer).apply();
            }
            FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putBoolean("is_referrer_updated", true).apply();
         }
         // Reached on every path except the RemoteException return. The connection is closed after
         // this single callback, whatever the code was.
         try {
            referrerClient.endConnection();
         } catch (Exception e) {
            // closing the connection is best effort
         }
      } catch (Throwable t) {
         CrashShieldHandler.handleThrowable(t, this);
      }
   }

   /**
    * Shows the timer menu for the alarm whose adapter item id is at this position; no row is
    * removed here.
    */
   public void onItemDelete(int position) {
      AlarmList alarmList = (AlarmList)this.target;
      alarmList.showTimerMenu((int)alarmList.recyclerView.getAdapter().getItemId(position));
   }

   /**
    * Does nothing when longClickMark is 0 (the default is 1). Otherwise a snoozed alarm always
    * gets the menu. For any other status, item_men_control decides: 0 (the default) shows the
    * menu, 1 pauses, 2 stops, and any other value does nothing.
    */
   public void onItemLongClick(int position) {
      int longClickMark = AlarmList.prefs.getInt("longClickMark", 1);
      AlarmList alarmList = (AlarmList)this.target;
      int alarmId = (int)alarmList.recyclerView.getAdapter().getItemId(position);
      if (longClickMark != 0) {
         int menuControl = AlarmList.prefs.getInt("item_men_control", 0);
         // The finally block closes the cursor even when building AlarmInfo throws.
         Cursor cursor = AlarmList.app.database.queryAlarm(alarmId);
         AlarmInfo alarmInfo;
         try {
            alarmInfo = new AlarmInfo(alarmList.getApplicationContext(), cursor);
         } finally {
            if (cursor != null) {
               cursor.close();
            }

         }

         AlarmStatus status = alarmInfo.alarmStatus;
         // A null status throws NullPointerException here instead of falling through to a
         // setting-driven action.
         Objects.requireNonNull(status);
         if (status == AlarmStatus.SNOOZE) {
            alarmList.showTimerMenu(alarmId);
         } else if (menuControl != 0) {
            if (menuControl != 1) {
               if (menuControl == 2) {
                  AlarmList.changeTimerStatus(alarmList, alarmId, AlarmStatus.STOP);
               }
            } else {
               AlarmList.changeTimerStatus(alarmList, alarmId, AlarmStatus.PAUSE);
            }
         } else {
            alarmList.showTimerMenu(alarmId);
         }
      }
   }

   /**
    * Only timer_delete is handled. Returning false for every other item leaves it unconsumed.
    */
   @Override
   public boolean onMenuItemClick(MenuItem item) {
      if (item.getItemId() == R.id.timer_delete) {
         // Deletion waits for OK, which DialogClickHandler handles. Cancel has no listener and
         // only closes the dialog.
         TimerEdit timerEdit = (TimerEdit)this.target;
         (new AlertDialog.Builder(timerEdit)).setMessage(R.string.dialog_delete_confirm).setPositiveButton(R.string.ok, new DialogClickHandler(timerEdit, 0)).setNegativeButton(R.string.cancel, null).show();
         return true;
      }

      return false;
   }

   /**
    * A non-empty event.b is copied into overlay.b only while the Boolean read for V7.Qa is false;
    * an empty or null value leaves overlay.b as it was. getClass() serves as a null check on the
    * target.
    */
   public void onOverlayEvent(su event) {
      V1.n_2 overlay = (V1.n_2)this.target;
      overlay.getClass();
      String eventValue = event.b;
      if (!TextUtils.isEmpty(eventValue)) {
         Q7 flag = V7.Qa;
         if (!((Boolean)T1.r_2.d.c.a(flag)).booleanValue()) {
            overlay.b = eventValue;
         }
      }

      HashMap params = new HashMap();
      // 8152 and 8153 report opened and clicked, and 8155 reports close. 8157 clears b, c and a
      // without reporting anything. 8160 to 8162 report a failed open with the code as a string,
      // so 8161 sends error "8161". 8154, 8156, 8158, 8159 and every other code do nothing.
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

   /**
    * The menu is invalidated so that it is rebuilt for the new page. The page goes into the
    * activity field and into preferences; apply() writes the preferences asynchronously.
    */
   @Override
   public void onPageSelected(int page) {
      TimerLog timerLog = (TimerLog)this.target;
      timerLog.invalidateOptionsMenu();
      timerLog.pageNum = page;
      SharedPreferences.Editor editor = timerLog.preferences.edit();
      editor.putInt("pageNum", page);
      editor.apply();
   }

   /**
    * Scroll progress and scroll state are not used; only the final page selection is acted on.
    */
   @Override
   public void onPageScrolled(int position, float offset, int offsetPixels) {
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   /**
    * Stores the extras in the builder's bundle b under the adapter's class name. When the extras
    * hold _emulatorLiveAds as true, the string added by the kind 12 constructor is removed from
    * list d. A missing key reads as false, so by default that string stays.
    */
   public void putAdRequestExtras(Bundle extras) {
      A0_2 requestBuilder = (A0_2)this.target;
      requestBuilder.getClass();
      String adapterName = AdMobAdapter.class.getName();
      requestBuilder.b.putBundle(adapterName, extras);
      if (AdMobAdapter.class.equals(AdMobAdapter.class) && extras.getBoolean("_emulatorLiveAds")) {
         requestBuilder.d.remove("B3EEABB8EE11C2BE770B684D95219ECB");
      }

   }

   /**
    * Each call creates a new LoadLogsTask for the log fragment held as target and runs it.
    */
   @Override
   public void refresh() {
      (new LoadLogsTask((TimerLogFragment)this.target, 0)).execute(new Void[0]);
   }

   /**
    * The pull-to-refresh callback shares the same reload path as refresh().
    */
   @Override
   public void onRefresh() {
      this.refresh();
   }

   /**
    * Library role (androidx.fragment): the cancel listener of a special-effects operation. That
    * operation class and its cancel() are package-private in androidx.fragment, which wires this
    * cancel itself; no caller in the app registers this holder for it.
    */
   public void f() {
      throw new UnsupportedOperationException("fragment special-effects operations are internal to androidx.fragment: " + this.target);
   }

   /**
    * Library role (androidx.fragment): a host refresh that reaches a package-private fragment
    * member; no caller in the app uses it.
    */
   public void refreshState() {
      throw new UnsupportedOperationException("fragment host internals are not public: " + this.target);
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      CoordinatorLayout layout = (CoordinatorLayout)this.target;
      // CoordinatorLayout keeps its last insets and its status-bar flag privately; the background
      // it draws behind the status bar follows the top inset.
      boolean drawBackground = true;
      // A background is drawn only when the top system-window inset is positive.
      if (insets.getSystemWindowInsetTop() <= 0) {
         drawBackground = false;
      }

      // setWillNotDraw(true) only when no status-bar background is needed and the layout has no
      // background of its own, so that drawing can be skipped. For example, a top inset of 24
      // keeps drawing on, while an inset of 0 with no background turns it off.
      layout.setWillNotDraw(drawBackground ^ true && layout.getBackground() == null);
      // Consumed insets are not offered to children. Otherwise each child that fits system windows
      // and has a behavior gets the insets in turn, and whatever one behavior returns is what the
      // next child sees. The loop ends as soon as a behavior consumes them.
      if (!insets.isConsumed()) {
         int childCount = layout.getChildCount();

         for(int index = 0; index < childCount; ++index) {
            View child = layout.getChildAt(index);
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)child.getLayoutParams()).getBehavior();
            if (child.getFitsSystemWindows() && behavior != null && (insets = behavior.onApplyWindowInsets(layout, child, insets)).isConsumed()) {
               break;
            }
         }
      }

      // Layout is requested whatever happened above, and the possibly changed insets are returned
      // to the caller.
      layout.requestLayout();
      return insets;
   }

   @Override
   public String toString() {
      // Only kind 13 prints the wrapped ContentInfo. Every other kind uses Object's default form,
      // even when target happens to be a ContentInfo.
      int currentKind = this.kind;
      return currentKind != 13 ? super.toString() : "ContentInfoCompat{" + (ContentInfo)this.target + "}";
   }

   /**
    * Needs the same factory target as b() and getStatics; the returned provider is wrapped by
    * castToSuppLibClass in the same way.
    */
   public WebViewProviderBoundaryInterface createWebView(WebView webView) {
      return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.target).createWebView(webView));
   }

   /**
    * Kind 18. Keeps the application context rather than the one passed in, so an activity passed
    * here is not retained.
    */
   public AlarmListHolder(Context context) {
      this.kind = 18;
      this.target = context.getApplicationContext();
   }

   /**
    * Only kind is set, and target stays null. Every method that calls into target fails until a
    * target is assigned directly.
    */
   public AlarmListHolder(int kind, boolean flag) {
      this.kind = kind;
   }
}
