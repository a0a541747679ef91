package app.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.alarm.CloudTransferTask;
import app.compat.ContentInfo2;
import app.compat.ContentInfoBuilder;
import app.compat.ContentInfoBuilderImpl;
import app.compat.ContentViewHelper;
import app.content.ActivityWrapper;
import app.core.ItemCallback;
import app.crash.CrashGuard;
import app.files.FileCallback;
import app.format.BuilderUtil;
import app.input.InputContentHost;
import app.logging.LogSink;
import app.result.ResultHost;
import app.rules.ConfigCache;
import app.rules.ModelData;
import app.rules.ModelEntry;
import app.rules.ModelLoader;
import app.strings.AppendUtil;
import app.text.TextCharsets;
import app.uri.AccountUri;
import app.util.NullChecks;
import app.widget.ContentEventListener;
import app.widget.ContentView;

import callbacks.EventCallback;

import com.telmelio.timers4meplus.R;
import com.telmelio.timers4meplus.activity.AlarmAdvancedSetting;
import com.telmelio.timers4meplus.activity.AlarmClockEdit;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared callback whose meaning depends on which interface method is invoked; each method casts
 * target to the type it expects, so a wrong target type fails with ClassCastException at call
 * time.
 */
public final class RuleLoaderCallback implements FileCallback, ContentEventListener, ActivityResultCallback, ItemCallback, EventCallback
{
    /**
     * Holds a different type per use: a list of ModelEntry, a URI string, a ResultHost, a
     * ContentView, an AlarmAdvancedSetting or an AlarmClockEdit.
     */
    public final Object target;

    public RuleLoaderCallback(Object target)
    {
        this.target = target;
    }

    @Override
    public final void loadRuleFile(File file)
    {
        ArrayList entries = (ArrayList) target;
        NullChecks.checkParameter(file, "file");
        HashMap keyAliases = ConfigCache.keyAliases;
        HashMap data = null;
        // Skips parsing entirely once ModelLoader has been disabled after an earlier reported
        // crash.
        if (!CrashGuard.isDisabled(ModelLoader.class))
        {
            try
            {
                FileInputStream fileInputStream = new FileInputStream(file);
                // available() is taken as the whole file length; the buffer is sized from it and
                // every bounds check below compares against it.
                int available = fileInputStream.available();
                DataInputStream dataInputStream = new DataInputStream(fileInputStream);
                byte[] bytes = new byte[available];
                dataInputStream.readFully(bytes);
                dataInputStream.close();

                // Too short to hold the length header, so there is nothing to parse.
                if (available < 4)
                {
                    data = null;
                } else
                {
                    ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, 4);
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    int jsonLen = buffer.getInt();
                    // Offset of the first tensor byte; for a 120-byte JSON header it is 124.
                    int offset = 4 + jsonLen;

                    // Rejects a header whose declared JSON length runs past the end of the file.
                    if (available < offset)
                    {
                        data = null;
                    } else
                    {
                        String raw =
                            new String(bytes, 4, jsonLen, TextCharsets.DEFAULT);

                        JSONObject modelMeta = new JSONObject(raw);
                        JSONArray array = modelMeta.names();
                        int nameLen = array.length();
                        String[] nameArray = new String[nameLen];

                        int k = 0;
                        int n = nameLen - 1;

                        if (n >= 0)
                        {
                            do
                            {
                                int index = k + 1;
                                nameArray[k] = array.getString(k);

                                if (index > n)
                                {
                                    break;
                                }

                                k = index;
                            } while (true);
                        }

                        // Tensors are laid out in sorted-name order, so the names must be sorted
                        // before offsets are walked; JSONObject.names() gives no defined order.
                        if (nameLen > 1)
                        {
                            Arrays.sort(nameArray);
                        }

                        HashMap<String, ModelData> models = new HashMap();

                        boolean valid = true;
                        int position = 0;
                        int end = 0;

                        while (end < nameLen)
                        {
                            String key = nameArray[end];
                            end++;

                            if (key == null)
                            {
                                continue;
                            }

                            JSONArray shapeInfo = modelMeta.getJSONArray(key);
                            int dimCount = shapeInfo.length();
                            int[] dims = new int[dimCount];
                            // Element count is the product of all dimensions; an empty shape
                            // yields 1, a scalar.
                            int count = 1;

                            int i = 0;
                            int last = dimCount - 1;

                            if (last >= 0)
                            {
                                do
                                {
                                    int index = i + 1;
                                    dims[i] = shapeInfo.getInt(i);
                                    // Shape [3, 4] gives count 12 and byteLen 48.
                                    count *= dims[i];

                                    if (index > last)
                                    {
                                        break;
                                    }

                                    i = index;
                                } while (true);
                            }

                            // Four bytes per float32 element.
                            int byteLen = count * 4;
                            position = offset + byteLen;

                            // A tensor that would run past the end of the file invalidates the
                            // whole file rather than being skipped.
                            if (position <= available)
                            {
                                ByteBuffer tensorBuffer =
                                    ByteBuffer.wrap(bytes, offset, byteLen);

                                tensorBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                ModelData tensor = new ModelData(dims);

                                tensorBuffer.asFloatBuffer().get(tensor.values, 0, count);
                                models.put(key, tensor);
                                // Offsets advance cumulatively, so each tensor starts where the
                                // previous one ended.
                                offset = position;
                                continue;
                            }

                            valid = false;
                            break;
                        }

                        if (!valid)
                        {
                            data = null;
                        } else
                        {
                            data = models;
                        }
                    }
                }
            } catch (Exception ignored)
            {
                data = null;
            } catch (Throwable t)
            {
                CrashGuard.report(ModelLoader.class, t);
                data = null;
            }
        }

        HashMap converted = null;

        if (data != null)
        {
            converted = new HashMap();
            Map configMap = null;

            // configMap stays null if ConfigCache is disabled or throws, and the loop below
            // dereferences it without a check.
            if (!CrashGuard.isDisabled(ConfigCache.class))
            {
                try
                {
                    Map map = ConfigCache.keyAliases;
                    configMap = map;
                } catch (Throwable t)
                {
                    CrashGuard.report(ConfigCache.class, t);
                }
            }

            for (Map.Entry entry : (Set<Map.Entry>) data.entrySet())
            {
                String key = (String) entry.getKey();

                // Names without an alias keep their own name; an alias mapped to null aborts the
                // whole conversion.
                if (configMap.containsKey(entry.getKey()))
                {
                    key = (String) configMap.get(entry.getKey());

                    if (key == null)
                    {
                        converted = null;
                        break;
                    }
                }

                converted.put(key, entry.getValue());
            }
        }

        ConfigCache config = null;

        // A ConfigCache constructor exception also discards the data.
        if (converted != null)
        {
            try
            {
                config = new ConfigCache(converted);
            } catch (Exception ignored)
            {
                config = null;
            }
        }

        if (config != null)
        {
            Iterator it = entries.iterator();

            while (it.hasNext())
            {
                ModelEntry entry = (ModelEntry) it.next();

                // Local cache name is "<name>_<version>_rule" inside the model directory.
                String fileName = AppendUtil.appendAndBuild(
                    new StringBuilder().append(entry.name).append('_'),
                    entry.version,
                    "_rule");

                RuleCallback callbackIface = new RuleCallback(entry, config);
                File outFile = new File(ModelLoader.getDirectory(), fileName);
                String remoteUrl = entry.url;

                // Downloads only when a URL exists and no cached copy is present; otherwise the
                // local file is loaded directly, even if it is absent.
                if (remoteUrl != null && !outFile.exists())
                {
                    CloudTransferTask task =
                        new CloudTransferTask(remoteUrl, outFile, callbackIface);

                    task.execute(new String[0]);
                } else
                {
                    callbackIface.loadRuleFile(outFile);
                }
            }
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visibility)
    {
        String uri = (String) target;

        if (visibility)
        {
            try
            {
                AccountUri accountUri = new AccountUri(uri);

                if (accountUri.host != null && accountUri.path != null)
                {
                    LogSink.put(accountUri.key, accountUri.toString());
                }
            } catch (Exception ignored)
            {
            }
        }
    }

    @Override
    public final void onActivityResult(Object object)
    {
        ActivityResult result = (ActivityResult) object;
        ResultHost h = (ResultHost) target;

        h.handleResult(result);
    }

    /**
     * Turns IME-committed content into a ContentInfo and offers it to the view. Returns true only
     * when the view consumes it all, meaning nothing is left over.
     */
    public final boolean commitContent(
            ActivityWrapper target,
            int inputFlags,
            Bundle flags)
    {
        // Flag 0x1 asks for read permission on the content URI; it is honoured only from API 25.
        boolean revokePending = Build.VERSION.SDK_INT >= 25;

        if (revokePending && (0x1 & inputFlags) != 0)
        {
            try
            {
                ((InputContentHost) target.payload).requestPermission();
            } catch (Exception e)
            {
                Log.w(
                        "InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed",
                        e);

                return false;
            }

            Parcelable extra =
                (Parcelable) ((InputContentHost) target.payload).unwrap();

            // Copies the Bundle so the caller's extras are not modified.
            flags = (flags == null)
                ? new Bundle()
                : new Bundle(flags);

            flags.putParcelable(
                    "androidx.core.view.extra.INPUT_CONTENT_INFO",
                    extra);
        }

        ClipDescription description = ((InputContentHost) target.payload).getDescription();
        InputContentHost content = (InputContentHost) target.payload;

        ClipData clip = new ClipData(description, new ClipData.Item(content.getContentUri()));
        // Source value 2 is passed unchanged to the builder.
        int source = 2;
        ContentInfoBuilder builder;
        // API 31+ uses the platform-backed builder; older levels use the compat implementation.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ActivityWrapper(clip, source);
        } else {
            ContentInfoBuilderImpl impl = new ContentInfoBuilderImpl();
            impl.clip = clip;
            impl.source = source;
            builder = impl;
        }
        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(flags);

        ContentInfo2 payload = builder.build();
        ContentView view = (ContentView) this.target;

        return ContentViewHelper.performReceiveContent(view, payload) == null;
    }

    @Override
    public final void setTime(String hour, String minute, String second)
    {
        int REQUEST_TIME = AlarmAdvancedSetting.REQUEST_TIME;
        AlarmAdvancedSetting algo = (AlarmAdvancedSetting) target;

        int hours = Integer.parseInt(hour);
        int minutes = Integer.parseInt(minute);
        int seconds = Integer.parseInt(second);
        algo.earlyRing = (hours * 3600) + (minutes * 60) + seconds;

        StringBuilder buffer =
            BuilderUtil.fromInt(hours).append(algo.getString(2131755311)).append(" ")
            .append(minutes).append(algo.getString(2131755369)).append(" ")
            .append(seconds).append(algo.getString(2131755682));

        algo.earlyRingPref.setSummary(buffer.toString());
        algo.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onMenuItemClick(MenuItem item)
    {
        int requestCode = AlarmClockEdit.REQUEST_CODE;
        AlarmClockEdit context =
            (AlarmClockEdit) target;

        switch (item.getItemId())
        {
            case R.id.reset:
                new AlertDialog.Builder(context)
                    .setTitle(context.getString(2131755241))
                    .setMessage(context.getString(2131755242))
                    .setPositiveButton(
                            android.R.string.ok,
                            new ContextClickListener(context, 0))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
                break;
        }
    }
}
