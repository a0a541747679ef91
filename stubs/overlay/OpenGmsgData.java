// Stand-in for Google Mobile Ads (the data of an "open" ad message); no ad ever loads.
package overlay;

import android.content.Intent;

/** What an ad asks to open: a prebuilt intent, or the parts to build one. */
public final class OpenGmsgData {
    public String url;
    public String mimeType;
    public String packageName;
    public String componentName;
    public String flags;
    public Intent intent;
    public boolean useLauncher;
}
