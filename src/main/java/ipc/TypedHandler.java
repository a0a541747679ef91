/*
 * Handler subclass tagged with an int type chosen at construction; every constructor binds it to
 * the given looper, and one also to a callback. Dispatch follows the standard Handler path for
 * every type: type 3 reaches super.dispatchMessage through dispatchDefault, and other types call
 * it directly.
 */
package ipc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TypedHandler extends Handler {
    public final int type;

    public TypedHandler(Looper looper, int i) {
        super(looper);
        this.type = i;
        Looper.getMainLooper();
    }

    /**
     * Calls Handler's own dispatchMessage, skipping any override a further subclass puts on
     * dispatchMessage.
     */
    public void dispatchDefault(Message msg) {
        super.dispatchMessage(msg);
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (this.type) {
            case 3:
                dispatchDefault(msg);
                return;
            default:
                super.dispatchMessage(msg);
                return;
        }
    }

    public TypedHandler(Looper looper, int i, boolean flag) {
        super(looper);
        this.type = i;
    }

    public TypedHandler(Looper looper, Handler.Callback callback, int i) {
        super(looper, callback);
        this.type = i;
    }
}
