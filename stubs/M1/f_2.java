// Stand-in for Google Mobile Ads (AdRequest under its obfuscated name); no ad ever loads.
package M1;

import com.google.android.gms.ads.AdRequest;

/** An ad request built from a request builder (app.core.AlarmListHolder kind 12). */
public final class f_2 extends AdRequest {
    public final Object builder;

    public f_2(Object builder) {
        this.builder = builder;
    }
}
