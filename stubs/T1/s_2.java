// Stand-in for Google Mobile Ads (the full-screen callback wrapper under its obfuscated name).
package T1;

import M1.u_2;

/** Wraps the app's full-screen callback for the remote ad manager. */
public final class s_2 {
    public final u_2 callback;

    public s_2(u_2 callback) {
        this.callback = callback;
    }
}
