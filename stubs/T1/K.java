// Stand-in for Google Mobile Ads (the remote interstitial manager under its obfuscated name).
package T1;

import android.os.RemoteException;

/** The remote side of a loaded interstitial; c2 sets its full-screen callback. */
public interface K {
    void c2(s_2 callback) throws RemoteException;
}
