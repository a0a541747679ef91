/*
 * Runs the cloud backup and restore screen. onCreate builds one nc object, syncHost, from
 * AlarmManagerHelper and two TaskContext objects that point back at this activity. It then binds
 * the views, attaches click listeners and shows a dialog whose content depends on a stored use
 * count. startTransfer hands syncHost and key to a CloudTransferTask, whose result goes to a
 * RuleLoaderCallback. isConnected drives updateButtons, which runs on create, on every resume and
 * whenever a transfer is refused because the device is offline.
 */
package com.telmelio.timers4meplus.activity;

import app.ui.CloudBackupClickListener;
import app.ui.CloudBackupClickListener2;
import app.ui.RuleLoaderCallback;

import app.alarm.AlarmManagerHelper;
import app.alarm.CloudTransferTask;
import app.alarm.TaskContext;

import app.timer.ThemeColors;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.internal.ads.nc;
import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.Timers4MePlus;

import androidx.appcompat.app.AppCompatActivity;

import app.events.StatusBarHelper;

public class CloudBackupAndRestoreActivity extends AppCompatActivity {

    /**
     * Static, so it stays null until the first onCreate assigns it; onCreate reassigns it each
     * time the activity is created.
     */
    public static SharedPreferences prefs;
    /**
     * Built once in onCreate and handed unchanged to every CloudTransferTask that startTransfer
     * creates.
     */
    public nc syncHost;
    public TextView textView1, textView2, textView3, textView4, textView5, textView6;
    /**
     * The names the listeners use for the same views: the account (textView1) and the size and
     * date of the cloud database (textView2, textView3) and settings file (textView4, textView5).
     */
    public TextView accountText, accountView, firstSizeText, firstDateText, secondSizeText, secondDateText;
    public ProgressBar progressBar;
    public CardView cardView1, cardView2;
    /**
     * Read by startTransfer at the moment it runs and passed as-is to CloudTransferTask.
     */
    public String key;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks it up.
        setTheme(ThemeColors.getSwitchColorId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.propertysettings);
        if (ThemeColors.isDarkTheme) {
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.actionbar), this, true);
        } else {
            StatusBarHelper.setStatusBarStyle(getResources().getColor(R.color.black_shadow), this, false);
        }

        // setDisplayOptions(options, mask) changes only the bits in mask. Here bit 4 (home-as-up)
        // is set, so the up button shows and its tap reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayOptions(4, 4);
        // The action bar's toolbar shows the title only while display option bit 8 is set.
        getSupportActionBar().setTitle(R.string.cloud_backup);
        // Clears bit 2 (show home) and then bit 1 (use logo), leaving every other display bit as
        // it was.
        getSupportActionBar().setDisplayOptions(0, 2);
        getSupportActionBar().setDisplayOptions(0, 1);

        // The two TaskContext objects hold the same activity and manager but are separate
        // instances, so each field of host gets its own.
        nc host = new nc(2);
        getApplicationContext();
        host.k = AlarmManagerHelper.getInstance(this);
        TaskContext taskContext = new TaskContext();
        taskContext.activity = this;
        taskContext.manager = AlarmManagerHelper.getInstance(this);
        host.l = taskContext;
        TaskContext restoreContext = new TaskContext();
        restoreContext.activity = this;
        restoreContext.manager = AlarmManagerHelper.getInstance(this);
        host.m = restoreContext;
        this.syncHost = host;

        getIntent().getBooleanExtra("mIsBackUp", true);
        String[] databaseNames = Timers4MePlus.databaseNames;

        prefs = getSharedPreferences("com.telmelio.timers4me", Context.MODE_PRIVATE);
        textView1 = findViewById(R.id.ad_desc);
        textView2 = findViewById(R.id.purchase_title);
        textView3 = findViewById(R.id.purchase_desc);
        textView4 = findViewById(R.id.title1);
        textView5 = findViewById(R.id.desc1);
        textView6 = findViewById(R.id.cellular_disabled);
        // Aliases for the same views, so writes through either name update one widget.
        accountText = textView1;
        accountView = textView1;
        firstSizeText = textView2;
        firstDateText = textView3;
        secondSizeText = textView4;
        secondDateText = textView5;
        progressBar = findViewById(R.id.pb_transfer);
        cardView1 = findViewById(R.id.card_view1);
        cardView2 = findViewById(R.id.card_view2);

        // The integer argument picks the listener's action: 0 for the ad view, 1 and 2 for the two
        // cards.
        findViewById(R.id.adView).setOnClickListener(new CloudBackupClickListener2(this, 0));
        cardView1.setOnClickListener(new CloudBackupClickListener2(this, 1));
        cardView2.setOnClickListener(new CloudBackupClickListener2(this, 2));

        // Has to come after the views are bound, because updateButtons dereferences textView6 and
        // both cards.
        updateButtons();

        // remaining = 3 - uses. For example, 1 stored use leaves 2, and that 2 is formatted into
        // the message and the button label. At 3 or more uses remaining is 0 or less, so the
        // expired dialog shows instead. Neither dialog can be cancelled, so the user has to pick
        // one of its buttons (listener codes 4 to 8).
        int uses = prefs.getInt("cloud_backup_uses", 0);
        int remaining = 3 - uses;

        if (remaining > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.watch_ad_title);
            builder.setMessage(getString(R.string.watch_ad_desc, Integer.valueOf(remaining)));
            builder.setPositiveButton(getString(R.string.watch_ad, Integer.valueOf(remaining)), new CloudBackupClickListener(this, 4));
            builder.setNegativeButton(R.string.no_thanks, new CloudBackupClickListener(this, 5));
            builder.setNeutralButton(R.string.cancel, new CloudBackupClickListener(this, 6));
            builder.setCancelable(false);
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.watch_ad_title);
            builder.setMessage(R.string.watch_ad_expired);
            builder.setPositiveButton(R.string.no_thanks, new CloudBackupClickListener(this, 7));
            builder.setNegativeButton(R.string.cancel, new CloudBackupClickListener(this, 8));
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Returns false when there is no active network as well as when the active one is not
     * connected.
     */
    public final boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Opens the app's store page with ACTION_VIEW and shows a toast if that throws. finish() runs
     * in both cases, so this screen always closes.
     */
    public final void openPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.telmelio.timers4meplus"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, (CharSequence) "Unable to open Play Store", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * When offline, no transfer starts; updateButtons shows the offline label and disables the
     * cards. When online, the progress bar appears and the offline label hides before a new task
     * is started with first argument 2.
     */
    public final void startTransfer() {
        if (!isConnected()) {
            updateButtons();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        textView6.setVisibility(View.GONE);
        nc syncHost2 = syncHost;
        String str = key;
        RuleLoaderCallback ruleLoaderCallback = new RuleLoaderCallback(this);
        new CloudTransferTask(2, syncHost2, ruleLoaderCallback, str).execute(new Void[0]);
    }

    /**
     * Offline state: the label is visible and both cards are disabled and dimmed to half opacity;
     * online reverses all three.
     */
    public final void updateButtons() {
        boolean isConnected = isConnected();
        textView6.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        cardView1.setEnabled(isConnected);
        cardView2.setEnabled(isConnected);
        cardView1.setAlpha(isConnected ? 1.0f : 0.5f);
        cardView2.setAlpha(isConnected ? 1.0f : 0.5f);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.backup_and_restore_menu, menu);

        MenuItem item = menu.findItem(R.id.menu_refresh);
        // Tinting is skipped when the inflated menu has no refresh item or the item has no icon.
        if (item != null && item.getIcon() != null) {
            item.getIcon().setTint(getResources().getColor(ThemeColors.isDarkTheme ? R.color.refresh_icon_dark : R.color.app_background));
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The up button closes the screen, refresh starts a transfer, and any other item falls
        // through to the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.menu_refresh) {
            startTransfer();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Connectivity may change while the screen is in the background, so the button state is
        // checked again on each resume.
        updateButtons();
    }
}
