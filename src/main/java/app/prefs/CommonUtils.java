/*
 * Shared helpers behind several library callback interfaces: opening links from ad messages
 * through the launcher overlay or as a plain activity start, parsing permission and profile
 * responses, sending crash reports, and storing fixed-size lists of throw-away alarm or timer ids
 * in shared preferences. The id helpers read the static preferences, editor and storageMode that
 * only the two-argument constructor sets, so an instance must be built with them before
 * loadThrowAwayIds, saveThrowAwayIds, addThrowAwayId or clearThrowAwayId runs. Those ids live in a
 * 50-slot int array where -1 marks a free slot; the array is loaded, changed in place and written
 * back whole. openGmsgLink builds or picks an intent and hands it to launchIntent, which reports
 * the outcome to the optional callbacks.
 */
package app.prefs;

import adsclient.Logs;
import adsflags.FeatureFlags;
import adsinternal.AppSingletons;
import adsutil.Logger;

import app.core.TokenCallback;

import util.Checks;

import overlay.LaunchCallback;
import overlay.LaunchResultListener;
import overlay.OpenGmsgData;

import android.animation.TypeEvaluator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.core.graphics.Insets;
import androidx.core.text.PrecomputedTextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.facebook.AccessTokenManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.ProfileManager;
import com.facebook.internal.FacebookRequestErrorClassification;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;
import com.google.android.gms.common.GoogleSignatureVerifier;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import com.google.android.gms.internal.ads.I7;
import com.google.android.gms.internal.ads.V7;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.telmelio.timers4meplus.R;

public class CommonUtils implements TypeEvaluator<Number>, OnApplyWindowInsetsListener, MenuPresenter.Callback, AccessTokenManager.RefreshTokenInfo, Preference.SummaryProvider, TokenCallback {

    public static CommonUtils sharedInstance;

    /**
     * Static, so every instance and every static id helper shares it; the last constructor call
     * with a preferences object replaces it.
     */
    public static SharedPreferences preferences;

    /**
     * Taken once from preferences in the constructor and reused by every save; apply updates the
     * in-memory values at once and writes to disk in the background.
     */
    public static SharedPreferences.Editor editor;

    /**
     * 0 selects the "throw_away_alarm_id" key; any other value selects "throw_away_timer_id".
     */
    public static int storageMode;

    public static CommonUtils fallbackInstance;

    public CommonUtils() {
    }

    /**
     * Sets the three static fields rather than per-instance state, so constructing a second
     * instance with other preferences or another mode switches the store that every static id
     * helper uses.
     */
    public CommonUtils(SharedPreferences sharedPreferences, int storageMode) {
        preferences = sharedPreferences;
        editor = preferences.edit();
        this.storageMode = storageMode;
    }

    /**
     * Starts the intent one of two ways and returns whether it launched. With the overlay, only
     * the intent's data URI goes to launchUri, and success means the returned code equals 5;
     * without it, any startActivity that does not throw counts as success. onLaunched is called
     * only when the launch call returns normally. Only ActivityNotFoundException is caught, so
     * other exceptions reach the caller without any listener call.
     */
    public static final boolean launchIntent(Context context, Intent intent, LaunchCallback launchCallback, LaunchResultListener launchResultListener, boolean intentUseLauncherOverlay) {
        boolean launchSuccessful;
        if (intentUseLauncherOverlay) {
            Uri data = intent.getData();
            int result;
            try {
                result = AppSingletons.instance.launcher.launchUri(context, data);
                if (launchCallback != null) {
                    launchCallback.onLaunched();
                }
            } catch (ActivityNotFoundException e) {
                Logs.warn(e.getMessage());
                // The caught failure is mapped to code 6 so the listener still receives an overlay
                // result and the method returns false.
                result = 6;
            }

            if (launchResultListener != null) {
                // The listener gets the raw code on both the success and the failure path.
                launchResultListener.onOverlayResult(result);
            }
            launchSuccessful = result == 5;
        } else {
            try {
                Logger.debug("Launching an intent: " + intent.toURI());
                AppSingletons.instance.launcher.startActivity(context, intent);
                if (launchCallback != null) {
                    launchCallback.onLaunched();
                }

                if (launchResultListener != null) {
                    launchResultListener.onLaunchResult(true);
                }
                launchSuccessful = true;
            } catch (ActivityNotFoundException e) {
                Logs.warn(e.getMessage());
                launchSuccessful = false;
                if (launchResultListener != null) {
                    launchResultListener.onLaunchResult(false);
                }
            }
        }
        return launchSuccessful;
    }

    /**
     * Returns false when the data is null, has neither intent nor URL, or has a component name
     * without a slash; otherwise the outcome is launchIntent's. A ready intent in the data is used
     * unchanged, skipping all the URL, package, component, flag and feature-flag steps below.
     */
    public static final boolean openGmsgLink(Context context, OpenGmsgData openGmsgData, LaunchCallback launchCallback, LaunchResultListener launchResultListener) {
        boolean launchSuccessful;
        if (openGmsgData == null) {
            Logs.warn("No intent data for launcher overlay.");
            launchSuccessful = false;
        } else {
            V7.a(context);
            boolean intentUseLauncherOverlay = openGmsgData.useLauncher;
            Intent intent = openGmsgData.intent;
            if (intent != null) {
                launchSuccessful = launchIntent(context, intent, launchCallback, launchResultListener, intentUseLauncherOverlay);
            } else {
                Intent intentCreated = new Intent();
                String url = openGmsgData.url;
                if (TextUtils.isEmpty(url)) {
                    Logs.warn("Open GMSG did not contain a URL.");
                    launchSuccessful = false;
                } else {
                    String mimeType = openGmsgData.mimeType;
                    if (!TextUtils.isEmpty(mimeType)) {
                        // With a MIME type the intent matches handlers by both URI and type;
                        // without one, only the URI is set.
                        intentCreated.setDataAndType(Uri.parse(url), mimeType);
                    } else {
                        intentCreated.setData(Uri.parse(url));
                    }
                    intentCreated.setAction("android.intent.action.VIEW");
                    String packageName = openGmsgData.packageName;
                    if (!TextUtils.isEmpty(packageName)) {
                        // A package name limits resolution to activities of that app.
                        intentCreated.setPackage(packageName);
                    }
                    String componentName = openGmsgData.componentName;
                    String flagsAsString;
                    if (!TextUtils.isEmpty(componentName)) {
                        // Splits at the first slash only, so "pkg/a/b" gives package "pkg" and
                        // class "a/b"; a name with no slash yields one part and aborts.
                        String[] components = componentName.split("/", 2);
                        if (components.length < 2) {
                            Logs.warn("Could not parse component name from open GMSG: " + componentName);
                            // This early return bypasses launchIntent, so neither callback is told
                            // about the failure.
                            return false;
                        } else {
                            intentCreated.setClassName(components[0], components[1]);
                        }
                    }
                    flagsAsString = openGmsgData.flags;
                    if (!TextUtils.isEmpty(flagsAsString)) {
                        // An unparsable flags string is logged and leaves flags at 0, so addFlags
                        // adds nothing; for example "abc" adds no flags while "12" adds 12.
                        int flags = 0;
                        try {
                            flags = Integer.parseInt(flagsAsString);
                        } catch (NumberFormatException e) {
                            Logs.warn("Could not parse intent flags.");
                        }
                        intentCreated.addFlags(flags);
                    }
                    // The first feature flag wins: when set, the intent gets an extra launch flag
                    // and the custom-tabs opt-out extra, and prepareIntent is not called even if
                    // the second flag is also set.
                    if (FeatureFlags.instance.values.get(V7.q4)) {
                        intentCreated.addFlags(268435456);
                        intentCreated.putExtra("android.support.customtabs.extra.user_opt_out", true);
                    } else if (FeatureFlags.instance.values.get(V7.p4)) {
                        AppSingletons.instance.launcher.prepareIntent(context, intentCreated);
                    }
                    launchSuccessful = launchIntent(context, intentCreated, launchCallback, launchResultListener, intentUseLauncherOverlay);
                }
            }
        }
        return launchSuccessful;
    }

    public static final boolean isTrustedPackage(PackageInfo packageInfo) {
        // The trusted certificate table is internal to play-services-basement; its public
        // verifier runs this same check (true = allow only system builds of the two packages).
        return GoogleSignatureVerifier.zzb(packageInfo, true);
    }

    /**
     * Reads permissions.data from a permissions response; getJSONObject and getJSONArray throw
     * JSONException if either is missing. Entries with an empty permission name or the name
     * "installed" are skipped, and statuses other than expired, granted and declined are ignored.
     * Each list keeps response order; for example entries email/granted, installed/granted and
     * friends/declined give granted [email], declined [friends] and expired [].
     */
    public static final PermissionsResult parsePermissions(JSONObject response) throws JSONException {
        JSONArray data = response.getJSONObject("permissions").getJSONArray("data");
        ArrayList granted = new ArrayList();
        ArrayList declined = new ArrayList();
        ArrayList expired = new ArrayList();
        int length = data.length();
        // An empty data array skips the loop, giving three empty lists.
        if (length > 0) {
            int i = 0;
            while (true) {
                JSONObject entry = data.optJSONObject(i);
                String permission = entry.optString("permission");
                if (permission.length() != 0) {
                    if (!permission.equals("installed")) {
                        String status = entry.optString("status");
                        if (status != null) {
                            // The switch matches on String.hashCode first and then confirms with
                            // equals, so another status sharing a hash falls through without being
                            // added.
                            switch (status.hashCode()) {
                                case -1309235419:
                                    if (status.equals("expired")) {
                                        expired.add(permission);
                                        break;
                                    } else {
                                        break;
                                    }
                                case 280295099:
                                    if (status.equals("granted")) {
                                        granted.add(permission);
                                        break;
                                    } else {
                                        break;
                                    }
                                case 568196142:
                                    if (status.equals("declined")) {
                                        declined.add(permission);
                                        break;
                                    } else {
                                        break;
                                    }
                            }
                        }
                    }
                }
                if (i + 1 >= length) {
                    break;
                }
                i = i + 1;
            }
        }
        PermissionsResult permissionsResult = new PermissionsResult();
        permissionsResult.granted = granted;
        permissionsResult.declined = declined;
        permissionsResult.expired = expired;
        return permissionsResult;
    }

    /**
     * The three permission lists of a permissions response (the login library keeps its own
     * holder for them private).
     */
    public static final class PermissionsResult {
        public List granted;
        public List declined;
        public List expired;
    }

    /**
     * Builds the starting bundle for an auth log entry: the id and the current time in
     * milliseconds are filled in, and method, result, error code, error message and extras start
     * as empty strings.
     */
    public static final Bundle createAuthLoggerBundle(String authLoggerId) {
        Bundle bundle = new Bundle();
        bundle.putLong("1_timestamp_ms", System.currentTimeMillis());
        bundle.putString("0_auth_logger_id", authLoggerId);
        bundle.putString("3_method", "");
        bundle.putString("2_result", "");
        bundle.putString("5_error_message", "");
        bundle.putString("4_error_code", "");
        bundle.putString("6_extras", "");
        return bundle;
    }

    /**
     * Frees the first slot holding value by writing -1 and saves the whole array at once; later
     * slots with the same value stay, and when no slot matches nothing is saved. For example [4,
     * 9, 7, -1, ...] with value 9 becomes [4, -1, 7, -1, ...], and that freed slot is the first
     * one addThrowAwayId fills next.
     */
    public static void clearThrowAwayId(int[] array, int value) {
        int curIndex = 0;
        int total = array.length;
        while (curIndex < total) {
            if (array[curIndex] == value) {
                array[curIndex] = -1;
                saveThrowAwayIds(array);
                break;
            }
            curIndex = curIndex + 1;
        }
    }

    /**
     * Returns a fresh 50-slot array filled with -1, then copies the stored ids into its leading
     * slots in order; a stored "[4,9]" gives [4, 9, -1, ... -1]. Which key is read follows
     * storageMode.
     */
    public static int[] loadThrowAwayIds() {
        int[] results = new int[50];
        Arrays.fill(results, -1);
        try {
            JSONArray storedIds;
            if (storageMode == 0) {
                storedIds = new JSONArray(preferences.getString("throw_away_alarm_id", "[]"));
            } else {
                storedIds = new JSONArray(preferences.getString("throw_away_timer_id", "[]"));
            }
            // A missing key reads as "[]" and returns all -1. A parse error or a stored array
            // longer than 50 throws inside the try; the trace is printed and the slots filled
            // before the throw are returned.
            if (storedIds.length() != 0) {
                int i = 0;
                while (true) {
                    results[i] = storedIds.getInt(i);
                    if (i + 1 >= storedIds.length()) {
                        return results;
                    } else {
                        i = i + 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Linear scan that stops at the first match; searching for -1 returns true whenever any free
     * slot exists.
     */
    public static boolean containsId(int[] array, int value) {
        int i = 0;
        boolean contains = false;
        while (true) {
            if (i >= array.length) {
                break;
            } else if (array[i] == value) {
                contains = true;
                break;
            } else {
                i = i + 1;
            }
        }
        return contains;
    }

    /**
     * Forwards to logBehavior with the same arguments.
     */
    public static void logWarning(LoggingBehavior behavior, String tag, String string) {
        logBehavior(behavior, tag, string);
    }

    public static void logEventWithArgs(LoggingBehavior behavior, String tag, String format, Object... vararg) {
        FacebookSdk.isLoggingBehaviorEnabled(behavior);
    }

    public static void logBehavior(LoggingBehavior behavior, String tag, String string) {
        FacebookSdk.isLoggingBehaviorEnabled(behavior);
    }

    /**
     * Serializes every slot, free ones included, so a loaded array is stored with all 50 entries.
     */
    public static void saveThrowAwayIds(int[] array) {
        JSONArray ids = new JSONArray();
        for (int n : array) {
            ids.put(n);
        }
        if (storageMode == 0) {
            editor.putString("throw_away_alarm_id", ids.toString());
        } else {
            editor.putString("throw_away_timer_id", ids.toString());
        }
        editor.apply();
    }

    /**
     * Does nothing when value is already present. Otherwise writes it into the first -1 slot; if
     * all 50 slots are taken the value is dropped, but the unchanged array is still saved. For
     * example adding 7 to [4, 9, -1, ...] gives [4, 9, 7, -1, ...].
     */
    public static void addThrowAwayId(int[] array, int value) {
        if (!containsId(array, value)) {
            int i = 0;
            while (i < array.length) {
                if (array[i] == -1) {
                    array[i] = value;
                    break;
                }
                i = i + 1;
            }
            saveThrowAwayIds(array);
        }
    }

    /**
     * Loads every saved exception report file, keeps the valid ones, sorts them with
     * InstrumentData.compareTo and sends the first five under "crash_reports". Nothing is loaded
     * or sent while data processing is restricted.
     */
    public static void cleanupCrashReports() {
        if (Utility.isDataProcessingRestricted()) {
            return;
        }
        File[] files = InstrumentUtility.listExceptionReportFiles();
        ArrayList<InstrumentData> reports = new ArrayList<InstrumentData>(files.length);
        for (File file : files) {
            reports.add(InstrumentData.Builder.load(file));
        }
        ArrayList<InstrumentData> validReports = new ArrayList<InstrumentData>();
        for (InstrumentData report : reports) {
            if (report.isValid()) {
                validReports.add(report);
            }
        }
        Comparator<InstrumentData> byTimestamp = (first, second) -> first.compareTo(second);
        List<InstrumentData> sortedReports = CollectionsKt.sortedWith(validReports, byTimestamp);
        JSONArray reportArray = new JSONArray();
        // Sent reports are cleared once the server confirms them.
        GraphRequest.Callback reportWriter = response -> {
            JSONObject result = response.getJSONObject();
            // Success needs no request error, a JSON body and a true "success" field; otherwise no
            // report is cleared.
            if (response.getError() == null && result != null && result.optBoolean("success")) {
                // The loop covers all of sortedReports, so with eight valid reports all eight are
                // cleared on success although only five were in the sent array.
                for (InstrumentData report : sortedReports) {
                    report.clear();
                }
            }
        };
        // At most five reports go into the saved array
        IntIterator indexIterator = RangesKt.until(0, Math.min(sortedReports.size(), 5)).iterator();
        while (indexIterator.hasNext()) {
            reportArray.put(sortedReports.get(indexIterator.nextInt()));
        }
        InstrumentUtility.sendReports("crash_reports", reportArray, reportWriter);
    }

    /**
     * Returns null for root and system processes or when getInstance throws, so callers must
     * handle null.
     */
    public static CookieManager getCookieManager() {
        int myUid = android.os.Process.myUid();
        // Root and system processes get no cookie manager
        if (myUid == 0 || myUid == 1000) {
            return null;
        }

        try {
            return CookieManager.getInstance();
        } catch (Throwable tr) {
            Logs.error("Failed to obtain CookieManager.", tr);
            AppSingletons.instance.errorReporter.report("ApiLevelUtil.getCookieManager", tr);
            return null;
        }
    }

    /**
     * Returns null when the package has no signatures or more than one. A single signature is
     * wrapped in PackageSignature and compared with each candidate through the candidate's equals;
     * the first candidate that reports equality is returned, otherwise null.
     */
    public static final IdentityVerifier findMatchingSignature(PackageInfo packageInfo, IdentityVerifier... candidates) {
        if (packageInfo.signatures != null) {
            if (packageInfo.signatures.length != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }

            PackageSignature packageSignature = new PackageSignature(packageInfo.signatures[0].toByteArray());
            for (int i = 0; i < candidates.length; i++) {
                if (candidates[i].equals(packageSignature)) {
                    return candidates[i];
                }
            }
        }
        return null;
    }

    /**
     * Targets the system notification settings screen for this app; the package name and uid
     * extras identify the app to that screen.
     */
    public Intent createNotificationSettingsIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);

        return intent;
    }

    /**
     * Returns the same constant for every input; neither argument is read.
     */
    public I7 getUnknownState(Context context, TelephonyManager telephonyManager) {
        return I7.ENUM_UNKNOWN;
    }

    public void onStopHook(Context context) { }

    /**
     * Reports no support for any context; the two hooks around it do nothing and getVolumeLevel
     * always gives 0.
     */
    public boolean isSupported(Context context) {
        return false;
    }

    public int getVolumeLevel(AudioManager audioManager) {
        return 0;
    }

    public void onActivityHook(Activity activity) { }

    /**
     * "phone" is the telephony system-service name, so the cast holds; the result is the current
     * data network type.
     */
    public int getNetworkType(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
    }

    /**
     * Linear interpolation from n to n2 by fraction f, returned as a Float; for f = 0.25 from 10
     * to 30 it gives (30 - 10) * 0.25 + 10 = 15. Fractions outside 0 to 1 extrapolate past the
     * ends.
     */
    @Override
    public Number evaluate(float f, Number n, Number n2) {
        float startValue = n.floatValue();
        return (n2.floatValue() - startValue) * f + startValue;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
    }

    /**
     * Only logs the failure under tag "J"; no state changes.
     */
    @Override
    public void onError(FacebookException facebookException) {
        android.util.Log.e("J", Checks.concat(facebookException, "Got unexpected exception: "));
    }

    /**
     * This path and the grant type below together describe the token refresh request for the
     * RefreshTokenInfo interface.
     */
    @Override
    public String getGraphPath() {
        return "oauth/access_token";
    }

    /**
     * Builds a Profile from a user response and makes it the current one. optString returns an
     * empty string rather than null for a missing key, so the "no user ID" warning only fires when
     * the response itself is null.
     */
    @Override
    public void onSuccess(JSONObject response) {
        String id;
        if (response == null) {
            id = null;
        } else {
            id = response.optString("id");
        }

        if (id == null) {
            android.util.Log.w("J", "No user ID returned on Me request");
            return;
        }

        String link = response.optString("link");
        // The explicit null fallback makes a missing picture give a null Uri instead of a parsed
        // empty string.
        String profilePicture = response.optString("profile_picture", null);
        Profile profile = new Profile(id, response.optString("first_name"), response.optString("middle_name"), response.optString("last_name"), response.optString("name"), link != null ? Uri.parse(link) : null, profilePicture != null ? Uri.parse(profilePicture) : null);

        ProfileManager.Companion.getInstance().setCurrentProfile(profile);
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        return TextUtils.isEmpty(editTextPreference.getText()) ? editTextPreference.getContext().getString(R.string.not_set) : editTextPreference.getText();
    }

    @Override
    public String getGrantType() {
        return "fb_extend_sso_token";
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsetsCompat;
    }

    public synchronized FacebookRequestErrorClassification getConfig() {
        // Looks up the stored app settings for the current application id; when a record exists,
        // its error classification is returned.
        FetchedAppSettings tokenRecord = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
        if (tokenRecord == null) {
            // With no stored record, the default classification is returned and nothing is
            // saved.
            return FacebookRequestErrorClassification.Companion.getDefaultErrorClassification();
        }
        return tokenRecord.getErrorClassification();
    }

    /**
     * Picks the ZXing writer for the format. No size is given here, so each writer makes its
     * smallest symbol (width and height 0).
     */
    public BitMatrix encodeBarcode(String str, BarcodeFormat format, EnumMap enumMap) throws WriterException {
        // Formats with no case here throw IllegalArgumentException before any encoding; the hints
        // map goes to the writer unchanged.
        Writer writer;
        switch (format) {
            case EAN_8:
                writer = new EAN8Writer();
                break;
            case UPC_E:
                writer = new UPCEWriter();
                break;
            case EAN_13:
                writer = new EAN13Writer();
                break;
            case UPC_A:
                writer = new UPCAWriter();
                break;
            case QR_CODE:
                writer = new QRCodeWriter();
                break;
            case CODE_39:
                writer = new Code39Writer();
                break;
            case CODE_93:
                writer = new Code93Writer();
                break;
            case CODE_128:
                writer = new Code128Writer();
                break;
            case ITF:
                writer = new ITFWriter();
                break;
            case PDF_417:
                writer = new PDF417Writer();
                break;
            case CODABAR:
                writer = new CodaBarWriter();
                break;
            case DATA_MATRIX:
                writer = new DataMatrixWriter();
                break;
            case AZTEC:
                writer = new AztecWriter();
                break;
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        return writer.encode(str, format, 0, 0, enumMap);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        return false;
    }

    /**
     * True only for PrecomputedTextCompat instances; other styled text such as a plain Spanned
     * returns false.
     */
    public boolean isStyledText(CharSequence charSequence) {
        return charSequence instanceof PrecomputedTextCompat;
    }

    public synchronized void clearAccessToken(String accessToken) {
        // The SDK's logger keeps the replacement table; it masks the token unless access-token
        // logging is switched on.
        synchronized (this) {
            com.facebook.internal.Logger.Companion.registerAccessToken(accessToken);
        }
    }

}
