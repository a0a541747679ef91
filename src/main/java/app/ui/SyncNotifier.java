package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import app.alarm.FileInfo;
import app.core.AlarmListHolder;
import app.font.FontProvider;
import app.loader.OrientationHelper;
import app.login.GraphHandler;
import app.login.OptionsItem;
import app.login.SerialGraphHandler;
import app.sdk.SdkException;
import app.sdk.ServerException;
import app.sdk.ServerResponse;

import com.telmelio.timers4meplus.activity.CloudBackupAndRestoreActivity;

import util.Checks;

import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * One Runnable that does one of several jobs, chosen by action. target, first and second are cast
 * to the types that job expects, so a mismatched combination fails with ClassCastException when it
 * runs.
 */
public final class SyncNotifier implements Runnable {

    public final int action;

    public final Object target;

    public final Object first;

    public final Object second;

    /**
     * Argument order differs from field order: action is passed last.
     */
    public SyncNotifier(Object target, Object first, Object second, int action) {
        this.action = action;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        String str = "--";
        Object target = this.target;
        Object second = this.second;
        Object first = this.first;
        // Action 0 fills in the backup info views. Actions 1 and 2 deliver a result to a graph
        // handler. Any other value starts the FontProvider config path.
        switch (action) {
            case 0:
                CloudBackupAndRestoreActivity cloudBackupAndRestoreActivity = (CloudBackupAndRestoreActivity) target;
                // 8 is View.GONE, so the spinner is hidden before the results are written.
                cloudBackupAndRestoreActivity.progressBar.setVisibility(8);
                FileInfo firstInfo = (FileInfo) first;
                // A found file shows its size and last-modified time. A found file with no date
                // keeps the "--" placeholder.
                if (firstInfo.found) {
                    cloudBackupAndRestoreActivity.firstSizeText.setText(firstInfo.sizeText());
                    TextView firstDateView = cloudBackupAndRestoreActivity.firstDateText;
                    if (!firstInfo.found) {
                        str = "--";
                    } else {
                        Date firstDate = firstInfo.lastModified;
                        if (firstDate != null) {
                            str = DateFormat.format("yyyy-MM-dd HH:mm", firstDate).toString();
                        }
                    }
                    firstDateView.setText(str);
                } else {
                    // A missing file shows "--" for its size and a string resource in its date
                    // slot.
                    cloudBackupAndRestoreActivity.firstSizeText.setText("--");
                    cloudBackupAndRestoreActivity.firstDateText.setText(cloudBackupAndRestoreActivity.getString(2131755531));
                }
                // str may still hold the first file's formatted date here, so this branch assigns
                // it on every path before use.
                FileInfo secondInfo = (FileInfo) second;
                if (secondInfo.found) {
                    cloudBackupAndRestoreActivity.secondSizeText.setText(secondInfo.sizeText());
                    TextView secondDateView = cloudBackupAndRestoreActivity.secondDateText;
                    if (!secondInfo.found) {
                        str = "--";
                    } else {
                        Date secondDate = secondInfo.lastModified;
                        if (secondDate != null) {
                            str = DateFormat.format("yyyy-MM-dd HH:mm", secondDate).toString();
                        } else {
                            str = "--";
                        }
                    }
                    secondDateView.setText(str);
                    return;
                }
                cloudBackupAndRestoreActivity.secondSizeText.setText("--");
                cloudBackupAndRestoreActivity.secondDateText.setText(cloudBackupAndRestoreActivity.getString(2131755531));
                return;
            case 1:
                GraphHandler graphHandler = (GraphHandler) target;
                Checks.checkParameter(graphHandler, "this$0");
                OptionsItem optionsItem = (OptionsItem) first;
                Checks.checkParameter(optionsItem, "$request");
                Bundle bundle = (Bundle) second;
                // A validation failure goes through the same completeRequest call, with a null
                // bundle and the exception, so each request gets exactly one completion.
                try {
                    graphHandler.validateResult(optionsItem, bundle);
                    graphHandler.completeRequest(optionsItem, bundle, null);
                    return;
                } catch (SdkException e) {
                    graphHandler.completeRequest(optionsItem, null, e);
                    return;
                }
            case 2:
                SerialGraphHandler serialGraphHandler = (SerialGraphHandler) target;
                Checks.checkParameter(serialGraphHandler, "this$0");
                OptionsItem serialRequest = (OptionsItem) first;
                Checks.checkParameter(serialRequest, "$request");
                Bundle serialBundle = (Bundle) second;
                try {
                    serialGraphHandler.validateResult(serialRequest, serialBundle);
                    serialGraphHandler.handleSuccess(serialRequest, serialBundle);
                    return;
                } catch (ServerException e) {
                    ServerResponse serverResponse = e.error;
                    serialGraphHandler.handleError(serialRequest, serverResponse.errorType, serverResponse.getErrorMessage(), String.valueOf(serverResponse.errorCode));
                    return;
                } catch (SdkException e) {
                    serialGraphHandler.handleError(serialRequest, null, e.getMessage(), null);
                    return;
                }
            default:
                AlarmListHolder alarmListHolder = (AlarmListHolder) target;
                OrientationHelper orientationHelper = (OrientationHelper) first;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) second;
                // getClass() serves only as a null check on the holder before it is used.
                alarmListHolder.getClass();
                try {
                    androidx.emoji2.text.g_2 config = FontProvider.create((Context) alarmListHolder.target);
                    // A null config becomes an exception, so it takes the same failure path as any
                    // other error.
                    if (config != null) {
                        androidx.emoji2.text.i loader = (androidx.emoji2.text.i) config.b;
                        synchronized (((androidx.emoji2.text.o_2) loader).m) {
                            ((androidx.emoji2.text.o_2) loader).o = threadPoolExecutor;
                        }
                        ((androidx.emoji2.text.i) config.b).j(new androidx.emoji2.text.k_2(orientationHelper, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable throwable) {
                    orientationHelper.onFailed(throwable);
                    threadPoolExecutor.shutdown();
                    return;
                }
        }
    }
}
