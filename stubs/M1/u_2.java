// Stand-in for Google Mobile Ads (FullScreenContentCallback under its obfuscated name).
package M1;

/** Events of a full-screen ad: a dismissed, c failed to show, e shown. */
public abstract class u_2 {
    public void a() {
    }

    public void c() {
    }

    public void e() {
    }
}
