// Stand-in for Google Mobile Ads (the parameters an AdRequest.Builder collects); no ad ever loads.
package T1;

import android.os.Bundle;

import java.util.HashSet;

/** Network extras per adapter class name (b) and test device ids (d). */
public final class A0_2 {
    public final Bundle b = new Bundle();
    public final HashSet d = new HashSet();
}
