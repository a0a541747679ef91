/*
 * Collects static helpers that share no data path. Two build sign-in credentials from Android
 * Bundles: one from platform extras, one from an authorization response whose user id comes from a
 * Base64 JSON payload in signed_request. Others resolve cursor columns, map bit flags to
 * positions, check feature labels, set tooltips, read typed SharedPreferences values into a
 * Bundle, convert a Bundle tree into builder objects, and clear stored data. The only shared state
 * is the instant-app cache pair, which isInstantApp2 reads and writes under the companion's lock.
 */
package app.support

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View

import androidx.activity.u_2

import app.core.HashUtils

import auth.AppSettings
import auth.IdToken
import auth.SdkException
import auth.TokenSource

import com.google.android.gms.internal.ads.Fu
import com.google.android.gms.internal.ads.V7
import com.google.android.gms.internal.ads.fu
import com.google.android.gms.internal.ads.gu
import com.google.android.gms.internal.ads.hu
import com.google.android.gms.internal.ads.kt

import com.google.android.gms.internal.icing.e0_2
import com.google.android.gms.internal.icing.g0_2
import com.google.android.gms.internal.icing.i0_2

import config.ContextClickListener

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.Collections
import java.util.Date
import java.util.HashSet

import logging.AdLogger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import platform.PlatformVersion

import services.AppSingletons

import timer.TimerItem

import webview.feature.FeatureFlag
import webview.feature.FeatureRegistry

import widget.TooltipApi26
import widget.TooltipHandler

/**
 * Subclasses supply reset(); all logic here is in the companion and needs no instance.
 */
public abstract class AppHelper : TimerItem {
  abstract fun reset(): Unit

  companion object {
    /** Builds an access token from the platform extras, or returns null when token or user id is missing. */
    @JvmStatic
    public fun tokenFromExtras(
      bundle: Bundle,
      source: TokenSource?,
      applicationId: String
    ): AppSettings? {
      // A missing expiry falls back to Date(0), the epoch, rather than to the current time.
      val expires = HashUtils.getBundleDate(
        bundle,
        "com.facebook.platform.extra.EXPIRES_SECONDS_SINCE_EPOCH",
        Date(0)
      )
      val permissions = bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS")
      val accessToken =
        bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN")
      val dataAccessExpirationTime = HashUtils.getBundleDate(
        bundle,
        "com.facebook.platform.extra.EXTRA_DATA_ACCESS_EXPIRATION_TIME",
        Date(0)
      )
      val userId = bundle.getString("com.facebook.platform.extra.USER_ID")

      // Both the token and the user id must be non-empty, or no credential is built; permissions
      // may be null and pass through as they are.
      if (accessToken == null || accessToken.isEmpty() || userId == null || userId.isEmpty()) {
        return null
      }

      // The issue time is always the moment of this call, and declined and expired permissions are
      // left null on this path.
      return AppSettings(
        accessToken,
        applicationId,
        userId,
        permissions,
        null,
        null,
        source,
        expires,
        Date(),
        dataAccessExpirationTime,
        bundle.getString("graph_domain")
      )
    }

    /**
     * Builds an access token from an authorization response. The user id is read from the
     * signed_request payload.
     *
     * @return an access token created from the given bundle
     */
    @JvmStatic
    public fun tokenFromResponse(
      previousGrantedPermissions: HashSet<String>?,
      values: Bundle,
      source: TokenSource?,
      applicationId: String
    ): AppSettings? {
      // Unlike tokenFromExtras, a missing expires_in here defaults to the current time.
      val expirationTimestamp = HashUtils.getBundleDate(values, "expires_in", Date())
      // A null token returns at once, before any scope parsing; an empty token gets past this
      // check and is rejected at the isNullOrEmpty test below.
      val token = values.getString("access_token") ?: return null

      val dataAccessExpirationTime =
        HashUtils.getBundleDate(values, "data_access_expiration_time", Date(0))
      // Starts from the caller's previous grants, so a response without granted_scopes keeps them
      // unchanged.
      var grantedPermissions: Collection<String>? = previousGrantedPermissions
      var declinedPermissions: Collection<String>? = null
      var expiredPermissions: Collection<String>? = null
      val grantedPermissionsString = values.getString("granted_scopes")

      if (grantedPermissionsString != null && grantedPermissionsString.isNotEmpty()) {
        // A comma-joined list such as "email,public_profile" becomes the two-element list [email,
        // public_profile].
        grantedPermissions =
          arrayListOf(*grantedPermissionsString.split(",", ignoreCase = false, limit = 0).toTypedArray())
      }

      val declinedPermissionsString = values.getString("denied_scopes")

      if (declinedPermissionsString != null && declinedPermissionsString.isNotEmpty()) {
        declinedPermissions =
          arrayListOf(*declinedPermissionsString.split(",", ignoreCase = false, limit = 0).toTypedArray())
      }

      val expiredPermissionsString = values.getString("expired_scopes")

      if (expiredPermissionsString != null && expiredPermissionsString.isNotEmpty()) {
        expiredPermissions =
          arrayListOf(*expiredPermissionsString.split(",", ignoreCase = false, limit = 0).toTypedArray())
      }

      if (HashUtils.isNullOrEmpty(token)) {
        return null
      }

      val graphDomain = values.getString("graph_domain")
      val signedRequest = values.getString("signed_request")

      // From here on, failures throw SdkException instead of returning null, so callers must
      // handle both outcomes.
      if (signedRequest == null || signedRequest.isEmpty()) {
        throw SdkException("Authorization response does not contain the signed_request")
      }

      var userId: String? = null

      @Suppress("SwallowedException")
      try {
        val signedRequestParts = signedRequest.split(".", ignoreCase = false, limit = 0).toTypedArray()
        // Only a value with exactly one dot is decoded; with three parts such as "a.b.c", userId
        // stays null and the call throws below. The second part is decoded from Base64, read as
        // UTF-8 JSON and must hold a user_id string.
        if (signedRequestParts.size == 2) {
          val decodedData = Base64.decode(signedRequestParts[1], Base64.DEFAULT)
          val decodedString = String(decodedData, Charsets.UTF_8)
          val json = JSONObject(decodedString)
          userId = json.getString("user_id")
        }
      } catch (e: UnsupportedEncodingException) {
        // Ignored here; a missing user id fails the call below.
      } catch (e: JSONException) {
        // See above.
      }
      // Parse failures caught above also reach this throw, since userId is only assigned after a
      // successful read.
      if (userId == null) {
        throw SdkException("Failed to retrieve user_id from signed_request")
      }

      return AppSettings(
        token,
        applicationId,
        userId,
        grantedPermissions,
        declinedPermissions,
        expiredPermissions,
        source,
        expirationTimestamp,
        Date(),
        dataAccessExpirationTime,
        graphDomain
      )
    }

    @JvmStatic
    public fun idTokenFromBundle(nonce: String?, bundle: Bundle): IdToken? {
      val idToken = bundle.getString("id_token")
      // A present id_token with an empty or null nonce still returns null, so both are required.
      if (idToken == null || idToken.isEmpty() || nonce == null || nonce.isEmpty()) {
        return null
      }

      try {
        return IdToken(idToken, nonce)
      } catch (ex: Exception) {
        // Any failure building the IdToken is rethrown as SdkException, keeping the original
        // message and cause.
        throw SdkException(ex.message, ex)
      }
    }

    /** Looks up a column index, falling back to the backtick-quoted column name. */
    @JvmStatic
    public fun getColumnIndexSafe(cursor: Cursor, columnName: String): Int {
      val index = cursor.getColumnIndex(columnName)
      // A name that is not found, such as "name", is retried as "`name`"; if that is also absent,
      // Cursor.getColumnIndexOrThrow throws IllegalArgumentException.
      return if (index >= 0) index else cursor.getColumnIndexOrThrow("`$columnName`")
    }

    /** Maps a single-bit type flag to its bit position. */
    @JvmStatic
    public fun typeToOrdinal(type: Int): Int {
      // Only single powers of two from 1 to 256 are accepted, giving 0 to 8; for example 16 maps
      // to 4, while a combined value such as 3 throws.
      return when (type) {
        1 -> 0
        2 -> 1
        4 -> 2
        8 -> 3
        16 -> 4
        32 -> 5
        64 -> 6
        128 -> 7
        256 -> 8
        else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
      }
    }

    @JvmStatic
    public fun isFeatureActive(featureName: String): Boolean {
      // Touches the registry so that its class is initialized.
      val category = FeatureRegistry.category
      // Several flags may share one label; all of them are kept, and the set is copied so later
      // filtering does not touch the shared collection.
      val features =
        Collections.unmodifiableSet(FeatureFlag.allFeatures)
          .filter { (it as FeatureFlag).label == featureName }.toHashSet()
      // An unknown label throws instead of returning false, so callers must pass a label that
      // exists.
      if (features.isEmpty()) {
        throw RuntimeException("Unknown feature $featureName")
      }
      // The result is true if any matching flag is either available or supported.
      return features.any {
        val flag = it as FeatureFlag
        flag.isAvailable() || flag.isSupported()
      }
    }

    /**
     * Cached answer, valid only while appContext is the same application context object.
     */
    @JvmField
    var instantAppCache: Boolean? = null
    @JvmField
    var appContext: Context? = null

    @JvmStatic
    @Synchronized
    public fun isInstantApp2(context: Context): Boolean {
      // The application context is used for the identity check, so any Activity or Service of one
      // app reuses the same cached value.
      val applicationContext = context.applicationContext

      val savedContext = appContext
      if (savedContext != null) {
        val saved = instantAppCache
        if (saved != null && savedContext === applicationContext) {
          return saved
        }
      }

      // Cleared first, so a new value is always computed for a different context and never taken
      // from the earlier one.
      instantAppCache = null

      if (PlatformVersion.isAtLeastO()) {
        // On O and later the package manager answers directly; older releases instead probe for
        // the runtime class in the caller's class loader, and its presence means true.
        instantAppCache = applicationContext.packageManager.isInstantApp
      } else {
        instantAppCache = try {
          context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
          true
        } catch (e: ClassNotFoundException) {
          false
        }
      }

      appContext = applicationContext

      // Both branches above assign a non-null value, so the non-null assertion holds.
      return instantAppCache!!
    }

    @JvmStatic
    fun <T> singletonList2(`object`: T): List<T> {
      return Collections.singletonList(`object`)
    }

    @JvmStatic
    fun setDispatcherTag(view: View, tag: u_2): Unit {
      // Stores the dispatcher owner under a fixed tag id so that it can be read back from the
      // view.
      view.setTag(R.id.tag_on_back_pressed_dispatcher_owner, tag)
    }

    @JvmStatic
    fun setTooltipText(view: View, tooltipText: CharSequence?) {
      // On O and later the platform tooltip is used and none of the handler bookkeeping below
      // applies.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        TooltipApi26.setTooltipText(view, tooltipText)
      } else {
        val pendingHandler = TooltipHandler.pendingHandler
        // Drops a pending handler only when it belongs to this view, so tooltips on other views
        // are left alone.
        if (pendingHandler != null && pendingHandler.anchor === view) {
          TooltipHandler.setPendingHandler(null)
        }
        // Empty or null text removes the tooltip: an active one for this view is hidden, and
        // long-click and hover listeners are cleared.
        if (TextUtils.isEmpty(tooltipText)) {
          val activeHandler = TooltipHandler.activeHandler
          if (activeHandler != null && activeHandler.anchor === view) {
            activeHandler.hide()
          }
          view.setOnLongClickListener(null)
          view.isLongClickable = false
          view.setOnHoverListener(null)
        } else {
          // The new handler is not stored here.
          TooltipHandler(view, tooltipText)
        }
      }
    }

    /** Builds a Bundle from shared preference values described by a JSON mapping. */
    @JvmStatic
    fun readPreferenceBundle(context: Context, preferenceBundleJsonString: String?): Bundle {
      var preferenceBundleMappings: JSONArray? = null
      // Empty input and JSON that fails to parse both end in Bundle.EMPTY; a parse error is also
      // logged.
      if (!TextUtils.isEmpty(preferenceBundleJsonString)) {
        try {
          preferenceBundleMappings = JSONArray(preferenceBundleJsonString)
        } catch (je: JSONException) {
          AdLogger.error("JSON parsing error", je)
        }
      }
      if (preferenceBundleMappings == null) {
        return Bundle.EMPTY
      }

      // Each mapping names a bundle key, a "[file/]key" preference and a value type.
      val resultBundle = Bundle()
      for (i in 0 until preferenceBundleMappings.length()) {
        val mapping = preferenceBundleMappings.optJSONObject(i)
        val bundleKey = mapping.optString("bk")
        val sharedPrefsKey = mapping.optString("sk")
        val bundleKeyType = mapping.optInt("type", -1)
        // Maps type 0 to string, 1 to number and 2 to boolean; any other value, or a missing type
        // read as -1, gives 0 and the entry is skipped.
        val bundleKeyTypeOrdinal = when (bundleKeyType) {
          0 -> 1
          1 -> 2
          2 -> 3
          else -> 0
        }
        if (TextUtils.isEmpty(bundleKey) || TextUtils.isEmpty(sharedPrefsKey) ||
          bundleKeyTypeOrdinal == 0
        ) {
          continue
        }

        val parts =
          kt.o(Fu('/')).r(sharedPrefsKey)
        var value: Any? = null
        // One part names a key in the default preferences; two parts name a preferences file and
        // then a key; any other count leaves value null, so nothing is added for that mapping.
        if (parts.size <= 2 && !parts.isEmpty()) {
          val prefs =
            if (parts.size == 1) PreferenceManager.getDefaultSharedPreferences(context)
            else
              context
                .getSharedPreferences(parts[0] as String, Context.MODE_PRIVATE)

          val key = parts[if (parts.size == 1) 0 else 1] as String
          // Reads from the full map, so a stored value of the wrong type is simply not matched
          // below instead of throwing as a typed getter would.
          val allPrefs = prefs.all
          value = allPrefs[key]
        }
        // A mismatch is skipped without error; for example {"bk":"n","sk":"prefs/count","type":1}
        // puts "n" only if "count" in file "prefs" holds an Int, Long or Float. The else branch
        // serves only ordinal 3, because ordinal 0 was skipped above.
        when (bundleKeyTypeOrdinal) {
          1 -> if (value is String) {
            resultBundle.putString(bundleKey, value)
          }
          2 -> if (value is Int) {
            resultBundle.putInt(bundleKey, value)
          } else if (value is Long) {
            resultBundle.putLong(bundleKey, value)
          } else if (value is Float) {
            resultBundle.putFloat(bundleKey, value)
          }
          else -> if (value is Boolean) {
            resultBundle.putBoolean(bundleKey, value)
          }
        }
      }
      return resultBundle
    }

    /** The function converts the provided [Bundle] into a protocol buffer. */
    @JvmStatic
    fun bundleToProto(bundle: Bundle): g0_2 {
      val indexableBuilder = g0_2.e()
      for (key in bundle.keySet()) {
        // Handles String, nested Bundle, arrays of String or Bundle, and Boolean; every other
        // type, including ints and other arrays, is logged and left out.
        when (val value = bundle[key]) {
          is String -> {
            val valueBuilder = i0_2.e()
            if (valueBuilder.l) {
              valueBuilder.b()
              valueBuilder.l = false
            }
            i0_2.g(valueBuilder.k as i0_2, value)
            val valueProto = valueBuilder.d() as i0_2
            val entryBuilder = e0_2.e()
            entryBuilder.f(key)
            entryBuilder.g(valueProto)
            indexableBuilder.f(entryBuilder.d() as e0_2)
          }
          is Bundle -> {
            val valueBuilder = i0_2.e()
            // Nested bundles are converted by recursion, so converting a deep tree uses one stack
            // frame per level.
            val nestedProto = bundleToProto(value)
            if (valueBuilder.l) {
              valueBuilder.b()
              valueBuilder.l = false
            }
            i0_2.h(valueBuilder.k as i0_2, nestedProto)
            val valueProto = valueBuilder.d() as i0_2
            val entryBuilder = e0_2.e()
            entryBuilder.f(key)
            entryBuilder.g(valueProto)
            indexableBuilder.f(entryBuilder.d() as e0_2)
          }
          is Array<*> -> {
            if (value.isArrayOf<String>()) {
              // Each non-null item becomes its own entry under the same key, so a single key can
              // yield several entries; null items are skipped.
              for (item in value) {
                if (item != null) {
                  val valueBuilder = i0_2.e()
                  if (valueBuilder.l) {
                    valueBuilder.b()
                    valueBuilder.l = false
                  }
                  i0_2.g(valueBuilder.k as i0_2, item as String)
                  val valueProto = valueBuilder.d() as i0_2
                  val entryBuilder = e0_2.e()
                  entryBuilder.f(key)
                  entryBuilder.g(valueProto)
                  indexableBuilder.f(entryBuilder.d() as e0_2)
                }
              }
            } else if (value.isArrayOf<Bundle>()) {
              for (item in value) {
                if (item != null) {
                  val valueBuilder = i0_2.e()
                  val nestedProto = bundleToProto(item as Bundle)
                  if (valueBuilder.l) {
                    valueBuilder.b()
                    valueBuilder.l = false
                  }
                  i0_2.h(valueBuilder.k as i0_2, nestedProto)
                  val valueProto = valueBuilder.d() as i0_2
                  val entryBuilder = e0_2.e()
                  entryBuilder.f(key)
                  entryBuilder.g(valueProto)
                  indexableBuilder.f(entryBuilder.d() as e0_2)
                }
              }
            } else {
              Log.e("SearchIndex", "Unsupported value: $value")
            }
          }
          is Boolean -> {
            val valueBuilder = i0_2.e()
            if (valueBuilder.l) {
              valueBuilder.b()
              valueBuilder.l = false
            }
            i0_2.f(valueBuilder.k as i0_2, value)
            val valueProto = valueBuilder.d() as i0_2
            val entryBuilder = e0_2.e()
            entryBuilder.f(key)
            entryBuilder.g(valueProto)
            indexableBuilder.f(entryBuilder.d() as e0_2)
          }
          else -> {
            Log.e("SearchIndex", "Unsupported value: $value")
          }
        }
      }
      // A String "type" value also names the result. It is also added as an ordinary entry in the
      // loop above, because it is a String.
      val name = bundle.getString("type")
      if (name != null) {
        if (indexableBuilder.l) {
          indexableBuilder.b()
          indexableBuilder.l = false
        }
        g0_2.f(indexableBuilder.k as g0_2, name)
      }
      return indexableBuilder.d() as g0_2
    }

    @JvmStatic
    fun clearOfflineStorage(context: Context?) {
      // Delete OfflineUpload.db when the flag is enabled.
      if (ContextClickListener.instance.flagStore.read(V7.Q5) as Boolean && context != null) {
        context.deleteDatabase("OfflineUpload.db")
      }
      // The steps below run even when the flag is off or the context is null.
      try {
        val evlaMetadata = fu.f(context)
        val eventLogDB = gu.f(context)
        val redirectURLListDB = hu.f(context)
        // Both calls lock on the same class object, in the order false then true, so they are
        // serialized against other code that holds that lock.
        synchronized(fu::class.java) {
          evlaMetadata.d(false)
        }
        synchronized(fu::class.java) {
          evlaMetadata.d(true)
        }
        eventLogDB.g()
        redirectURLListDB.i()
      } catch (e: IOException) {
        // Only IOException is caught here and reported under a fixed tag; other exceptions reach
        // the caller.
        AppSingletons.instance.crashReporter.report("clearStorageOnIdlessMode", e)
      }
    }
  }
}
